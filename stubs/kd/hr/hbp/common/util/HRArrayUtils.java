// Stand-in for the HR base's array checks.
package kd.hr.hbp.common.util;

/**
 * Array checks.
 */
public final class HRArrayUtils {

    private HRArrayUtils() {
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }
}
