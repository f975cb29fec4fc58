// Stand-in for the business platform's log, handed on to slf4j.
package kd.bos.logging;

import org.slf4j.Logger;

/**
 * A logger of one class.
 */
public final class Log {

    private final Logger logger;

    Log(Logger logger) {
        this.logger = logger;
    }

    public void info(String format, Object... arguments) {
        logger.info(format, arguments);
    }

    public void warn(String format, Object... arguments) {
        logger.warn(format, arguments);
    }

    public void error(String message, Throwable throwable) {
        logger.error(message, throwable);
    }
}
