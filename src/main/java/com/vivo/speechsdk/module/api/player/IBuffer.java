/*
 * Declares a writable and readable data buffer with a movable position, reset and release, a
 * buffering flag, and saving of its contents to a FileStore.
 */
package com.vivo.speechsdk.module.api.player;

import com.vivo.speechsdk.filestore.FileStore;

import java.io.IOException;

public interface IBuffer {
    void reset();

    void release();

    boolean isBuffering();

    void write(byte[] data, int length, boolean isLast) throws IOException;

    int read(byte[] buffer) throws IOException;

    /**
     * Note the parameter order: length comes before offset.
     */
    int read(byte[] buffer, int length, int offset) throws IOException;

    int getSize();

    void save(FileStore fileStore);

    int getPosition();

    void setPosition(int position);
}
