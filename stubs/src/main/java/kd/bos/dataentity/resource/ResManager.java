/* Stand-in for the bank-receipt platform, which loads this module and cannot be had here. */
package kd.bos.dataentity.resource;

public class ResManager {

    /** Gives the text itself; the platform would look the key up for the user's language. */
    public static String loadKDString(String text, String key, String project, Object... args) {
        return text;
    }
}
