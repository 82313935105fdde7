/*
 * A CancellationException that skips walking the stack, leaving an empty trace so each throw stays
 * cheap.
 */
package app.jobs;

import java.util.concurrent.CancellationException;

public final class FastCancellationException extends CancellationException {

    @Override
    public Throwable fillInStackTrace() {
        setStackTrace(new StackTraceElement[0]);
        return this;
    }
}
