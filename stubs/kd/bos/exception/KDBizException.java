// Stand-in for the business platform's business exception.
package kd.bos.exception;

/**
 * A business error shown to the user by its message.
 */
public class KDBizException extends RuntimeException {

    public KDBizException(String message) {
        super(message);
    }
}
