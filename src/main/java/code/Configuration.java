package code;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;


public class Configuration {

    /**
     * Properties file read from the working directory on every call, so a written value is seen by
     * the next read.
     */
    private static final String CONFIG_FILE = "config.properties";

    private static Properties load() {
        Properties properties = new Properties();
        try (FileInputStream in = new FileInputStream(CONFIG_FILE)) {
            properties.load(in);
        } catch (IOException e) {
            System.out.println("No se puede leer el fichero de configuración " + CONFIG_FILE);
            // Any read failure, a missing file included, ends the whole program.
            System.exit(-1);
        }
        return properties;
    }

    /**
     * Returns null when the key is absent.
     */
    public static synchronized String readConfigValue(String key) {
        return load().getProperty(key);
    }

    /**
     * Rewrites the whole file with the new value, keeping the other keys.
     */
    public static synchronized void writeConfigValue(String key, String value) {
        // A missing file ends the program in load, so writing never creates the file.
        Properties properties = load();
        properties.setProperty(key, value);
        try (FileOutputStream out = new FileOutputStream(CONFIG_FILE)) {
            properties.store(out, null);
        } catch (IOException e) {
            // A failed write is only printed; the caller is not told.
            System.out.println("No se puede escribir el fichero de configuración " + CONFIG_FILE);
        }
    }
}
