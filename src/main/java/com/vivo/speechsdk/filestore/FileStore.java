/*
 * Contract for an asynchronous file writer: data goes in through the write overloads, finish ends
 * or cancels the stream, and the other methods report path, size and callback.
 */
package com.vivo.speechsdk.filestore;

public interface FileStore {
    void write(BufferChunk buffer);

    void write(String str);

    void write(String str, String charsetName);

    void finish(boolean canceled);

    void write(byte[] buf, int offset, int length);

    void setListener(FileStoreCallback listener);

    String getPath();

    int getSize();

    String getDirectory();

    FileStoreCallback getListener();
}
