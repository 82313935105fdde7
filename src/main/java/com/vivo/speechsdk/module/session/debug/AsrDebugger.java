/*
 * Saves ASR debug audio and result logs under basePath when speech session events arrive. An audio
 * event (3) lazily opens one writer per audio type on the passed AsrSession and appends each chunk
 * to it. That session is remembered in a field, so later result (6) and end (10) events act on it.
 * Event 6 appends local-recognition lines to lasr/lasr.txt. Event 10 finishes the audio writers,
 * then either finishes the local log or appends one summary line to asr/asr.txt.
 */
package com.vivo.speechsdk.module.session.debug;

import android.os.BaseBundle;
import android.text.TextUtils;

import com.vivo.speechsdk.common.utils.PathUtil;
import com.vivo.speechsdk.common.utils.StringUtils;
import com.vivo.speechsdk.filestore.FileStore;
import com.vivo.speechsdk.filestore.FileStoreManager;
import com.vivo.speechsdk.filestore.SimpleFileStore;
import com.vivo.speechsdk.filestore.TextLogWriter;
import com.vivo.speechsdk.filestore.WavFileStore;
import com.vivo.speechsdk.module.session.data.AsrSession;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AsrDebugger {

    /**
     * Five fields in order: start time, end time, file name, sid and formatted result text. Both
     * lasr.txt and asr.txt lines use it.
     */
    private static final String LOG_FORMAT = "%s ==> %s ==> %s ==> %s: %s";
    private static final String DEBUG_MODE_TAG = "ASRDebugMode";

    private String basePath;
    private boolean enabled;
    /**
     * Set by each audio event that carries data and a session. Events 6 and 10 read this field,
     * not their session argument, so they do nothing until such an audio event has arrived.
     */
    private AsrSession session;

    public AsrDebugger(String basePath, boolean debug) {
        this.basePath = basePath;
        this.enabled = debug;
    }

    public void onEvent(int event, int audioType, int channelMask, Object data, AsrSession session) {
        // Only the audio branch checks enabled. The result and end branches below run whether or
        // not debug mode is on.
        if (enabled) {
            //音频回调处理
            if (event == 3 && data != null && session != null) {
                this.session = session;
                BaseBundle initParams = session.params;
                // The cast has no type check, so event 3 must carry a byte array.
                byte[] dataInfo = (byte[]) data;
                if(audioType == 1){
                    // The writer is created on the session's first chunk and reused after that, so
                    // every later chunk of this type is appended to the same file.
                    if (session.audioWriter == null){
                        if (initParams != null){
                            // A non-empty override renames the session before any path is built,
                            // so files opened later from session.fileName use the new name too.
                            String newFileName = initParams.getString("key_save_audio_filename");
                            if (!TextUtils.isEmpty(newFileName)){
                                session.fileName = newFileName;
                            }
                            String audioFileFormat = initParams.getString("key_save_audio_format", "");
                            if ("wav".equals(audioFileFormat)){
                                String wavFilePath = PathUtil.getPath(basePath, "asr", "wav");
                                // Old files in the target folder are pruned before the new file is
                                // added.
                                FileStoreManager.pruneByCountAsync(wavFilePath);
                                // The rate falls back to 16000 when the key is absent. Samples are
                                // fixed at 16 bits.
                                int sampleRate = initParams.getInt("key_sample_rate", 16000);
                                // 12 表示双声道
                                int mChannels = channelMask == 12 ? 2 : 1;
                                WavFileStore.WavFormat wavFormat = new WavFileStore.WavFormat.Builder()
                                        .setBitsPerSample(16)
                                        .setChannels(mChannels)
                                        .setSampleRate(sampleRate)
                                        .build();
                                session.audioWriter = new WavFileStore(wavFilePath + File.separator + session.fileName + ".wav", false, wavFormat);
                            }else {
                                String downloadFilePath = PathUtil.getPath(basePath, "asr", "pcm");
                                FileStoreManager.pruneByCountAsync(downloadFilePath);
                                session.audioWriter = new SimpleFileStore(downloadFilePath + File.separator + session.fileName + ".pcm", false);
                            }
                        }else {
                            String downloadFilePath = PathUtil.getPath(basePath, "asr", "pcm");
                            FileStoreManager.pruneByCountAsync(downloadFilePath);
                            session.audioWriter = new SimpleFileStore(downloadFilePath + File.separator + session.fileName + ".pcm", false);
                        }
                    }
                    session.audioWriter.write(dataInfo, 0, dataInfo.length);
                }
                // Opus data is always stored raw, whatever key_save_audio_format says.
                if (audioType == 3){ //opus
                    if (session.opusWriter == null){
                        String downloadFilePath = PathUtil.getPath(basePath, "asr", "opus");
                        FileStoreManager.pruneByCountAsync(downloadFilePath);
                        session.opusWriter = new SimpleFileStore(downloadFilePath + File.separator + session.fileName + ".opus", false);
                    }
                    session.opusWriter.write(dataInfo, 0, dataInfo.length);
                }
                // Mirrors the audioType 1 branch but goes to the asr/vad folder, is always mono
                // and has no filename override.
                if (audioType == 2) {
                    if (session.vadWriter == null){
                        if (initParams != null){
                            String audioFileFormat = initParams.getString("key_save_audio_format", "");
                            if ("wav".equals(audioFileFormat)){
                                String wavFilePath = PathUtil.getPath(basePath, "asr", "vad");
                                FileStoreManager.pruneByCountAsync(wavFilePath);
                                int sampleRate = initParams.getInt("key_sample_rate", 16000);
                                WavFileStore.WavFormat wavFormat = new WavFileStore.WavFormat.Builder()
                                        .setBitsPerSample(16)
                                        .setChannels(1)
                                        .setSampleRate(sampleRate)
                                        .build();
                                session.vadWriter = new WavFileStore(wavFilePath + File.separator + session.fileName + ".wav", false, wavFormat);
                            }else {
                                String downloadFilePath = PathUtil.getPath(basePath, "asr", "vad");
                                FileStoreManager.pruneByCountAsync(downloadFilePath);
                                session.vadWriter = new SimpleFileStore(downloadFilePath + File.separator + session.fileName + ".pcm", false);
                            }
                        }else {
                            String downloadFilePath = PathUtil.getPath(basePath, "asr", "vad");
                            FileStoreManager.pruneByCountAsync(downloadFilePath);
                            session.vadWriter = new SimpleFileStore(downloadFilePath + File.separator + session.fileName + ".pcm", false);
                        }
                    }
                    session.vadWriter.write(dataInfo, 0, dataInfo.length);
                }
            }
        }
        // Runs only for a local-recognition session that already has result text.
        if (event == 6 && this.session != null && this.session.isLasr && !TextUtils.isEmpty(this.session.resultText)) {
            if (this.session.lasrWriter == null) {
                //本地asr 结果回调
                String downloadFilePath = PathUtil.getPath(basePath, "lasr");
                // The writer is kept on the session, so each later event 6 appends to it until
                // event 10 finishes it.
                this.session.lasrWriter = new TextLogWriter(downloadFilePath + File.separator + "lasr.txt", true);
            }
            String result = String.format(LOG_FORMAT,
                    formatTime(this.session.startTime),
                    formatTime(this.session.endTime),
                    this.session.fileName+".pcm",
                    this.session.sid,
                    StringUtils.formatStr(this.session.resultText));
            this.session.lasrWriter.write(result + "\n");
        }
        if (event == 10) {
            // Audio writers are finished before any result log is closed or written.
            stopWriters();
            if (this.session != null){
                if (this.session.isLasr){
                    if (this.session.lasrWriter != null){
                        this.session.lasrWriter.finish(false);
                    }
                }else{
                    writeSummary();
                }
            }
        }
    }

    /**
     * Opens a fresh writer on asr/asr.txt on each call, writes one line and finishes it at once.
     * Nothing happens if no session has been seen.
     */
    private void writeSummary() {
        if (session != null){
            String downloadFilePath = PathUtil.getPath(basePath, "asr");
            FileStore writer = new TextLogWriter(downloadFilePath + File.separator + "asr.txt", true);
            String result = String.format(LOG_FORMAT,
                    formatTime(session.startTime),
                    formatTime(session.endTime),
                    session.fileName+".pcm",
                    session.sid,
                    StringUtils.formatStr(session.resultText));
            writer.write(result + "\n");
            writer.finish(false);
        }
    }

    /**
     * A new formatter is built per call because SimpleDateFormat keeps mutable state. The pattern
     * keeps milliseconds.
     */
    private String formatTime(long time){
        SimpleDateFormat dateFormat
                = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        Date date = new Date(time);
        return dateFormat.format(date);
    }

    /**
     * Calls finish(true) on each writer that exists but leaves the references set on the session.
     */
    public void stopWriters() {
        if (session != null) {
            if (session.audioWriter != null) {
                session.audioWriter.finish(true);
            }
            if (session.opusWriter != null) {
                session.opusWriter.finish(true);
            }
            if (session.vadWriter != null) {
                session.vadWriter.finish(true);
            }
        }
    }
}
