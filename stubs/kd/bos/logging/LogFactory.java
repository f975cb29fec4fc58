// Stand-in for the business platform's log factory, handed on to slf4j.
package kd.bos.logging;

import org.slf4j.LoggerFactory;

/**
 * Gives the log of a class.
 */
public final class LogFactory {

    private LogFactory() {
    }

    public static Log getLog(Class<?> type) {
        return new Log(LoggerFactory.getLogger(type));
    }
}
