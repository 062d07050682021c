/*
 * Thread that samples the system at a configured interval. Each pass computes alpha through
 * MonitorSystemInfo, hands it to the owning Monitor, then waits.
 */
package code;



public class MonitorEngine extends Thread {
    private Monitor monitor;

    private MonitorSystemInfo MSI = new MonitorSystemInfo();


    /**
     * Interval in seconds between samples, first read from the "frequency" configuration key.
     */
    private double frequency;


    MonitorEngine(Monitor owner) {

        try {
            frequency        = Double.parseDouble(Configuration.readConfigValue("frequency"));
        }
        catch (java.lang.NumberFormatException e) {
            System.out.println("1");
            System.out.println("Error de sintaxis en el fichero de configuración");
            System.exit(-1);
        }

        monitor = owner;
    }

    /**
     * Persists the new frequency; a running loop uses it from its next wait on.
     */
    public void setFrequency(int freq) {
        frequency=freq;

        Configuration.writeConfigValue("frequency", String.valueOf(freq));
    }


    public synchronized void run() {
        while(true) {
            double alpha=MSI.calculateAlphaValue();
            monitor.setAlphaValue(alpha);
            // Converts seconds to milliseconds with truncation, so 2.5 gives 2500. A value of 0
            // makes wait block until notified.
            int waitMillis=(int) (frequency*1000);

            try {
                // run() holds this object's lock, so this timed wait is the only point where
                // pauseMonitor or restartMonitor can take it. A notifyAll here starts the next
                // sample early.
                wait(waitMillis);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
