/*
 * Holds its target through a WeakReference and passes each message to onMessage together with the
 * live target. Messages are dropped once the target has been collected, so pending messages do not
 * keep it reachable.
 */
package app.util2;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public abstract class WeakRefHandler<T> extends Handler {
    public final WeakReference<T> ref;

    public WeakRefHandler(T target) {
        this.ref = new WeakReference<>(target);
    }

    public WeakRefHandler(T target, Looper looper) {
        super(looper);
        this.ref = new WeakReference<>(target);
    }

    public abstract void onMessage(Message message, T obj);

    public T getReference() {
        return this.ref.get();
    }

    @Override 
    public final void handleMessage(Message message) {
        T target = getReference();
        if (target == null) {
            return;
        }
        onMessage(message, target);
    }
}
