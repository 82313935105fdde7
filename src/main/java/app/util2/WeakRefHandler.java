package app.util2;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public abstract class WeakRefHandler extends Handler {
    public final WeakReference ref;

    public WeakRefHandler(Object target) {
        this.ref = new WeakReference(target);
    }

    public WeakRefHandler(Object target, Looper looper) {
        super(looper);
        this.ref = new WeakReference(target);
    }

    public abstract void onMessage(Message message,Object obj);

    public Object getReference() {
        return this.ref.get();
    }

    @Override 
    public final void handleMessage(Message message) {
        Object target = getReference();
        if (target == null) {
            return;
        }
        onMessage(message, target);
    }
}
