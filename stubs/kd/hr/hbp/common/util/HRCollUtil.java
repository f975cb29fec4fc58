// Stand-in for the HR base's collection checks.
package kd.hr.hbp.common.util;

import java.util.Collection;

/**
 * Collection checks.
 */
public final class HRCollUtil {

    private HRCollUtil() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }
}
