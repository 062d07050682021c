/*
 * Front end for a background sampling thread. The engine periodically computes an alpha value and
 * stores it here, and callers either read that value or map it to a node state.
 */
package code;


public class Monitor {

    /**
     * Creating the engine reads configuration and loads the native library, so constructing a
     * Monitor does both.
     */
    private MonitorEngine engine = new MonitorEngine(this);
    private volatile double alpha = 0.0;


    public void startMonitor() {
        engine.start();
    }


    public void setMonitorFrequency(int freq) {
        engine.setFrequency(freq);
    }

    /**
     * Blocks the calling thread on the engine's lock until restartMonitor calls notifyAll. It can
     * only get that lock while run() is inside its timed wait.
     */
    public void pauseMonitor() {
        try {
            synchronized (engine) {
                engine.wait();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public synchronized void restartMonitor() {
        synchronized (engine) {
            engine.notifyAll();
        }
    }

    synchronized public double getAlphaValue() {
        return alpha;
    }

    public void setAlphaValue(double value) {
        alpha=value;
    }

    public void stopMonitor() {
        engine.stop();
    }


    /**
     * With limits 0.5 and 1.0, alpha 0.3 gives Receptor, 0.7 gives Neutro and 1.6 gives Emisor. A
     * negative alpha also falls through to Emisor.
     */
    public String getNodeState(double lowerLimit, double upperLimit) {
        String result="";

        if((0<=alpha)&&(alpha<=lowerLimit)) {
            result="Receptor";
        }
        else if((lowerLimit<alpha)&&(alpha<= upperLimit)) {
            result= "Neutro";
        }
        else {
            result= "Emisor";
        }


        return result;
    }

}
