/*
 * Wraps another executor so that tasks are dropped once the shutdown flag is set, both when
 * submitted and again when they are about to run.
 */
package resources;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

public class CancellableExecutor implements Executor {
    public final Executor delegate;
    public final AtomicBoolean shutdown = new AtomicBoolean();

    public CancellableExecutor(Executor executor) {
        this.delegate = executor;
    }

    public final void runIfActive(Runnable runnable) {
        if (this.shutdown.get()) {
            return;
        }
        runnable.run();
    }

    @Override
    public void execute(Runnable runnable) {
        if (this.shutdown.get()) {
            return;
        }
        // The flag is checked again inside the delegate's task, so a task queued before shutdown
        // but not yet started is skipped.
        this.delegate.execute(() -> {
            runIfActive(runnable);
        });
    }
}
