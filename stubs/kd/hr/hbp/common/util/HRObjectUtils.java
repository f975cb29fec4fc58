// Stand-in for the HR base's object checks.
package kd.hr.hbp.common.util;

/**
 * Object checks.
 */
public final class HRObjectUtils {

    private HRObjectUtils() {
    }

    public static boolean isEmpty(Object object) {
        return object == null;
    }
}
