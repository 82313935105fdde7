/*
 * A Handler that holds its owner only through a weak reference, so queued messages do not keep the
 * owner alive. Each message is passed to the subclass along with the owner, and is dropped once
 * the owner has been collected.
 */
package net.evnotec.tools;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 防止内存泄漏, handler的子类不应该是非静态的内部类吧
 */
public abstract class WeakReferenceHandler<T> extends Handler {

    public final WeakReference<T> mParentRef;

    public WeakReferenceHandler(T parent, Looper looper) {
        super(looper);
        mParentRef = new WeakReference<>(parent);
    }

    @Override
    public final void handleMessage(Message msg) {
        T parent = getParent();
        if (parent == null) {
            return;
        }
        handleMessage(msg, parent);
    }

    public abstract void handleMessage(Message msg, T parent);

    public T getParent() {
        return mParentRef.get();
    }
}
