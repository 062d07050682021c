/*
 * Computes the alpha value from per-process CPU times. Each call to calculateAlphaValue first
 * refreshes a snapshot: the native library is given an XML path, and that file is parsed into a
 * new ProcessList. Each process's usage over the interval is found by differencing its counters
 * against the previous snapshot, matched by PID. Processes are then classified as CPU or ES, and
 * alpha is derived from the ES processes' summed usage and the process counts. The previous
 * snapshot (processList) and the last alpha (alphaValue) carry state from one call to the next.
 */
package code;

import java.util.Enumeration;


public class MonitorSystemInfo {

    private LibraryInterface Interface = new LibraryInterface();

    private ProcessList processList;


    private String XMLPath;


    private String XMLFileName;

    /**
     * Last alpha returned, seeded from alphaInitialValue; each new result is compared against it
     * to decide whether to reset histories.
     */
    double alphaValue;

    /**
     * The default of 1 is replaced in the constructor by the JVM's available processor count.
     */
    int numberOfProcessors=1;

    long lastInvocationTime=0;




    /**
     * Largest change in alpha allowed before every process's usage history is cleared.
     */
    private double storyResetValue;


    private double slotConfidenceValue;




    public MonitorSystemInfo()
    {
        numberOfProcessors=Runtime.getRuntime().availableProcessors();
        System.out.println("Number of processors: "+numberOfProcessors);
        try
        {
            alphaValue= Double.parseDouble(Configuration.readConfigValue("alphaInitialValue"));
            storyResetValue= Double.parseDouble(Configuration.readConfigValue("storyResetValue"));

            slotConfidenceValue=Double.parseDouble(Configuration.readConfigValue("slotConfidenceValue"));

            XMLPath=Configuration.readConfigValue("XMLPath");
            XMLFileName=Configuration.readConfigValue("XMLFileName");

        }
        catch (java.lang.NumberFormatException e)
        {
            System.out.println("2");
            System.out.println("Error de sintaxis en el fichero de configuración");
            System.exit(-1);
        }

        // Starts empty, so the first update only records a baseline and classifies nothing.
        processList = new ProcessList();
    }











