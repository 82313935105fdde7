package com.vivo.speechsdk.module.player;

import com.vivo.speechsdk.filestore.BufferChunk;
import com.vivo.speechsdk.filestore.FileStore;
import com.vivo.speechsdk.module.api.player.IBuffer;

import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.ConcurrentLinkedDeque;
import java.util.concurrent.atomic.AtomicInteger;

/***
 * the tts engine will callback data,
 * we have to buffer this data for play completely
 */
public class SampleBuffer implements IBuffer {
    private static final String TAG = "SampleBuffer";

    /*total count of written bytes.*/
    private final AtomicInteger writtenBytes = new AtomicInteger();
    /*cache play position*/
    private final AtomicInteger readPosition = new AtomicInteger();

    /*synthesis finish*/
    private volatile boolean finished;

    /**
     * Written arrays are queued as copies trimmed to length; a partly read array is replaced at the
     * head by a copy of its unread tail.
     */
    private final ConcurrentLinkedDeque<byte[]> chunks;

    /* every written array in order, kept until release so that reset can replay from the start */
    private final ConcurrentLinkedDeque<byte[]> written = new ConcurrentLinkedDeque<>();

    private final FileStore listener;

    public SampleBuffer(int sampleRate, int channel, int pcmFomat) throws IOException {
        this(sampleRate, channel, pcmFomat, null);
    }

    /**
     * The sample rate, channel and format arguments are not stored; only the optional listener is
     * kept.
     */
    public SampleBuffer(int sampleRate, int channel, int pcmFomat, FileStore listener) throws IOException {
        chunks = new ConcurrentLinkedDeque<>();
        this.listener = listener;
    }

    @Override
    public synchronized void write(byte[] buffer, int length, boolean isFinish) throws IOException {
        if (buffer != null && chunks != null) {
            // A copy trimmed to length is queued, so the caller may reuse its array.
            byte[] chunk = Arrays.copyOf(buffer, length);
            chunks.offer(chunk);
            written.offer(chunk);
            writtenBytes.addAndGet(length);
        }

        // Each write overwrites the flag, so a later write with isFinish false turns buffering
        // back on.
        finished = isFinish;

        if (null != listener) {
            BufferChunk bufferChunk = BufferChunk.obtain();

            if (null != buffer) {
                // The listener gets its own copy trimmed to length; a null buffer still sends a
                // chunk carrying only the end-of-stream flag.
                bufferChunk.data = Arrays.copyOf(buffer, length);
                bufferChunk.length = length;
            }
            bufferChunk.endOfStream = isFinish;
            listener.write(bufferChunk);
        }
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        if (buffer != null) {
            // Reading resumes at the cached position and asks for a whole buffer.
            return read(buffer, readPosition.get(), buffer.length);
        }
        return 0;
    }

    /*synthesis bytes read*/
    @Override
    public int read(byte[] buffer, int startPos, int byteCount) throws IOException {
        if (chunks == null || buffer == null) {
            return 0;
        }

        int byteNum;
        // startPos only limits the byte count; bytes always come from the head of the queue and
        // land at index 0 of the destination.
        int leftLen = writtenBytes.get() - startPos;
        if (leftLen < byteCount) {
            byteCount = leftLen;
        }

        byte[] data = chunks.poll();

        // An empty queue returns 0 without moving the position.
        if (null == data || data.length == 0) {
            return 0;
        } else if (data.length > byteCount) {
            byteNum = byteCount;
            System.arraycopy(data, 0, buffer, 0, byteNum);
            // Example: a 100-byte head read with byteCount 60 copies 60 bytes and puts the last 40
            // back at the front.
            byte[] first = Arrays.copyOfRange(data, byteNum, data.length);
            chunks.addFirst(first);
        } else if (data.length < byteCount) {
            int left = byteCount - data.length;
            byteNum = data.length;
            System.arraycopy(data, 0, buffer, 0, byteNum);
            byte[] buf;

            do {
                buf = chunks.poll();
                if (buf == null || buf.length == 0) {
                    break;
                }
                int szSize = buf.length;
                // A chunk larger than the remaining need is split, and its unread tail goes back
                // to the front.
                if (szSize > left) {
                    System.arraycopy(buf, 0, buffer, byteNum, left);
                    byte[] first = Arrays.copyOfRange(buf, left, buf.length);
                    chunks.addFirst(first);
                    byteNum += left;
                    break;
                }
                if (szSize >= left) {
                    System.arraycopy(buf, 0, buffer, byteNum, left);
                    byteNum += left;
                    break;
                }

                // A chunk smaller than the remaining need is copied whole and the loop pulls the
                // next one.
                System.arraycopy(buf, 0, buffer, byteNum, buf.length);
                byteNum += buf.length;
                left -= buf.length;
            } while (left > 0);
        } else {
            System.arraycopy(data, 0, buffer, 0, data.length);
            byteNum = data.length;
        }

        /*increment read index*/
        readPosition.set(startPos);
        // The position advances by the bytes actually copied.
        readPosition.addAndGet(byteNum);

        return byteNum;
    }

    @Override
    public int getPosition() {
        return readPosition.get();
    }

    @Override
    public int getSize() {
        return writtenBytes.get();
    }

    @Override
    public boolean isBuffering() {
        return !finished;
    }

    @Override
    public void release() {
        /*clear buffered bytes.*/
        if (chunks != null) {
            // Unlike reset, this drops queued data and counters, so earlier audio cannot be
            // replayed.
            chunks.clear();
        }
        written.clear();
        writtenBytes.set(0);
        readPosition.set(0);

        /*reset finished flag*/
        finished = false;
    }

    @Override
    public synchronized void reset() {
        // The queue is rebuilt from every written array, so chunks already polled from it are
        // read once more from the first byte.
        setPosition(0);
    }

    @Override
    public void save(FileStore store) {
    }

    @Override
    public synchronized void setPosition(int pos) {
        // The queue is rebuilt from the written arrays to start at pos, so bytes the player
        // rewinds over after a short track write are read again rather than skipped.
        chunks.clear();
        int skip = pos;
        for (byte[] chunk : written) {
            if (skip >= chunk.length) {
                skip -= chunk.length;
                continue;
            }
            chunks.offer(Arrays.copyOfRange(chunk, skip, chunk.length));
            skip = 0;
        }
        readPosition.set(pos);
    }
}
