/*
 * Drives Monitor through its lifecycle: start, sampling, state classification, frequency changes,
 * stop, and pause with restart. CountingMonitor counts each setAlphaValue call, so tests wait for
 * real samples instead of guessing fixed delays. Each test that starts sampling stops it again,
 * either in a finally block or at its end.
 */
package code;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.FileInputStream;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class MonitorTest {

    /** Counts the samples that the engine hands to its monitor. */
    static class CountingMonitor extends Monitor {
        final AtomicInteger samples = new AtomicInteger();

        public void setAlphaValue(double value) {
            super.setAlphaValue(value);
            samples.incrementAndGet();
        }

        void awaitSamples(int count) throws InterruptedException {
            // Polls at most 500 times, 10 ms apart, so it gives up after about five seconds.
            for (int i = 0; i < 500 && samples.get() < count; i++) {
                Thread.sleep(10);
            }
            assertTrue("no sample taken", samples.get() >= count);
        }
    }

    @Test
    public void startMonitorSamplesAlpha() throws Exception {
        CountingMonitor monitor = new CountingMonitor();
        monitor.startMonitor();
        try {
            monitor.awaitSamples(2);
            double alpha = monitor.getAlphaValue();
            assertTrue(alpha > 0 && alpha <= Runtime.getRuntime().availableProcessors());
            // alpha equals the upper limit here, so a value on the upper limit itself still counts
            // as Neutro.
            assertEquals("Neutro", monitor.getNodeState(alpha / 2, alpha));
        } finally {
            monitor.stopMonitor();
        }
    }

    @Test
    public void nodeStateFollowsTheLimits() {
        Monitor monitor = new Monitor();
        double[] alphas = {0.5, 1.5, 2.0, -0.1};
        // With limits 0.5 and 1.5: 0.5 sits on the lower limit and is Receptor, 1.5 is Neutro, and
        // both 2.0 and the negative -0.1 come out Emisor.
        String[] states = {"Receptor", "Neutro", "Emisor", "Emisor"};
        for (int i = 0; i < alphas.length; i++) {
            monitor.setAlphaValue(alphas[i]);
            assertEquals(states[i], monitor.getNodeState(0.5, 1.5));
        }
    }

    @Test
    public void newFrequencyIsSavedAndUsedByTheRunningEngine() throws Exception {
        String saved = Configuration.readConfigValue("frequency");
        CountingMonitor monitor = new CountingMonitor();
        monitor.startMonitor();
        try {
            monitor.awaitSamples(1);
            monitor.setMonitorFrequency(3);
            Properties file = new Properties();
            try (FileInputStream in = new FileInputStream("config.properties")) {
                file.load(in);
            }
            assertEquals("3", file.getProperty("frequency"));
            // Seven keys confirms that rewriting frequency kept every other entry of the file.
            assertEquals(7, file.size());
            // The wait already begun ends one second after the first sample; the next lasts 3 s.
            int before = monitor.samples.get();
            Thread.sleep(3500);
            assertTrue(monitor.samples.get() - before <= 1);
        } finally {
            monitor.stopMonitor();
            // Puts back the frequency read at the start so later tests begin from the same
            // configuration.
            Configuration.writeConfigValue("frequency", saved);
        }
    }

    @Test
    public void stopMonitorEndsSampling() throws Exception {
        CountingMonitor monitor = new CountingMonitor();
        monitor.startMonitor();
        monitor.awaitSamples(1);
        monitor.stopMonitor();
        int taken = monitor.samples.get();
        // Waits 2.5 s; a new sample would show up here if the engine were still running.
        Thread.sleep(2500);
        assertEquals(taken, monitor.samples.get());
    }

    @Test
    public void restartMonitorReleasesThePausedCaller() throws Exception {
        CountingMonitor monitor = new CountingMonitor();
        monitor.startMonitor();
        try {
            monitor.awaitSamples(1);
            // pauseMonitor blocks its caller, so it runs on its own thread; the 300 ms sleep lets
            // it reach that wait before restartMonitor is called.
            Thread paused = new Thread(monitor::pauseMonitor);
            paused.start();
            Thread.sleep(300);
            monitor.restartMonitor();
            paused.join(500);
            assertFalse(paused.isAlive());
        } finally {
            monitor.stopMonitor();
        }
    }
}
