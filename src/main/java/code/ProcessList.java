/*
 * Ordered collection of Process objects for one snapshot, kept in a Vector alongside an element
 * count and CPU and ES counters. Inserting does not update the counters; callers increment them
 * while classifying. Lookups and aggregates are linear scans over the Vector.
 */
package code;

import java.util.Enumeration;
import java.util.Vector;


public class ProcessList {

    /**
     * Initial capacity of 10, growing by one element at a time.
     */
    private Vector Processes= new Vector(10, 1);
    /**
     * Matches the Vector size as long as elements change only through InsertProcess, removeProcess
     * and ResetList.
     */
    private int Length=0;
    private int NumCPUIntensive=0;
    private int NumESIntensive=0;

    ProcessList(){
    }

    public void resetAllProcessStories()
    {
        Process p=new Process(-1, "", "", -1, -1, -1, -1, -1);
        Enumeration enumeration= Processes.elements();

        while(enumeration.hasMoreElements())
        {
            p=(Process)enumeration.nextElement();
            p.resetStory();
        }
    }

    public void removeProcess(Process p)
    {
        // Vector.remove compares with equals, which Process does not override, so only that same
        // object is removed.
        if(Processes.remove(p)){
            Length--;
        }
    }

    public void IncrementNumCPUIntensive()
    {
        this.NumCPUIntensive++;
    }

    public void IncrementNumESIntensive()
    {
        this.NumESIntensive++;
    }

    public int GetCPUIntensives()
    {
        return this.NumCPUIntensive;
    }

    public int GetESIntensives()
    {
        return this.NumESIntensive;
    }


    public void InsertProcess(Process p)
    {
        Processes.addElement(p);
        Length++;
    }

    /**
     * Returns the first process with this PID, or null when none matches.
     */
    public Process GetProcessByPID(int PID)
    {
        Process p=null;
        Enumeration enumeration = Processes.elements();
        boolean found=false;
        while(enumeration.hasMoreElements())
        {
            p=(Process)enumeration.nextElement();
            if (p.getPID()==PID)
            {
                found=true;
                break;
            }
        }
        if (found) return p;
        else return null;
    }


    public int GetNumberOfProcesses()
    {
        return this.Length;
    }

    public void ResetList()
    {
        // Clears the elements and all three counters together so they stay consistent.
        Processes.clear();
        Length=0;
        NumCPUIntensive=0;
        NumESIntensive=0;
    }

    public Enumeration GetEnumeration()
    {
        return Processes.elements();
    }


    /**
     * Sum of U over ES processes with nonzero U, the same quantity calculateAlphaValue computes as
     * Usm.
     */
    public double getUiSummatory()
    {
        double UiSummatory=0;
        Enumeration enumeration= Processes.elements();

        while(enumeration.hasMoreElements())
        {
            Process p=(Process)enumeration.nextElement();
            if(p.getIntensive().equals("ES"))
            {
                if(Double.compare(p.getU(), 0)!=0)
                {
                    UiSummatory=UiSummatory+p.getU();
                }
            }
        }
        return UiSummatory;
    }

    public int getNumberOfPrincipalProcesses()
    {
        int number=0;
        Enumeration enumeration= Processes.elements();
        while(enumeration.hasMoreElements())
        {
            Process p=(Process)enumeration.nextElement();
            // Double.compare treats -0.0 as different from 0.0, and an unset U of -1 is also
            // counted.
            if(Double.compare(p.getU(), 0)!=0)
            {
                number++;
            }
        }
        return number;
    }



    public void PrintProcessesData()
    {
        // n is the CPU count and m is the ES count, matching their meaning in calculateAlphaValue.
        System.out.println("n: "+ GetCPUIntensives()+"   "+"m: "+ GetESIntensives()+" -> " + GetNumberOfProcesses() + "processes");
        Process p= new Process(-1, "", "", -1, -1, -1, -1, -1);
        Enumeration enumeration= Processes.elements();
        while(enumeration.hasMoreElements())
        {
            p=(Process)enumeration.nextElement();
            p.printProcessData();
        }
    }

}
