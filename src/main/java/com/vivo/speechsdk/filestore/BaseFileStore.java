/*
 * Buffers writes from any thread in a blocking queue and drains them on one dedicated thread into
 * a RandomAccessFile, reporting progress, errors and completion to an optional callback. The
 * constructor starts that thread at once. The thread creates or truncates the file, opens it,
 * calls the subclass hook onOpened, seeks to the end in append mode, then writes chunks until one
 * marked end-of-stream arrives. finish enqueues that marker, after which onClosing runs and the
 * file is closed. The running byte count and the closed flag are shared between callers and the
 * writer thread.
 */
package com.vivo.speechsdk.filestore;

import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.CallSuper;

import com.vivo.speechsdk.common.utils.FileUtils;
import com.vivo.speechsdk.common.utils.IoUtil;
import com.vivo.speechsdk.common.utils.LogUtil;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.util.concurrent.LinkedBlockingQueue;

public abstract class BaseFileStore implements FileStore {

    private static final String TAG = "AbsFileStore";
    private static final String CHARSET_NAME = "UTF-8";

    public static final int WRITE_ERROR_CODE = 1000;


    private String path;
    private boolean append;
    /**
     * May be null or replaced through setListener; every use on the writer thread checks for null
     * first.
     */
    private FileStoreCallback listener;
    /**
     * Set to true only when the file could not be prepared; once set, every write drops its input
     * and finish only clears the queue.
     */
    private volatile boolean closed = false;

    private LinkedBlockingQueue<BufferChunk> queue;
    /**
     * Sum of the length field of every chunk taken from the queue, including chunks whose data was
     * null; read by getSize and by progress reporting.
     */
    private int size;
    protected RandomAccessFile file;

    public BaseFileStore(String path, boolean append) {
        this(path, append, null);
    }

    public BaseFileStore(String path, boolean append, FileStoreCallback callback) {
        this.path = path;
        this.append = append;
        this.listener = callback;
        this.queue = new LinkedBlockingQueue<>();
        // One writer thread per store; it ends after the end-of-stream chunk, after an exception,
        // or after a failed prepare.
        Thread writeThread = new Thread(this.writerTask);
        writeThread.setName("FileStoreThread");
        writeThread.start();
    }


    private Runnable writerTask = new Runnable() {
        @Override
        public void run() {
            boolean success = true;
            try {
                // On a prepare failure the store is marked closed, so later writes are dropped,
                // and onComplete(false) fires from finally.
                if (!prepareFile(BaseFileStore.this, getPath(BaseFileStore.this))) {
                    setClosed(BaseFileStore.this, true);
                    success = false;
                    LogUtil.w(TAG, "FileStore create file failed !!! | " + getPath(BaseFileStore.this));
                    return;
                }
                LogUtil.d(TAG, "FileStore start | " + getPath(BaseFileStore.this));
                BaseFileStore.this.file = new RandomAccessFile(getPath(BaseFileStore.this), "rw");
                // onOpened runs before the append seek, so a subclass sees the pointer at 0 and
                // can read or write a header there; the seek then moves past any existing content.
                onOpened();
                if (isAppend(BaseFileStore.this)) {
                    BaseFileStore.this.file.seek(BaseFileStore.this.file.length());
                }
                BufferChunk chunk;
                while (true) {
                    // take blocks until a chunk arrives, so the thread waits idle between writes.
                    chunk = getQueue(BaseFileStore.this).take();
                    if (chunk != null) {
                        if (chunk.data != null && chunk.length > 0) {
                            BaseFileStore.this.file.write(chunk.data, chunk.offset, chunk.length);
                        }
                        // Size grows by the length field even when data is null; for the
                        // end-of-stream marker made by finish the length is 0.
                        addSize(BaseFileStore.this, chunk.length);
                        dispatchBuffer(BaseFileStore.this, chunk);
                        if (chunk.endOfStream) {
                            // Every chunk taken from the queue goes back to the shared pool after
                            // use, so a caller must not keep or reuse a chunk it has handed to
                            // write.
                            BufferChunk.recycle(chunk);
                            break;
                        } else {
                            BufferChunk.recycle(chunk);
                            continue;
                        }
                    }
                    BufferChunk.recycle(chunk);
                    break;
                }
                onClosing();
            } catch (Exception e) {
                LogUtil.e(TAG, e.getMessage());
                if (getListener(BaseFileStore.this) != null) {
                    getListener(BaseFileStore.this).onError(WRITE_ERROR_CODE, "AbsFileStore write file failed | " + e.getMessage());
                }
                success = false;
            } finally {
                // Runs on every exit path, including the early return after a failed prepare:
                // unwritten chunks are dropped, the static pool shared by all stores is emptied,
                // the file is closed, and onComplete reports whether the whole run succeeded.
                getQueue(BaseFileStore.this).clear();
                BufferChunk.clearPool();
                IoUtil.closeQuietly(file);
                if (getListener(BaseFileStore.this) != null) {
                    getListener(BaseFileStore.this).onComplete(success);
                }
            }
        }
    };

