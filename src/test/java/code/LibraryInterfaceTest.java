/*
 * Checks the native-backed library end to end. A snapshot it writes must parse to a record for the
 * running JVM, a truncated file must add nothing, and CPU readings must stay within 0 to 100.
 */
package code;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

public class LibraryInterfaceTest {

    @Test
    public void snapshotHoldsThisProcess() {
        // Writes the snapshot that parseFile then reads back from ./snapshot.xml.
        new LibraryInterface().getProcessesInfo("./snapshot.xml");
        ProcessList list = new ProcessList();
        new SAXProcessor().parseFile(list, "./", "snapshot.xml");
        Process self = list.GetProcessByPID((int) ProcessHandle.current().pid());
        assertNotNull(self);
        assertEquals("java", self.getname());
        assertEquals(System.getProperty("user.name"), self.getUser());
        assertTrue(self.getMemoryUsage() > 0);
        assertTrue(self.getTotalTime() > 0);
    }

    @Test
    public void brokenSnapshotLeavesTheListAsItIs() throws Exception {
        // The first process closes and is buffered, but the unclosed tail makes the parse fail, so
        // none is inserted.
        Files.writeString(Paths.get("broken.xml"), "<processes><process><PID>7</PID></process><process>");
        ProcessList list = new ProcessList();
        new SAXProcessor().parseFile(list, "./", "broken.xml");
        assertEquals(0, list.GetNumberOfProcesses());
    }

    @Test
    public void cpuUsageIsAPercentOfTheTimeSinceTheLastCall() {
        LibraryInterface library = new LibraryInterface();
        double sinceBoot = library.getCPUUsage();
        // Spins for 300 ms so the second reading covers a busy interval and must be above zero.
        long end = System.nanoTime() + 300_000_000L;
        while (System.nanoTime() < end) {
            // keeps one processor busy
        }
        double busy = library.getCPUUsage();
        assertTrue(sinceBoot >= 0 && sinceBoot <= 100);
        assertTrue(busy > 0 && busy <= 100);
    }
}
