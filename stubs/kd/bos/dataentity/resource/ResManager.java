// Stand-in for the business platform's multi-language resources: gives back the text as written.
package kd.bos.dataentity.resource;

/**
 * Loads a text by resource id; with no resource files here, it is the text passed in.
 */
public final class ResManager {

    private ResManager() {
    }

    public static String loadKDString(String text, String resourceId, String component, Object... args) {
        return text;
    }
}
