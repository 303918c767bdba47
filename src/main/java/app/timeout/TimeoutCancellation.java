package app.timeout;

import java.util.concurrent.CancellationException;

/**
 * A CancellationException that carries a message and an integer code, shown by toString as
 * "TimeoutCancellationException(message, code)".
 */
public final class TimeoutCancellation extends CancellationException {
    @Override
    public final Throwable fillInStackTrace() {
        return this;
    }

    @Override
    public final String getMessage() {
        return message;
    }

    @Override
    public final String toString() {
        return "TimeoutCancellationException(" + message + ", " + code + ")";
    }

    public final String message;
    public final int code;

    public TimeoutCancellation(String message, int code) {
        super(message);
        this.message = message;
        this.code = code;
    }
}
