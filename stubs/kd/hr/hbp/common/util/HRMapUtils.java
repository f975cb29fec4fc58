// Stand-in for the HR base's map checks.
package kd.hr.hbp.common.util;

import java.util.Map;

/**
 * Map checks.
 */
public final class HRMapUtils {

    private HRMapUtils() {
    }

    public static boolean isNotEmpty(Map<?, ?> map) {
        return map != null && !map.isEmpty();
    }
}