    @Override
    public String getDirectory() {
        return new File(path).getParent();
    }

    /**
     * With total 0 the chunk's resultCode is passed on as the progress value. With a positive
     * total the percent written so far is reported, capped at 100; for example, size 500 and total
     * 2000 give 25. A negative total reports nothing.
     */
    private void notifyProgress(BufferChunk chunk) {
        if (chunk.total == 0) {
            if (listener != null) {
                listener.onProgress(chunk.resultCode);
            }
        } else {
            if (listener != null && chunk.total > 0) {
                int progress = size >= chunk.total ? 100 : (int) (size * 100.0 / chunk.total);
                listener.onProgress(progress);
            }
        }
    }

    /**
     * Returns false if the parent directories or the file cannot be created; an exception while
     * creating the directories is only logged and the method goes on.
     */
    private boolean createFile(String path) throws IOException {
        File file = new File(path);
        if (!file.getParentFile().exists()) {
            try {
                if (!file.getParentFile().mkdirs()) {
                    return false;
                }
                // On Android 10 and later the newly made folder gets its permissions set through
                // FileUtils.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    FileUtils.setFolderPermission(file.getParentFile());
                }
            } catch (Exception exception) {
                LogUtil.w(TAG, "create file ", exception);
            }
        }

        // An existing file is kept only in append mode; otherwise it is deleted and made anew, so
        // the store overwrites it.
        if (file.exists() && append) {

        } else {
            file.delete();
            if (!file.createNewFile()) {
                return false;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                FileUtils.changeFolderPermission(file);
            }
        }
        return true;
    }

    @Override
    @CallSuper
    public void write(String str) {
        write(str, CHARSET_NAME);
    }


    @Override
    @CallSuper
    public void write(String str, String charsetName) {
        // Null or empty strings are ignored; an unknown charset name is logged and the text is
        // dropped.
        if (!TextUtils.isEmpty(str) && !closed) {
            try {
                byte[] bytes = str.getBytes(charsetName);
                BufferChunk chunk = BufferChunk.obtain();
                chunk.data = bytes;
                chunk.length = bytes.length;
                chunk.offset = 0;
                queue.offer(chunk);
            } catch (UnsupportedEncodingException e) {
                LogUtil.e(TAG, e.getMessage());
            }
        }
    }

    @Override
    @CallSuper
    public void write(BufferChunk buffer) {
        if (!closed) {
            if (buffer != null) {
                // A null chunk is ignored.
                queue.offer(buffer);
            }
        }
    }

    @Override
    public void finish(boolean canceled) {
        // After a failed prepare the writer thread has already stopped, so no marker is enqueued.
        if (closed) {
            queue.clear();
            return;
        }
        BufferChunk chunk = BufferChunk.obtain();
        chunk.endOfStream = true;
        // Cancelling drops every chunk not yet written, so only the marker remains and the file
        // keeps only what was already written.
        if (canceled) {
            queue.clear();
            queue.offer(chunk);
        } else {
            this.queue.offer(chunk);
        }
    }

    @Override
    @CallSuper
    public void write(byte[] buffer, int offset, int length) {
        if (!closed) {
            BufferChunk chunk = BufferChunk.obtain();
            // The array is held by reference until the writer thread writes it, so the caller must
            // not change that range before then.
            chunk.data = buffer;
            chunk.length = length;
            chunk.offset = offset;
            queue.offer(chunk);
        }
    }


    public abstract void onOpened();


    public abstract void onClosing();


    @Override
    public int getSize() {
        return size;
    }

    @Override
    public void setListener(FileStoreCallback listener) {
        this.listener = listener;
    }

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public FileStoreCallback getListener() {
        return listener;
    }

    // Static accessors used by the writer thread.
    public static FileStoreCallback getListener(BaseFileStore baseFileStore) {
        return baseFileStore.listener;
    }

    public static String getPath(BaseFileStore baseFileStore) {
        return baseFileStore.path;
    }

    public static boolean isAppend(BaseFileStore baseFileStore) {
        return baseFileStore.append;
    }

    public static LinkedBlockingQueue<BufferChunk> getQueue(BaseFileStore baseFileStore) {
        return baseFileStore.queue;
    }

    public static boolean prepareFile(BaseFileStore baseFileStore, String path) throws IOException {
        return baseFileStore.createFile(path);
    }

    public static boolean setClosed(BaseFileStore baseFileStore, boolean closed) {
        baseFileStore.closed = closed;
        return closed;
    }

    public static int addSize(BaseFileStore baseFileStore, int length) {
        return baseFileStore.size += length;
    }

    public static void dispatchBuffer(BaseFileStore baseFileStore, BufferChunk chunk) {
        baseFileStore.notifyProgress(chunk);
    }

}
