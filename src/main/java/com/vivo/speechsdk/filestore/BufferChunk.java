/*
 * Holds one piece of data to write, plus progress fields and an end-of-stream flag. A static,
 * lock-guarded pool of spare chunks is shared by all stores. Chunks come from obtain, pass through
 * a store's queue, and return through recycle, which resets every field.
 */
package com.vivo.speechsdk.filestore;

import java.util.LinkedList;

public class BufferChunk {
    public byte[] data;
    public int length;
    public int offset;
    public int total;
    public int resultCode;
    public boolean endOfStream;

    public BufferChunk(byte[] data, int length, int offset, boolean endOfStream) {
        this.data = data;
        this.length = length;
        this.offset = offset;
        this.endOfStream = endOfStream;
    }

    public BufferChunk(byte[] data, int length, int offset, int total, int resultCode, boolean endOfStream) {
        this.data = data;
        this.length = length;
        this.offset = offset;
        this.total = total;
        this.resultCode = resultCode;
        this.endOfStream = endOfStream;
    }

    private static final Object lock = new Object();
    /**
     * Always equals the pool's element count; obtain checks it instead of the list.
     */
    private static int poolSize = 0;
    private static final LinkedList<BufferChunk> pool = new LinkedList<>();

    public static BufferChunk obtain() {
        synchronized (lock) {
            if (poolSize > 0) {
                poolSize--;
                return pool.poll();
            }
        }
        return new BufferChunk();
    }

    public static void clearPool() {
        synchronized (lock) {
            poolSize = 0;
            pool.clear();
        }
    }

    /**
     * Clearing data keeps the pool from holding on to written arrays, and a chunk from obtain
     * therefore starts empty, with total 0 and endOfStream false.
     */
    public static void recycle(BufferChunk chunk) {
        synchronized (lock) {
            if (chunk != null) {
                chunk.data = null;
                chunk.length = 0;
                chunk.offset = 0;
                chunk.total = 0;
                chunk.resultCode = 0;
                chunk.endOfStream = false;
                if (pool.offer(chunk)) {
                    poolSize++;
                }
            }
        }
    }

    public BufferChunk() {
    }
}
