/*
 * Stand-in for the host platform's business exception, which fails a whole operation.
 */
package kd.bos.exception;

public class KDBizException extends RuntimeException {

    public KDBizException(String message) {
        super(message);
    }
}
