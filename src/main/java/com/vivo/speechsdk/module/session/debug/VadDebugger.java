/*
 * Records voice-activity-detection audio to a debug file when debug mode is on. Event 1 appends a
 * byte chunk to a writer held by this object, created on the first chunk as WAV or raw PCM
 * according to the init bundle. Event 2, or a direct closeWriter call, finishes the writer and
 * drops it, so the next chunk starts a new file.
 */
package com.vivo.speechsdk.module.session.debug;

import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.speechsdk.common.utils.PathUtil;
import com.vivo.speechsdk.filestore.BaseFileStore;
import com.vivo.speechsdk.filestore.FileStoreManager;
import com.vivo.speechsdk.filestore.SimpleFileStore;
import com.vivo.speechsdk.filestore.WavFileStore;

import java.io.File;

public class VadDebugger {

    private static final String DEBUG_MODE_TAG = "VADDebugMode";

    private String basePath;
    /**
     * Lives across calls on this object rather than on a session. It is null when no file is open.
     */
    private BaseFileStore writer;
    private boolean enabled;

    public VadDebugger(String basePath, boolean debug) {
        this.basePath = basePath;
        this.enabled = debug;
    }

    public void onEvent(int event, int audioType, int mChannels, Object data, Bundle initParams) {
        //vad音频保存
        if (enabled && event == 1 && data != null) {
            byte[] audio = (byte[]) data;
            if (writer == null) {
                // A new file name is generated only when a writer is created, so all chunks up to
                // the next close share one file.
                String fileName = FileStoreManager.newFileName("");
                if (initParams != null){
                    String format = initParams.getString("key_save_audio_format","");
                    // The emptiness check is needed because any string, including the default "",
                    // is contained in ".wav". Values such as "wav" or ".wav" select WAV, while
                    // "pcm" falls to raw PCM.
                    if (!TextUtils.isEmpty(format) && ".wav".contains(format)){
                        String downloadFilePath = PathUtil.getPath(basePath, "vad", "wav");
                        FileStoreManager.pruneByCountAsync(downloadFilePath);
                        // The rate defaults to 16000 when unset. Output is mono at 16 bits.
                        int sampleRate = initParams.getInt("key_sample_rate", 16000);
                        WavFileStore.WavFormat wavFormat = new WavFileStore.WavFormat.Builder()
                                .setBitsPerSample(16)
                                .setChannels(1)
                                .setSampleRate(sampleRate)
                                .build();
                        writer = new WavFileStore(downloadFilePath + File.separator + fileName + ".wav", false, wavFormat);
                    }else{
                        String downloadFilePath = PathUtil.getPath(basePath, "vad", "pcm");
                        FileStoreManager.pruneByCountAsync(downloadFilePath);
                        writer = new SimpleFileStore(downloadFilePath + File.separator + fileName + ".pcm", false);
                    }
                }else {
                    String downloadFilePath = PathUtil.getPath(basePath, "vad", "pcm");
                    FileStoreManager.pruneByCountAsync(downloadFilePath);
                    writer = new SimpleFileStore(downloadFilePath + File.separator + fileName + ".pcm", false);
                }
            }
            // The whole chunk array is appended.
            writer.write(audio, 0, audio.length);
        }
        // vad结束回调
        if (enabled && event == 2) {
            closeWriter();
        }
    }

    /**
     * Calls finish(false) and clears the field. It does nothing if no file is open.
     */
    public void closeWriter() {
        if (writer != null) {
            writer.finish(false);
            this.writer = null;
        }
    }
}
