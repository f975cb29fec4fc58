// Stand-in for the HR base's string checks.
package kd.hr.hbp.common.util;

/**
 * String checks.
 */
public final class HRStringUtils {

    private HRStringUtils() {
    }

    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    public static boolean isNotEmpty(String text) {
        return !isEmpty(text);
    }
}
