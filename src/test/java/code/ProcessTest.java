/*
 * Checks that getU averages the recorded U samples over a window of storyLength slots and that
 * resetStory empties that window.
 */
package code;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ProcessTest {

    @Test
    public void uIsTheAverageOfTheRecordedSlots() {
        // storyLength is 3 in the shipped configuration.
        Process process = new Process();
        double[] samples = {0.3, 0.6, 0.9, 0.0};
        // With three slots the fourth sample replaces 0.3, giving (0.6 + 0.9 + 0.0) / 3 = 0.5.
        double[] averages = {0.3, 0.45, 0.6, 0.5};
        for (int i = 0; i < samples.length; i++) {
            process.setUValue(samples[i]);
            assertEquals(averages[i], process.getU(), 1e-9);
        }
        process.resetStory();
        process.setUValue(0.2);
        assertEquals(0.2, process.getU(), 1e-9);
    }
}
