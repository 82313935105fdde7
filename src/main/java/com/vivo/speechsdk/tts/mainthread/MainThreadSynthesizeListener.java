/*
 * Forwards every ISynthesizeProListener callback to a wrapped listener on one looper, the given
 * one or else the main looper. Each method calls through directly when the current thread's looper
 * is that looper, and otherwise posts a Runnable to a handler bound to it, so the wrapped listener
 * sees all callbacks on one thread. Posted callbacks run in posting order, but a direct call
 * bypasses the queue and can run ahead of ones still waiting.
 */
package com.vivo.speechsdk.tts.mainthread;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.vivo.speechsdk.api.SpeechError;
import com.vivo.speechsdk.tts.api.ISynthesizeProListener;

public class MainThreadSynthesizeListener implements ISynthesizeProListener {

    private ISynthesizeProListener listener;
    private Handler handler;
    /**
     * Stored with the same main-looper fallback as the handler, so the direct-call test compares
     * against the thread the handler runs on.
     */
    private Looper looper;

    public void setListener(ISynthesizeProListener listener) {
        this.listener = listener;
    }
    public MainThreadSynthesizeListener(Looper looper) {
        // With no listener, every callback is dropped until setListener is called.
        this(looper, null);
    }

    public MainThreadSynthesizeListener(Looper looper, ISynthesizeProListener listener) {
        this.listener = listener;
        this.looper = looper != null ? looper : Looper.getMainLooper();
        handler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    @Override
    public void onBufferProgress(final int progress, final int begin, final int end, final byte[] mark, final int status) {
        // A null listener at call time drops the callback before anything is posted.
        if (listener != null) {
            // Comparing with the stored looper rather than the main looper keeps a custom-looper
            // listener on its own thread.
            if (Looper.myLooper() == looper) {
                listener.onBufferProgress(progress, begin, end, mark, status);
            } else {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The listener field is read when the runnable runs, not when it is
                        // posted. A setListener call in between changes which listener receives
                        // the callback, and a null one receives none.
                        if (listener != null) {
                            listener.onBufferProgress(progress, begin, end, mark, status);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onEnd(final int code) {
        if (listener != null) {
            // When the looper thread itself reports the end, it reaches the listener before any
            // buffer or event callbacks still queued from other threads.
            if (Looper.myLooper() == looper) {
                listener.onEnd(code);
            } else {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onEnd(code);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onError(final SpeechError error, final int code) {
        if (listener != null) {
            if (Looper.myLooper() == looper) {
                listener.onError(error, code);
            } else {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onError(error, code);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onEvent(final int eventType, final Bundle bundle, final int intent) {
        if (listener != null) {
            if (Looper.myLooper() == looper) {
                listener.onEvent(eventType, bundle, intent);
            } else {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onEvent(eventType, bundle, intent);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onPlayCompleted(final int code) {
        if (listener != null) {
            if (Looper.myLooper() == looper) {
                listener.onPlayCompleted(code);
            } else {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onPlayCompleted(code);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onPlayProgress(final int currPlayTimeInMs, final int totalPlayTimeInMs, final int beginOfPlayPosition, final int endOfPlayPosition) {
        if (listener != null) {
            if (Looper.myLooper() == looper) {
                listener.onPlayProgress(currPlayTimeInMs, totalPlayTimeInMs, beginOfPlayPosition, endOfPlayPosition);
            } else {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onPlayProgress(currPlayTimeInMs, totalPlayTimeInMs, beginOfPlayPosition, endOfPlayPosition);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onSpeakBegin(final int id) {
        if (listener != null) {
            if (Looper.myLooper() == looper) {
                listener.onSpeakBegin(id);
            } else {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onSpeakBegin(id);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onSpeakPaused(final int id) {
        if (listener != null) {
            // A pause reported from another thread is queued behind earlier posted callbacks, so
            // the listener sees it only after those run.
            if (Looper.myLooper() == looper) {
                listener.onSpeakPaused(id);
            } else {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onSpeakPaused(id);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onSpeakResumed(final int id) {
        if (listener != null) {
            if (Looper.myLooper() == looper) {
                listener.onSpeakResumed(id);
            } else {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onSpeakResumed(id);
                        }
                    }
                });
            }
        }
    }

}
