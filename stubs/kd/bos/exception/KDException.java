// Stand-in for the platform's exception: a cause, an error code and its arguments.
package kd.bos.exception;

import java.util.Arrays;

public class KDException extends RuntimeException {
    public KDException(Throwable cause, String errorCode, Object... args) {
        super(errorCode + " " + Arrays.toString(args), cause);
    }
}
