/*
 * Loads a native library chosen from the os.name system property and exposes its two native
 * methods, one for CPU usage and one for process information that takes a file path.
 */
package code;

public class LibraryInterface {

    public native double getCPUUsage();
    public native void getProcessesInfo(String filePath);

    public LibraryInterface() {
        String OsName = System.getProperty("os.name");
        if (OsName.contains("Linux")) {
            System.loadLibrary("LinuxSystemInfo");
        }
        else if (OsName.contains("Windows")){
            System.loadLibrary("WinSystemInfo");
        }
        else {
            System.out.println("Sistema operativo no soportado");
            // Any other system ends the JVM here, because the native methods would have no library
            // to bind to.
            System.exit(-1);
        }
    }
}
