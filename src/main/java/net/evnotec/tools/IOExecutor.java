/*
 * Runs a task on RxJava's IO scheduler and hands its result to the Android main thread. Both
 * runOnIOThread overloads wrap the task with observableTask, which calls run only once subscribed,
 * and keep each subscription in the shared disposable.
 */
package net.evnotec.tools;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 工具类-运行耗时任务在子线程
 */
public class IOExecutor {

    public static final CompositeDisposable disposable = new CompositeDisposable();

    public static <T> void runOnIOThread(IOExecutor.IOTask<T> task, IOExecutor.ExecuteCallback<T> onExecuteCallback) {
        try {
            // Errors reach the callback through doOnError, and the empty error consumer in
            // subscribe keeps them from being treated as unhandled; a null result from run also
            // arrives here, as a NullPointerException.
            disposable.add(observableTask(task)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnError(throwable -> onExecuteCallback.onError(throwable.getMessage()))
                    .subscribe(t -> onExecuteCallback.onSuccess(t), throwable -> {
                    }));
        } catch (Exception e) {
            onExecuteCallback.onError(e.getMessage());
        }
    }

    public static <T> void runOnIOThread(IOExecutor.IOTask<T> task) {
        disposable.add(observableTask(task)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(throwable -> {
                })
                .subscribe(t -> {
                }, throwable -> {
                }));
    }

    public static <T> Observable<T> observableTask(IOExecutor.IOTask<T> task) {
        // Emits exactly one value and never signals completion.
        return Observable.create(emitter -> emitter.onNext(task.run()));
    }

    public interface IOTask<T> {
        T run();
    }

    public interface ExecuteCallback<T> {
        void onSuccess(T t);

        void onError(String msg);
    }
}
