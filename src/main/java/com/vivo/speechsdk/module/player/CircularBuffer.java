/*
 * Holds PCM audio in a fixed-size shared-memory ring, so playback can read behind a writer that
 * keeps appending. writeCount and readCount are byte totals since the start and are never wrapped.
 * The memory position is the total modulo capacity, and writes that pass the tail continue at the
 * head, overwriting the oldest audio. Each write can be copied to an optional FileStore sink, and
 * save attaches a sink later and replays memory. The finished flag from the last write drives
 * isBuffering.
 */
package com.vivo.speechsdk.module.player;

import android.os.MemoryFile;

import com.vivo.speechsdk.common.utils.LogUtil;
import com.vivo.speechsdk.filestore.BufferChunk;
import com.vivo.speechsdk.filestore.FileStore;
import com.vivo.speechsdk.module.api.player.IBuffer;

import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

public class CircularBuffer implements IBuffer {

    private static final String TAG = "CircularBuffer";

    private static final int BUFFER_CHUNK_SIZE = 4096;

    /**
     * Multiplier on bytes per second. At 16000 Hz, 16-bit mono the capacity is 16000 * 2 * 1 *
     * 1800 = 57,600,000 bytes.
     */
    private static final int DEFAULT_CAPACITY_FACTOR = 1800;

    /**
     * Replaced by the computed size in the constructor.
     */
    private int capacity = DEFAULT_CAPACITY_FACTOR;

    private final MemoryFile memory;

    private final AtomicInteger writeCount = new AtomicInteger();
    private final AtomicInteger readCount = new AtomicInteger();

    private volatile boolean finished;

    /**
     * readOffset is recomputed on every read from the caller's total offset. writeOffset alone
     * records where the next write lands in memory.
     */
    private int readOffset = 0;
    private int writeOffset = 0;

    public CircularBuffer(int sampleRate, int bits, int channel) throws IOException {
        this(sampleRate, bits, channel, null);
    }

    public CircularBuffer(int sampleRate, int bits, int channel, FileStore sink) throws IOException {
        this.capacity = calcCapacity(sampleRate, bits, channel);
        LogUtil.d(TAG, "Memory Buffer Size " + capacity);
        this.memory = new MemoryFile(null, capacity);
        this.sink = sink;
    }

    private FileStore sink;

    @Override
    public void write(byte[] data,
                     int channel,
                     boolean finished)
            throws IOException {
        IOException exception = null;
        try {
            if (data != null && memory != null) {

                // Example: with capacity 100 and writeOffset 90, a 10-byte write fits and leaves
                // writeOffset at 100, so the next write takes the wrap branch.
                if (channel <= capacity - writeOffset) {
                    memory.writeBytes(data, 0, writeOffset, channel);
                    writeOffset += channel;
                } else {
                    // not enough room at the tail: fill it, then continue from the head
                    LogUtil.w(TAG, "The buffer is full , Write from head"
                            + " Capacity = " + capacity
                            + " TotalRead = " + readCount.get()
                            + " TotalWrite = " + writeCount.get()
                            + " ReadOffset = " + readOffset
                            + " WriteOffset = " + writeOffset);
                    // Example: capacity 100, writeOffset 90 and 30 bytes give right = 20. Ten
                    // bytes go to 90..99, the remaining 20 go to 0..19, and writeOffset becomes
                    // 20.
                    int right = channel + writeOffset - capacity;
                    memory.writeBytes(data, 0, writeOffset, capacity - writeOffset);
                    memory.writeBytes(data, capacity - writeOffset, 0, right);
                    writeOffset = right;
                }
                writeCount.addAndGet(channel);
            }
        } catch (IOException e) {
            exception = e;
        } catch (NullPointerException e) {
            // Logged and not rethrown. The finished flag and the sink below still run.
            LogUtil.w(TAG, "buffer already release NullPointerException");
        }
        // Recorded even when the memory write failed, so isBuffering follows the caller's flag.
        this.finished = finished;

        if (sink != null) {

            BufferChunk chunk = BufferChunk.obtain();

            if (data != null) {
                // Trimmed to channel bytes, so the chunk holds only the valid part of data.
                chunk.data = Arrays.copyOf(data, channel);
                chunk.length = channel;
            }

            // A failed memory write also ends the dump stream before the exception is rethrown
            // below.
            chunk.endOfStream = exception != null || finished;
            sink.write(chunk);
        }

        if (exception != null) {
            throw exception;
        }
    }

