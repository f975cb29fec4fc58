/*
 * Keeps a per-thread HashMap of named values, created on first get or set. clear drops the whole
 * map, so the next access starts with a new empty one.
 */
package kd.tsc.tsrbd.common.util;

import java.util.HashMap;
import java.util.Map;

/**
 * 线程内键值存储，用完须 clear，防止线程池复用时污染
 */
public final class ThreadLocalUtil {

    private static final ThreadLocal<Map<String, Object>> VALUES = ThreadLocal.withInitial(HashMap::new);

    private ThreadLocalUtil() {
    }

    public static Object get(String key) {
        return VALUES.get().get(key);
    }

    public static void set(String key, Object value) {
        VALUES.get().put(key, value);
    }

    public static void clear() {
        VALUES.remove();
    }
}
