/*
 * Joins its arguments with no separator, e.g. "a" and "b" give "ab".
 */
package kd.tsc.tsrbd.common.util;

/**
 * 字符串工具
 */
public final class StringUtil {

    private StringUtil() {
    }

    public static String appendStr(String... strings) {
        return String.join("", strings);
    }
}
