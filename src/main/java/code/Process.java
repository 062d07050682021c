/*
 * Holds one process's identity, CPU time counters and a fixed-length history of usage ratios whose
 * mean is U. The history length comes from the storyLength configuration key, read in each
 * constructor. The value -1 marks an empty history slot and any unset numeric field. Within
 * package code, this class shadows java.lang.Process.
 */
package code;



public class Process {

    private int PID;

    private String Name;

    private String User;

    /**
     * Label set to "CPU" or "ES" by MonitorSystemInfo. It is empty until then, so equals("ES") is
     * false for a fresh object.
     */
    private String Intensive;

    private long MemoryUsage;

    /**
     * Mean of the recorded history entries; -1 until first set.
     */
    private double U;


    /**
     * The newest value is at index 0 and -1 marks an empty slot. The array may be shared with the
     * previous snapshot's process through setUsValues.
     */
    private double Us[];

    private double UserTime;
    private double SystemTime;
    private double TotalTime;


    /**
     * Must be at least 1 for setUValue and the second constructor, and at least 3 for
     * printProcessData.
     */
    private int storyLength;

    Process()
    {
        PID=-1;
        Name="";
        User="";
        Intensive="";
        MemoryUsage=-1;
        U=-1;
        try
        {
            storyLength        = Integer.parseInt(Configuration.readConfigValue("storyLength"));
        }
        catch (java.lang.NumberFormatException e)
        {
            System.out.println("Error de sintaxis en la clave storyLength del fichero de configuración");
            System.exit(-1);
        }
        // Every history slot starts empty.
        Us=new double[storyLength];

        for(int i=0; i<storyLength; i++)
            Us[i]=-1;

        UserTime=-1.0;
        SystemTime=-1.0;
        TotalTime=-1.0;
    }


    Process(int _PID, String _Name, String _User, long _MemoryUsage, long _U, long _UserTime, long _SystemTime, long _TotalTime)
    {
        PID=_PID;
        Name=_Name;
        User=_User;
        MemoryUsage=_MemoryUsage;
        // The long U is widened to double and also seeds the first history slot.
        U=_U;
        try
        {
            storyLength        = Integer.parseInt(Configuration.readConfigValue("storyLength"));
        }
        catch (java.lang.NumberFormatException e)
        {
            System.out.println("Error de sintaxis en la clave storyLength del fichero de configuración");
            System.exit(-1);
        }
        Us=new double[storyLength];

        Us[0]=_U;
        for(int i=1; i<storyLength; i++)
            Us[i]=-1;
        UserTime=_UserTime;
        SystemTime=_SystemTime;
        TotalTime=_TotalTime;
    }


    /**
     * After this, the next setUValue averages only its own value. With length 3 and newU 0.6, one
     * slot is filled and U becomes 0.6.
     */
    public void resetStory()
    {
        for(int i=0; i<storyLength; i++)
            Us[i]=-1;
    }


    public int getPID()
    {
        return this.PID;
    }

    public String getname()
    {
        return this.Name;
    }

    public String getUser()
    {
        return this.User;
    }

    public String getIntensive()
    {
        return this.Intensive;
    }

    public long getMemoryUsage()
    {
        return this.MemoryUsage;
    }

    public double getU()
    {
        return this.U;
    }

    public double[] getUsValues()
    {
        return this.Us;
    }

    /**
     * Stores the given reference, so both processes then update one array.
     */
    public void setUsValues(double[] _Us)
    {
        this.Us=_Us;
    }


    public double getUserTime()
    {
        return this.UserTime;
    }

    public double getSystemTime()
    {
        return this.SystemTime;
    }

    public double getTotalTime()
    {
        return this.TotalTime;
    }


    public void setPID(int _PID)
    {
        this.PID=_PID;
    }

    public void setname(String _Name)
    {
        this.Name=_Name;
    }

    public void setUser(String _User)
    {
        this.User=_User;
    }


    public void setIntensive(String _Intensive)
    {
        this.Intensive=_Intensive;
    }

    public void setMemoryUsage(long _MemoryUsage)
    {
        this.MemoryUsage=_MemoryUsage;
    }


    public void setU(double _U)
    {
        this.U=_U;
    }



    // Shifts the history, stores the new value and sets U to the mean of the recorded (non -1) entries
    public void setUValue(double newU)
    {
        double sum=0;
        int numMeasures = this.Us.length;

        // Shifting drops the oldest slot; only moved values that are not -1 are added to the sum.
        for (int i=this.Us.length-1; i>0; i--){
            this.Us[i]=this.Us[i-1];
            if(Double.compare(Us[i], -1)!=0)
                sum+= this.Us[i];

        }
        this.Us[0]=newU;
        sum+=this.Us[0];


        // Trims the trailing run of -1 to count the filled slots. With length 3, history [0.4, -1,
        // -1] and newU 0.6, the history becomes [0.6, 0.4, -1], the sum is 1.0 and numMeasures is
        // 2, so U is 0.5.
        for (int i=this.Us.length-1; i>0 && Double.compare(this.Us[i], -1)==0; i--)
        {
            numMeasures--;
        }



        this.setU(sum/numMeasures);

    }



    public void setUserTime(double _UserTime)
    {
        this.UserTime=_UserTime;
    }

    public void setSystemTime(double _SystemTime)
    {
        this.SystemTime=_SystemTime;
    }

    public void setTotalTime(double _TotalTime)
    {
        this.TotalTime=_TotalTime;
    }

    public void printProcessData()
    {
        // Prints only the three newest history slots.
        System.out.println(PID+"  "+Name+"  "+User+"  "+Intensive+"  "+MemoryUsage+" Kb  "+ "Ui: "+ Us[0]+" / "+Us[1] +" / "+ Us[2] + " --> " + U+"   "+UserTime+" s  "+SystemTime+" s  "+TotalTime+" s  ");
    }
}