    @Override
    public int read(byte[] data)
            throws IOException {

        if (data != null) {
            // Continues from the last recorded total position.
            return read(data, readCount.get(), data.length);
        }
        return 0;
    }

    @Override
    public int read(byte[] data,
                    int offset,
                    int channel)
            throws IOException {

        if (memory != null && data != null) {

            // offset is a total byte count, not a position in memory; the memory position in
            // readOffset is derived from it below.
            int avail = writeCount.get() - offset;

            // avail is the number of bytes written beyond offset, capped at the requested length.
            if (avail >= channel){
                avail = channel;
            }

            // Example: capacity 100 and offset 250 give readOffset 50.
            readOffset = offset % capacity;
            if (capacity - readOffset >= avail){
                memory.readBytes(data, readOffset, 0, avail);
                readOffset += avail;
            } else {

                // the tail holds only part of the data: read it, then continue from the head
                LogUtil.w(TAG, "Read to the tail of the buffer , Read from head"
                        + " Capacity = " + capacity
                        + " TotalRead = " + readCount.get()
                        + " TotalWrite = " + writeCount.get()
                        + " ReadOffset = " + readOffset
                        + " WriteOffset = " + writeOffset);

                // Example: capacity 100, readOffset 90 and avail 30 give right = 20. Bytes 90..99
                // land in data[0..9], bytes 0..19 land in data[10..29], and readOffset becomes 20.
                int right = avail + readOffset - capacity;
                memory.readBytes(data, readOffset, 0, capacity - readOffset);
                memory.readBytes(data, 0, capacity - readOffset, right);
                readOffset = right;
            }
            // readCount becomes offset plus the bytes read, so a read at an explicit offset also
            // moves the shared position.
            readCount.set(offset);
            readCount.addAndGet(avail);
            return avail;
        }
        return 0;
    }

    private int calcCapacity(int sampleRate, int bits, int channel) {

        return sampleRate
                * (bits / 8)
                * channel
                * DEFAULT_CAPACITY_FACTOR;
    }

    @Override
    public int getPosition() {
        return readCount.get();
    }

    @Override
    public int getSize() {
        return writeCount.get();
    }

    @Override
    public boolean isBuffering() {
        // Stays true until a write arrives with finished set.
        return !finished;
    }

    @Override
    public void release() {
        if (memory != null) {
            memory.close();
        }
        writeCount.set(0);
        readCount.set(0);

        finished = false;
    }

    @Override
    public void reset() {
        // Rewinds only the read position. Written data and writeOffset stay.
        readCount.set(0);
    }

    @Override
    public void save(final FileStore sink) {

        // Only the first sink is kept. Later calls return without replaying.
        if (this.sink != null) {
            return;
        }

        this.sink = sink;

        if (memory != null && writeCount.get() != 0) {

            if (this.sink == null) {
                return;
            }

            try {

                int offset = 0;
                int count;

                byte[] buffer = new byte[BUFFER_CHUNK_SIZE];
                int total = writeCount.get();

                // Copies written bytes in chunks of up to 4096, each a fresh trimmed array, then
                // sends an empty end-of-stream chunk. Example: 10000 bytes give chunks of 4096,
                // 4096 and 1808.
                while (offset < total) {

                    count = total - offset;

                    if (count > BUFFER_CHUNK_SIZE) {
                        count = BUFFER_CHUNK_SIZE;
                    }

                    int size = memory.readBytes(buffer, offset, 0, count);
                    BufferChunk chunk = BufferChunk.obtain();
                    chunk.data = Arrays.copyOf(buffer, size);
                    chunk.length = size;

                    offset += size;

                    this.sink.write(chunk);
                }

                BufferChunk chunk = BufferChunk.obtain();
                chunk.endOfStream = true;
                this.sink.write(chunk);
            } catch (Exception e) {
                // Failures are only logged, and the sink may then never get an end chunk.
                LogUtil.e(TAG, e.getMessage());
            }
        }
    }

    @Override
    public void setPosition(final int position) {
        // Sets the total byte position that the next read(byte[]) starts from.
        readCount.set(position);
    }
}
