package net.evnotec.tools;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

/**
 * 可暂停的定时器
 */
public abstract class CountDownTimerWithPause {
    public final long mMillisInFuture;

    public final long mCountdownInterval;

    public long mStopTimeInFuture;

    /**
     * boolean representing if the timer was cancelled
     */
    public boolean mCancelled = false;

    public boolean paused = false;
    public long millisLeftAfterPause;

    /**
     * @param millisInFuture    The number of millis in the future from the call to {@link #start()}
     *                          until the countdown is done and {@link #onFinish()} is called.
     * @param countDownInterval The interval along the way to receive
     *                          {@link #onTick(long)} callbacks.
     */
    public CountDownTimerWithPause(long millisInFuture, long countDownInterval) {
        mMillisInFuture = millisInFuture;
        mCountdownInterval = countDownInterval;
    }

    /**
     * Cancel the countdown.
     */
    public final synchronized void cancel() {
        mCancelled = true;
        mHandler.removeMessages(MSG);
    }

    /**
     * Start the countdown.
     */
    public synchronized final CountDownTimerWithPause start() {
        mCancelled = false;
        // A zero or negative duration finishes synchronously inside start, with no tick and no
        // handler message.
        if (mMillisInFuture <= 0) {
            onFinish();
            return this;
        }
        // Deadline is measured on elapsedRealtime, so wall-clock changes and deep sleep do not
        // shorten or stretch the countdown.
        mStopTimeInFuture = SystemClock.elapsedRealtime() + mMillisInFuture;
        mHandler.sendMessage(mHandler.obtainMessage(MSG));
        return this;
    }

    /**
     * 暂停计时器
     */
    public final synchronized void pause() {
        paused = true;
        // 获取剩余的时间
        //Calculate the milliseconds left after pause
        millisLeftAfterPause = mStopTimeInFuture - SystemClock.elapsedRealtime();
        cancel();
    }

    /**
     * 重启计时器
     */
    public final synchronized CountDownTimerWithPause resume() {
        // Resume without a prior pause is a no-op, so it cannot restart a finished or cancelled
        // timer.
        if (!paused) {
            return this;
        }
        paused = false;
        mCancelled = false;

        //Fail-safe... no time was left after pause
        if (millisLeftAfterPause <= 0) {
            onFinish();
            return this;
        }

        // Example: 3000 ms left at pause gives a new deadline 3000 ms after resume, however long
        // the pause lasted.
        mStopTimeInFuture = SystemClock.elapsedRealtime() + millisLeftAfterPause;

        mHandler.sendMessage(mHandler.obtainMessage(MSG));

        return this;
    }

    /**
     * Callback fired on regular interval.
     *
     * @param millisUntilFinished The amount of time until finished.
     */
    public abstract void onTick(long millisUntilFinished);

    /**
     * Callback fired when the time is up.
     */
    public abstract void onFinish();


    private static final int MSG = 1;


    // handles counting down
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // Locks on the outer timer so a tick cannot interleave with cancel, pause or resume on
            // another thread.
            synchronized (CountDownTimerWithPause.this) {
                // A message already queued before cancel may still arrive; this check drops it.
                if (mCancelled) {
                    return;
                }
                final long millisLeft = mStopTimeInFuture - SystemClock.elapsedRealtime();

                if (millisLeft <= 0) {
                    onFinish();
                } else {
                    long lastTickStart = SystemClock.elapsedRealtime();
                    onTick(millisLeft);

                    // take into account user's onTick taking time to execute
                    long tickDuration = SystemClock.elapsedRealtime() - lastTickStart;
                    long delay;
                    if (millisLeft < mCountdownInterval) {
                        // just delay until done
                        delay = millisLeft - tickDuration;
                        if (delay < 0) delay = 0;
                    } else {
                        delay = mCountdownInterval - tickDuration;

                        // special case: user's onTick took more than interval to
                        // complete, skip to next interval
                        while (delay < 0) delay += mCountdownInterval;
                    }

                    sendMessageDelayed(obtainMessage(MSG), delay);
                }
            }
        }
    };
}
