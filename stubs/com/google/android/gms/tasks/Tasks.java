/*
 * Stand-in for Google Play services' Tasks (play-services-tasks, not served): finished tasks and
 * waiting for one.
 */
package com.google.android.gms.tasks;

import java.util.concurrent.ExecutionException;

public final class Tasks {
    private Tasks() {
    }

    public static <T> Task<T> forResult(T result) {
        return new Done<>(result, null);
    }

    public static <T> Task<T> forException(Exception e) {
        return new Done<>(null, e);
    }

    /** The tasks here are finished when made, so waiting returns at once. */
    public static <T> T await(Task<T> task) throws ExecutionException {
        // Never blocks and makes no main-thread check, unlike Play services' Tasks.await, which
        // throws IllegalStateException on the main thread.
        if (task.isSuccessful()) return task.getResult();
        throw new ExecutionException(task.getException());
    }

    private static final class Done<T> extends Task<T> {
        private final T result;
        private final Exception exception;

        Done(T result, Exception exception) {
            this.result = result;
            this.exception = exception;
        }

        @Override public boolean isComplete() { return true; }
        @Override public boolean isSuccessful() { return exception == null; }
        @Override public boolean isCanceled() { return false; }
        @Override public T getResult() { return result; }
        @Override public Exception getException() { return exception; }
    }
}
