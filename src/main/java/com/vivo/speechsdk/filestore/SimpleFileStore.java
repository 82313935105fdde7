/*
 * Writes the queued bytes as they are, with no header or trailer, because both lifecycle hooks do
 * nothing.
 */
package com.vivo.speechsdk.filestore;

public class SimpleFileStore extends BaseFileStore {


    public SimpleFileStore(String path, boolean append) {
        super(path, append);
    }

    public SimpleFileStore(String path, boolean append, FileStoreCallback listener) {
        super(path, append, listener);
    }

    @Override
    public void onOpened() {

    }

    @Override
    public void onClosing() {

    }
}