    public void updateProcessesInfo(String xmlPath, String xmlFileName)
    {
        // Path and file name are joined without a separator, so XMLPath must end with one. The
        // native call receives this path, and the same file is then parsed.
        Interface.getProcessesInfo(xmlPath+xmlFileName);
        ProcessList newProcessList=new ProcessList();
        ProcessList principalProcessesPL= new ProcessList();
        new SAXProcessor().parseFile(newProcessList, xmlPath, xmlFileName);
        Enumeration enumeration=newProcessList.GetEnumeration();

        // The first sample has no previous counters to difference against.
        if(processList.GetNumberOfProcesses()!=0)
        {


            // The fair share is 1 over the previous snapshot's count of processes with nonzero U,
            // so 4 gives 0.25. With none, 1.0/0 is Infinity, so every process not already ES
            // becomes ES.
            double UiFairShare=1.0/processList.getNumberOfPrincipalProcesses();
            while(enumeration.hasMoreElements())
            {
                Process newProcess= (Process)enumeration.nextElement();


                // Processes are matched across snapshots by PID only.
                Process oldProcess=processList.GetProcessByPID(newProcess.getPID());

                double totalTime, systemTime, userTime;

                if(oldProcess!=null)
                {



                    // A counter that went down, as when a PID now belongs to a different process,
                    // is taken whole instead of differenced. Old 10 and new 12 gives 2; old 12 and
                    // new 5 gives 5.
                    if(oldProcess.getUserTime()<=newProcess.getUserTime())
                    {
                        userTime=newProcess.getUserTime()-oldProcess.getUserTime();
                    }
                    else {
                        userTime=newProcess.getUserTime();
                    }


                    if(oldProcess.getSystemTime()<=newProcess.getSystemTime())
                    {
                        systemTime=newProcess.getSystemTime()-oldProcess.getSystemTime();
                    }
                    else {
                        systemTime=newProcess.getSystemTime();
                    }


                    if(oldProcess.getTotalTime()<=newProcess.getTotalTime())
                    {
                        totalTime=newProcess.getTotalTime()-oldProcess.getTotalTime();
                    }
                    else {
                        totalTime=newProcess.getTotalTime();
                    }

                    // The history array and the label move to the new object, so averaging and the
                    // sticky ES label continue across samples. The array reference is shared, not
                    // copied.
                    newProcess.setUsValues(oldProcess.getUsValues());

                    newProcess.setIntensive(oldProcess.getIntensive());
                }
                else {
                    // A process not seen before is measured over its full lifetime counters.
                    totalTime=newProcess.getTotalTime();
                    systemTime=newProcess.getSystemTime();
                    userTime=newProcess.getUserTime();

                }




                double Ui=0;

                // A zero interval, as with two samples within the counters' resolution, leaves Ui at 0.
                if (totalTime>0)
                {
                    // For example, user 2 and system 1 over a total of 6 gives Ui 0.5.
                    Ui=(systemTime+userTime)/totalTime;
                }


                // U becomes the average of the history, not the raw Ui.
                newProcess.setUValue(Ui);


                // Processes already marked as ES stay ES; the rest are classified against the fair share
                if (!(newProcess.getIntensive().equals("ES")))
                {
                    // For example, an averaged U of 0.5 against a fair share of 0.25 is labelled
                    // CPU.
                    if(newProcess.getU()>=UiFairShare){
                        newProcess.setIntensive("CPU");
                        newProcessList.IncrementNumCPUIntensive();
                    }
                    else {
                        newProcess.setIntensive("ES");
                        newProcessList.IncrementNumESIntensive();
                    }
                }
                else newProcessList.IncrementNumESIntensive();
            }


            Enumeration enumerationPP=newProcessList.GetEnumeration();

            while(enumerationPP.hasMoreElements())
            {
                Process superNew= (Process)enumerationPP.nextElement();
                if (Double.compare(superNew.getU(),0.0)!=0)
                {
                    principalProcessesPL.InsertProcess(superNew);
                    if(superNew.getIntensive().compareTo("ES")==0)
                    {
                        principalProcessesPL.IncrementNumESIntensive();
                    }
                    else
                    {
                        principalProcessesPL.IncrementNumCPUIntensive();
                    }
                }
            }
        }
        // The new snapshot replaces the old one even on the first call, and becomes the baseline
        // for the next.
        processList=newProcessList;

    }



    public double calculateAlphaValue()
    {
        updateProcessesInfo(XMLPath, XMLFileName);
        // m counts ES processes with nonzero U; n counts every non-ES process, whatever its U.
        int m=0;
        int n=0;
        double Usm=0.0;

        Enumeration enumeration= processList.GetEnumeration();

        while (enumeration.hasMoreElements())
        {

            Process process= (Process) enumeration.nextElement();
            if (process.getIntensive().equals("ES"))
            {
                if (Double.compare(process.getU(), 0.0)!=0)
                {
                    Usm=Usm+process.getU();
                    m++;
                }
            }
            else
            {
                n++;
            }
        }

        // Share left over by the ES processes versus an equal share among all processes
        double Usn=(numberOfProcessors-Usm)/(n+1);

        // With 4 processors, ES usages 0.5 and 0.3, and one CPU process: Usn = 3.2/2 = 1.6 and
        // alphaT = 4/4 = 1.0, so alpha is 1.6. The +1 keeps both denominators nonzero for an empty
        // list.
        double alphaT=((double) numberOfProcessors)/(m+n+1);

        double nuevoAlpha;
        if(Usn> alphaT)
            nuevoAlpha= Usn;
        else nuevoAlpha= alphaT;

        // A jump larger than storyResetValue clears all histories, so later averages start from
        // new samples only.
        if(Math.abs(nuevoAlpha-alphaValue)>storyResetValue)
        {
            processList.resetAllProcessStories();
        }
        alphaValue=nuevoAlpha;

        return alphaValue;
    }

}
