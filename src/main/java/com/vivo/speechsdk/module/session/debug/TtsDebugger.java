/*
 * Writes synthesized TTS audio for the current session to a debug file when debug mode is on. Each
 * audio event (3) appends one frame to a writer opened lazily on the session returned by
 * TtsSessionManager. Events 10, 16 and 11 finish and clear that writer, and finishStream does the
 * same with finish(true).
 */
package com.vivo.speechsdk.module.session.debug;

import com.vivo.speechsdk.common.utils.PathUtil;
import com.vivo.speechsdk.filestore.FileStoreManager;
import com.vivo.speechsdk.filestore.SimpleFileStore;
import com.vivo.speechsdk.module.api.tts.AudioInfo;
import com.vivo.speechsdk.module.session.TtsSessionManager;
import com.vivo.speechsdk.module.session.data.TtsSession;

import java.io.File;

public class TtsDebugger {

    private static final String DEBUG_MODE_TAG = "TTSDebugMode";

    private String basePath;
    private boolean enabled;

    public TtsDebugger(String basePath, boolean debug) {
        this.basePath = basePath;
        this.enabled = debug;
    }

    /**
     * This method writes only when enabled and a current session exists.
     */
    public void onEvent(int event, int type, int mChannels, Object data) {
        // The session comes from the manager singleton on every call, not from the caller.
        TtsSession session = TtsSessionManager.getInstance().getSessionData();
        if (!enabled || session == null) {
            return;
        }
        //合成音频数据回调
        if (event == 3) {
            // An empty final callback is skipped before any file is created.
            AudioInfo dataInfo = (AudioInfo) data;
            //兼容结束回调中数据为空的楚湖场景
            if (dataInfo == null || dataInfo.mTotalTextLength == 0){
                return;
            }
            if (session.ttsWriter == null) {
                // Example: type 4 with mIsPreSynthesized 1 writes tts/pre_opus/<fileName>.opus,
                // while any other type without the flag writes tts/pcm/<fileName>.pcm.
                String fileExtension = 4 == type ? "opus" : "pcm";
                String downloadFilePath = PathUtil.getPath(basePath, "tts", dataInfo.mIsPreSynthesized == 1 ? "pre_" + fileExtension : fileExtension);
                FileStoreManager.pruneByCountAsync(downloadFilePath);
                session.ttsWriter = new SimpleFileStore(downloadFilePath + File.separator + session.fileName + (4 == type ? ".opus" : ".pcm"), false);
            }
            // Only the first mFrameLength bytes of mFrame are written.
            session.ttsWriter.write(dataInfo.mFrame, 0, dataInfo.mFrameLength);
            // Status 2 or 3 finishes the file but keeps the reference. The end events below finish
            // it again and then clear it.
            if (dataInfo.mStatus == 2 || dataInfo.mStatus == 3) {
                session.ttsWriter.finish(false);
            }
        }
        // 合成结束回调
        if (event == 10 || event == 16 || event == 11) {
            if (session.ttsWriter != null) {
                session.ttsWriter.finish(false);
                session.ttsWriter = null;
            }
        }
    }

    /**
     * Same as the end-event branch but calls finish(true). It does nothing without a current
     * session or open writer.
     */
    public void finishStream(){
        TtsSession session = TtsSessionManager.getInstance().getSessionData();
        if (session != null){
            if (session.ttsWriter != null) {
                session.ttsWriter.finish(true);
                session.ttsWriter = null;
            }
        }
    }
}
