import code.Configuration;
import code.Monitor;

/**
 * Starts the monitor, prints alpha and the node state for five samples, then stops it.
 * Arguments: the lower and upper limits of alpha for getNodeState.
 */
public class MonitorExample {
    public static void main(String[] args) throws InterruptedException {
        // Both limits are required; a missing or non-numeric argument stops the program here.
        double lowerLimit = Double.parseDouble(args[0]);
        double upperLimit = Double.parseDouble(args[1]);
        // The frequency key holds seconds and may be fractional, so 1.5 gives a 1500 ms period. A
        // missing key makes parseDouble throw a NullPointerException.
        long period = (long) (Double.parseDouble(Configuration.readConfigValue("frequency")) * 1000);

        Monitor monitor = new Monitor();
        monitor.startMonitor();
        // Half a period in, so that each line is read between two samples.
        Thread.sleep(period / 2);
        for (int i = 1; i <= 5; i++) {
            System.out.println("Muestra " + i + ": alfa = " + monitor.getAlphaValue() + ", estado = "
                    + monitor.getNodeState(lowerLimit, upperLimit));
            Thread.sleep(period);
        }
        monitor.stopMonitor();
    }
}
