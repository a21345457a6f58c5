/*
 * Holds fixed command strings and settings read from JVM system properties with built-in defaults,
 * so tests can point the app at another mount table or port.
 */
package unnamed;

/**
 * Settings shared by the shelf, the local media server and the storage readers.
 */
public final class ServerConfig {
    /** Hidden commands typed into the shelf's search field. */
    public static final String SA_DUMP_ON = "SA_DUMP_ON";
    public static final String SA_DUMP_OFF = "SA_DUMP_OFF";
    public static final String LOGO_ENABLED = "LOGO_ENABLED";

    /** Port of the app's own streaming server on 127.0.0.1. */
    public static int port = Integer.getInteger("gsiebook.port", 8089);

    /** The device's mount table, read to find the storage and the key card. */
    public static String mountTable() {
        // Read on every call, so a property set later, as the test host does, takes effect on the
        // next read.
        return System.getProperty("gsiebook.mounts", "/proc/mounts");
    }

    /** Address of the Wi-Fi storage device, as host[:port]. */
    public static String wifiHost() {
        return System.getProperty("gsiebook.wifi", "192.168.2.1");
    }
}
