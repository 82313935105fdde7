/*
 * Builds the recorder each speech session asks for, chosen by values in a Bundle. An audio source
 * type of 0 gives a microphone recorder, optionally kept in a cache keyed by its audio parameters
 * so later sessions with the same parameters share one instance. Any other source type gives a
 * file-backed recorder: an app asset for sources prefixed "assets:", otherwise a file path. When
 * key_inner_record is false no recorder is made and null is returned.
 */
package com.vivo.speechsdk.module.record;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Looper;

import com.vivo.speechsdk.core.ModuleFactory;
import com.vivo.speechsdk.core.ServiceFactory;
import com.vivo.speechsdk.common.module.AbsModule;
import com.vivo.speechsdk.common.module.ModuleAnno;
import com.vivo.speechsdk.common.module.ModuleManager;
import com.vivo.speechsdk.common.utils.LogUtil;
import com.vivo.speechsdk.module.api.record.IRecord;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

@ModuleAnno(lazyLoad = true)
public class RecordModule extends AbsModule {
    private static final String TAG = "RecordModule";
    private Map<String, IRecord> recordCache = new HashMap<>();

    /**
     * Each cached recorder is released, but entries stay in the map, so a later lookup with an old
     * key still finds the released object.
     */
    private void releaseAll() {
        Iterator<Map.Entry<String, IRecord>> iterator = recordCache.entrySet().iterator();
        while (iterator.hasNext()) {
            iterator.next().getValue().release();
        }
    }

    private final ServiceFactory<IRecord> factory = new ServiceFactory<IRecord>() {

        @Override
        public IRecord create(Bundle bundle, Looper workLooper) {
            IRecord recorder = null;
            // Defaults to true, so a bundle without this key still gets a recorder.
            if (bundle.getBoolean("key_inner_record", true)) {
                boolean cache = bundle.getBoolean("key_record_cache_enable", false);

                int sourceType = bundle.getInt("key_audio_source_type", 0);
                if (sourceType == 0) {
                    int hashCode = bundle.getInt("key_engine_hash_code");
                    int mediaSource = bundle.getInt("key_audio_source", MediaRecorder.AudioSource.MIC);
                    int sampleRateInHz = bundle.getInt("key_sample_rate", 16000);
                    int channel = bundle.getInt("key_channel_config", AudioFormat.CHANNEL_IN_MONO);
                    int bitDepth = bundle.getInt("key_audio_format", AudioFormat.ENCODING_PCM_16BIT);
                    int sessionId = bundle.getInt("key_session_id", AudioManager.AUDIO_SESSION_ID_GENERATE);
                    boolean bluetoothScoOn = bundle.getBoolean("key_bluetooth_sco_on", false);
                    boolean silenceMonitor = bundle.getBoolean("key_record_silence_monitor", false);
                    // Without caching, each call makes a new recorder that the module keeps no
                    // reference to.
                    if (!cache) {
                        recorder = new AudioRecordRecorder(mediaSource, sampleRateInHz, channel, bitDepth, sessionId,
                                true, bluetoothScoOn, silenceMonitor, hashCode);
                    } else {
                        // The five values are joined without separators; with the defaults MIC
                        // (1), 16000, CHANNEL_IN_MONO (16), PCM 16-bit (2) and session 0 the key
                        // is "1160001620".
                        String key = String.valueOf(mediaSource) + String.valueOf(sampleRateInHz) + String.valueOf(channel)
                                + String.valueOf(bitDepth) + String.valueOf(sessionId);

                        recorder = recordCache.get(key);

                        // Only one parameter set is cached at a time in effect: a miss releases
                        // every recorder made for earlier keys before making the new one.
                        if (null == recorder) {
                            //first get recorder，release old ones
                            releaseAll();
                            recorder = new AudioRecordRecorder(mediaSource, sampleRateInHz, channel, bitDepth, sessionId,
                                    false, bluetoothScoOn, silenceMonitor, hashCode);
                            recordCache.put(key, recorder);
                        } else if (recorder.isInit()) {
                            //Using the same parameter，reuse the previous recorder
                            LogUtil.i(TAG, "use record cache");
                        } else {
                            //old recorder is not initialized，create a new one
                            recorder = new AudioRecordRecorder(mediaSource, sampleRateInHz, channel, bitDepth, sessionId,
                                    false, bluetoothScoOn, silenceMonitor, hashCode);
                            recordCache.put(key, recorder);
                        }
                    }
                } else {
                    String source = bundle.getString("key_audio_source");
                    int sourceFileType = bundle.getInt("key_source_file_type");
                    int sampleRateInHz = bundle.getInt("key_sample_rate", 16000);
                    int numChannels = bundle.getInt("key_channel_config", AudioFormat.CHANNEL_IN_MONO);
                    // File sources are always read as 16-bit samples, whatever the bundle holds.
                    int bitsPerSample = 16;
                    int recordInterval = bundle.getInt("key_record_interval", FileRecord.DEFAULT_INTERVAL);
                    long filePosition = bundle.getLong("key_file_record_position", 0L);

                    // AudioFormat.CHANNEL_IN_MONO = 16 AudioFormat.CHANNEL_IN_STEREO = 12
                    int channel = numChannels == AudioFormat.CHANNEL_IN_MONO ? 1 : 2;
                    // The prefix is removed to get the path inside the app's assets, opened
                    // through the speech context's Android Context.
                    if (source.startsWith("assets:")) {
                        String assetPath = source.replace("assets:", "");
                        recorder = new FileRecord(ModuleManager.getInstance().getSpeechContext().getContext(), assetPath,
                                sourceFileType, sampleRateInHz, channel, bitsPerSample, recordInterval, filePosition);
                    } else {
                        // Any source without the assets prefix is taken as a file path, with a
                        // "path:" prefix removed if present.
                        String path = source.replace("path:", "");
                        recorder = new FileRecorder(path, sourceFileType, sampleRateInHz, channel, bitsPerSample, recordInterval, filePosition);
                    }
                }
            }
            return recorder;
        }
    };

    @Override
    public <T extends ModuleFactory> T getFactory() {
        // Unchecked cast: the caller's type argument must be a supertype of the ServiceFactory
        // held here.
        return (T) factory;
    }
}
