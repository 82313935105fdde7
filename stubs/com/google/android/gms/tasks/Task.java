/*
 * Stand-in for Google Play services' Task (com.google.android.gms:play-services-tasks, which the
 * registry does not serve): the result of a finished asynchronous call. Listeners run on the main
 * thread, as Play services runs them.
 */
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

public abstract class Task<TResult> {
    public abstract boolean isComplete();

    public abstract boolean isSuccessful();

    public abstract boolean isCanceled();

    public abstract TResult getResult();

    public abstract Exception getException();

    /**
     * A listener added before the task finishes is dropped, unlike Play services, which keeps it
     * and runs it on completion.
     */
    public Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener) {
        if (isSuccessful()) post(() -> listener.onSuccess(getResult()));
        return this;
    }

    public Task<TResult> addOnFailureListener(OnFailureListener listener) {
        if (!isSuccessful() && !isCanceled()) post(() -> listener.onFailure(getException()));
        return this;
    }

    public Task<TResult> addOnCanceledListener(OnCanceledListener listener) {
        if (isCanceled()) post(listener::onCanceled);
        return this;
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
