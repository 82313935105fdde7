/*
 * Synthesizes speech over HTTP and saves the audio to a file. init combines the init and module
 * bundles, takes the "Net" factory from ModuleManager and creates or re-initializes an
 * HttpService. start needs that service to report itself initialized, then settles the output
 * path, writes it back into the request bundle and hands the bundle and listener to HttpService.
 * stop and destroy both call releaseHttpService. connect and uploadText do nothing, and
 * getSupportSpeakers returns null.
 */
package com.vivo.speechsdk.module.ttsonline;

import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.speechsdk.core.SpeechContext;
import com.vivo.speechsdk.common.module.ModuleManager;
import com.vivo.speechsdk.common.utils.BundleUtils;
import com.vivo.speechsdk.common.utils.LogUtil;
import com.vivo.speechsdk.module.api.net.INetFactory;
import com.vivo.speechsdk.module.api.tts.ITTSService;
import com.vivo.speechsdk.module.api.tts.TTSServiceListener;
import com.vivo.speechsdk.module.ttsonline.net.HttpService;

import java.io.File;

public class HttpTtsService implements ITTSService {
    private static final String TAG = "Online_TTSServiceImpl";
    private INetFactory netFactory;
    private HttpService httpService;
    private Bundle initBundle;
    private Bundle moduleBundle;
    private TTSServiceListener listener;
    private SpeechContext context;

    public HttpTtsService(Bundle bundle, SpeechContext context) {
        this.context = context;
        this.moduleBundle = bundle;
    }

    @Override
    public int init(Bundle initBundle) {
        this.initBundle = initBundle;
        BundleUtils.merge(initBundle, moduleBundle);
        netFactory = (INetFactory) ModuleManager.getInstance().getFactory("Net");
        initHttpService("engine init ");
        return 0;
    }

    @Override
    public int start(Bundle bundle, TTSServiceListener listener) {
        // 检查是否初始化过，没有初始化的话不允许执行合成
        if (httpService == null || !httpService.isInit()) {
            // Returned when init was never called or the HttpService reports that it is not
            // initialized; nothing is synthesized.
            return 40001;
        }
        this.listener = listener;
        BundleUtils.merge(bundle, initBundle);
        String filePath = bundle.getString("key_save_audio_path");
        // The default 3 selects ".mp3", which is the type that TTSOnlineModule routes to this
        // class.
        int encodeType = bundle.getInt("key_audio_encode", 3);
        if (!TextUtils.isEmpty(filePath)) {
            try {
                String suffix = getAudioSuffix(encodeType);
                // The suffix is added only when the path neither ends with a separator nor already
                // has it. For example, "/sdcard/a" with type 3 becomes "/sdcard/a.mp3", while a
                // path ending in a separator is kept unchanged.
                if (!(filePath.charAt(filePath.length() - 1) == File.separatorChar)
                        && !filePath.endsWith(suffix)) {
                    filePath = filePath + getAudioSuffix(encodeType);
                }
                File file = new File(filePath);
                if (file.isDirectory()) {
                    return 40108;
                }
                // For a bare file name such as "a.mp3", getParentFile() returns null. The
                // resulting NullPointerException lands in the catch below and start returns 40108.
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
                if (!file.exists()) {
                    file.createNewFile();
                }
            } catch (Exception e) {
                // Any exception while preparing the file fails the request with 40108. The boolean
                // results of mkdirs and createNewFile are not checked.
                return 40108;
            }
        } else {
            // With no path given, the file is named "<millis>" plus the suffix inside workDir +
            // "tts/audio". For type 3 that gives workDir + "tts/audio/<millis>.mp3". This branch
            // does not create the directory.
            StringBuilder builder = new StringBuilder(context.getWorkDir());
            builder.append("tts").append(File.separator).append("audio");
            filePath = builder.toString();
            builder = new StringBuilder(filePath);
            builder.append(File.separator).append(System.currentTimeMillis()).append(getAudioSuffix(encodeType));
            filePath = builder.toString();
            LogUtil.d(TAG, "save audio path | " + filePath);
        }
        if (httpService != null) {
            // The final path goes back into the bundle under the same key, so HttpService reads
            // the resolved file name instead of the caller's value.
            bundle.putString("key_save_audio_path", filePath);
            httpService.start(bundle, this.listener);
        }
        return 0;
    }

    /**
     * Maps 0 to pcm, 1 to opus, 2 to wav and 3 to mp3. Any other value falls back to ".audio".
     */
    private String getAudioSuffix(int encodeType) {
        String suffix;
        switch (encodeType) {
            case 0:
                suffix = ".pcm";
                break;
            case 1:
                suffix = ".opus";
                break;
            case 2:
                suffix = ".wav";
                break;
            case 3:
                suffix = ".mp3";
                break;
            default:
                suffix = ".audio";
                break;
        }
        return suffix;
    }

    @Override
    public void destroy() {
        LogUtil.i(TAG, "user destory");
        releaseHttpService();
    }

    private void releaseHttpService() {
        if (httpService != null) {
            httpService.destroy();
        }
    }

    @Override
    public void connect() {

    }

    /**
     * The HttpService is created once and then reused. init() runs on every call, so calling init
     * again re-initializes the existing instance.
     */
    private void initHttpService(String forWhat) {
        if (httpService == null) {
            LogUtil.d(TAG, "init web socket by " + forWhat);
            httpService = new HttpService(netFactory);
        }
        httpService.init();
    }

    @Override
    public void uploadText(String s, long l) {

    }

    @Override
    public String getSupportSpeakers() {
        return null;
    }

    @Override
    public void stop() {
        releaseHttpService();
    }
}
