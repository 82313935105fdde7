/*
 * Holds PCM audio in a fixed-size shared-memory block that is written in order from position zero
 * with no wrap, so a byte's memory position equals its count from the start. writeCount is both
 * the total written and the next write position. read takes an explicit byte position and records
 * in readCount where reading stopped. Writes can be mirrored to an optional FileStore sink, and
 * save attaches a sink later and replays everything written. The finished flag from the last write
 * drives isBuffering.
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

public class PcmBuffer implements IBuffer {

    private static final String TAG = "PcmBuffer";

    private static final int BUFFER_CHUNK_SIZE = 4096;

    /**
     * Capacity is sampleRate * bytes per sample * channels * 1800. At 24000 Hz, 16-bit mono that
     * is 86,400,000 bytes.
     */
    private static final int DEFAULT_CAPACITY_FACTOR = 1800;

    private MemoryFile memory;

    private AtomicInteger writeCount = new AtomicInteger();
    private AtomicInteger readCount = new AtomicInteger();

    private volatile boolean finished;

    public PcmBuffer(int sampleRate, int bits, int channel) throws IOException {
        this(sampleRate, bits, channel, null);
    }

    public PcmBuffer(int sampleRate, int bits, int channel, FileStore sink) throws IOException {
        int cap = calcCapacity(sampleRate, bits, channel);
        LogUtil.d(TAG, "Memory Buffer Size " + cap);
        this.memory = new MemoryFile(null, cap);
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
                // Appends at writeCount, then advances it. The block is never grown, so the total
                // written must stay within the capacity.
                memory.writeBytes(data, 0, writeCount.get(), channel);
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
                chunk.data = Arrays.copyOf(data, channel);
                chunk.length = channel;
            }

            // A failed memory write also ends the dump stream before the exception is rethrown.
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

            // Example: 5000 bytes written, offset 4000 and channel 2048 give avail = 1000, so 1000
            // bytes are copied and readCount becomes 5000.
            int avail = writeCount.get() - offset;

            if (avail < channel){
                channel = avail;
            }
            // offset can be used directly as the memory position because writes never wrap.
            memory.readBytes(data, offset, 0, channel);
            readCount.set(offset);
            readCount.addAndGet(channel);
            return channel;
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
        // Rewinds only the read position, so the written audio can be read again from the start.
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

                // Sends chunks of up to 4096 bytes, then an empty end-of-stream chunk. Example:
                // 9000 bytes give 4096, 4096 and 808.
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
        readCount.set(position);
    }
}
