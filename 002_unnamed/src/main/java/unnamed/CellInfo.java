/*
 * Reads subscriber and cell identifiers from vendor-prefixed system properties. Each getter
 * returns the raw property string, which is null where the phone does not define that property.
 */
package unnamed;

/** The phone's subscriber and cell data, from its system properties. */
public final class CellInfo {
    private static String get(String name) {
        return System.getProperty("com.sonyericsson." + name);
    }

    public String getImsi() {
        return get("imsi");
    }

    public String getLac() {
        return get("net.lac");
    }

    public String getCellId() {
        return get("net.cellid");
    }

    public String getHomeMnc() {
        return get("net.mnc");
    }

    public String getHomeMcc() {
        return get("net.mcc");
    }

    public String getCurrentMnc() {
        return get("net.cmnc");
    }

    public String getCurrentMcc() {
        return get("net.cmcc");
    }
}
