/*
 * Simulates a websocket in process. connect schedules an open on a private HandlerThread after a
 * random delay of 0 to 1999. The open starts a consumer on the shared thread pool that drains
 * queued sends 70 ms apart, moving their size from pendingBytes to sendCredit. A handler loop runs
 * every 500 and emits a result whenever 1600 credit bytes have built up. A "--end--" send, close
 * or cancel queues the stop marker; once the consumer stops, the loop emits one last result and
 * both listeners get onClosed.
 */
package com.vivo.speechsdk.module.net.websocket.fake;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.vivo.speechsdk.common.thread.SpeechThreadPool;
import com.vivo.speechsdk.common.utils.LogUtil;
import com.vivo.speechsdk.module.api.net.IWebSocket;
import com.vivo.speechsdk.module.api.net.Req;
import com.vivo.speechsdk.module.api.net.WebSocketEventListener;
import com.vivo.speechsdk.module.api.net.WebSocketListener;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.Random;
import java.util.concurrent.LinkedBlockingQueue;

public class FakeWebSocket implements IWebSocket, Handler.Callback {

    private static final String TAG = "FakeWebSocket";

    public static final int MSG_OPEN_DELAYED = 100;

    /**
     * Equal to MSG_OPEN_DELAYED, so the message that connect schedules is handled by the MSG_OPEN
     * case.
     */
    private static final int MSG_OPEN = 100;
    private static final int MSG_CLOSE = 101;
    private static final int MSG_SEND = 102;

    /**
     * Compared by content, so any chunk holding exactly these bytes also ends the consumer.
     */
    private static final byte[] STOP_BYTES = "STOP".getBytes();
    public static final int MAX_SEND_CHUNK = 200;

    private HandlerThread workerThread;
    private Handler handler;
    private Random random;

    private WebSocketListener listener;
    private int engineId;

    private volatile int pendingBytes;
    /**
     * Bytes the consumer has drained that no result has spent yet; each emitted result spends
     * 1600.
     */
    private volatile int sendCredit;
    private WebSocketEventListener eventListener = WebSocketEventListener.EMPTY;
    private LinkedBlockingQueue<byte[]> queue;

    /**
     * Set by the consumer's finally block, whatever ended its loop.
     */
    private volatile boolean sendStopped = false;


    public FakeWebSocket(int engineId) {
        this.engineId = engineId;
        workerThread = new HandlerThread("FakeWebSocket_Thread");
        workerThread.start();
        handler = new Handler(workerThread.getLooper(), this);
        random = new Random();
        queue = new LinkedBlockingQueue<>();
    }

    @Override
    public void cancel() {
        LogUtil.d(TAG, "close");
        // Clearing first makes the stop marker the next item taken and discards chunks not yet
        // drained.
        queue.clear();
        queue.offer(STOP_BYTES);
    }

    @Override
    public boolean close(int code, String reason) {
        LogUtil.d(TAG, "close");
        queue.clear();
        queue.offer(STOP_BYTES);
        return false;
    }


    @Override
    public void connect(Req req, WebSocketListener listener) {
        int delay = random.nextInt(2000);
        this.listener = listener;
        handler.sendEmptyMessageDelayed(MSG_OPEN_DELAYED, delay);
    }

    @Override
    public void start() {

    }

    @Override
    public int state() {
        return 0;
    }

    @Override
    public void ping(String pingMsg) {

    }

    @Override
    public boolean send(String msg) {
        try {
            return enqueue(msg.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public boolean send(byte[] bytes) {
        return enqueue(bytes);
    }


    private synchronized boolean enqueue(byte[] bytes) {
        // The end marker is not counted in pendingBytes; it only queues the stop marker.
        boolean isEnd = Arrays.equals(bytes, "--end--".getBytes());
        if (isEnd) {
            queue.offer(STOP_BYTES);
            return true;
        } else {
            // The running total is reported to the event listener before the chunk is queued.
            pendingBytes += bytes.length;
            eventListener.querySize(pendingBytes);
            queue.offer(bytes);

        }
        return true;
    }

    @Override
    public long queueSize() {
        return pendingBytes;
    }

    @Override
    public void setEventListener(WebSocketEventListener listener) {

    }

    public void updateEventListener(WebSocketEventListener eventListener) {
        if (eventListener == null) {
            this.eventListener = WebSocketEventListener.EMPTY;
        } else {
            this.eventListener = eventListener;
        }
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case MSG_OPEN:
                listener.onOpen(0);
                eventListener.onOpen(false);

                Message newMsg = Message.obtain();
                newMsg.what = MSG_SEND;
                // arg1 marks this first tick as the started message; ticks rescheduled below carry
                // arg1 0 and produce results.
                newMsg.arg1 = MSG_OPEN;
                handler.sendMessageDelayed(newMsg, 500);

                SpeechThreadPool.getInstance().execute(
                        sendTask);

                break;
            case MSG_CLOSE:
                eventListener.onClosed(0, "");
                listener.onClosed(0, "");
                break;
            case MSG_SEND:
                if (message.arg1 == MSG_OPEN) {
                    eventListener.onMessage(FakeResponses.buildStartedMessage());
                    listener.onMessage(FakeResponses.buildStartedMessage());
                } else {
                    synchronized (this) {
                        // Example: three drained 640-byte chunks give 1920 credit, which yields
                        // one result and leaves 320. After the consumer stops, a result is sent
                        // regardless of credit, and it is marked last only when pendingBytes is 0.
                        if (this.sendCredit >= 1600 || sendStopped) {
                            sendCredit -= 1600;
                            String s = FakeResponses.buildResultMessage(random.nextInt(3), pendingBytes == 0 && sendStopped);
                            LogUtil.d(TAG, "msg | " + s);
                            eventListener.onMessage(s);
                            listener.onMessage(s);
                        }
                    }
                }
                // Once stopped, the loop is not rescheduled, so at most one result follows the
                // stop before the close callbacks.
                if (!sendStopped) {
                    handler.sendEmptyMessageDelayed(MSG_SEND, 500);
                } else {
                    eventListener.onClosed(0, "");
                    listener.onClosed(0, "");
                }
                break;
        }
        return false;
    }

    private Runnable sendTask = new Runnable() {
        @Override
        public void run() {
            try {
                while (true) {
                    // Blocks until a chunk or the stop marker arrives.
                    byte[] data = queue.take();
                    if (data == null) {
                        break;
                    } else if (Arrays.equals(data, STOP_BYTES)) {
                        LogUtil.d(TAG, "stop....");
                        break;
                    }
                    // Each chunk waits 70 ms before it is counted, which paces the simulated
                    // upload.
                    long interval = 70;

                    try {
                        Thread.sleep(interval);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    synchronized (FakeWebSocket.this) {
                        pendingBytes -= data.length;
                        sendCredit += data.length;
                    }
                }
            } catch (Exception e) {

            } finally {
                LogUtil.d(TAG, "send stoped !!!");
                sendStopped = true;
            }
        }
    };
}
