/*
 * Holds integer event ids and the String keys that name values attached to those events, together
 * with three error-source values (1 to 3). The TTS event ids are built from the base EVENT, so
 * EVENT_TTS_COMPLETED, EVENT_PLAYED_FRAME and EVENT_TOTAL_BYTE resolve to 6001, 6002 and 6003.
 * Other ids sit in the 5000s, plus EVENT_TC_RESULT at 7000. Every member is a static constant, and
 * the private constructor prevents instances.
 */
package com.vivo.speechsdk.api;

/**
 * 包含内部引擎类型、WE引擎版本、以及录音音量信息的事件类型及对应的key值的定义。<br/>
 */
public final class SpeechEvent {

    /**
     * from ym self.
     */
    public static final int ERROR_FROM_YM = 1;

    /**
     * from cloud.
     */
    public static final int ERROR_FROM_CLOUD = 2;

    /**
     * from engine.
     */
    public static final int ERROR_FROM_ENGINE = 3;

    /**
     * 合成事件基准值
     */
    public static final int EVENT = 6000;

    /**
     * 合成完成事件
     */
    public static final int EVENT_TTS_COMPLETED = EVENT + 1;

    /**
     * 播放音频帧
     */
    public static final int EVENT_PLAYED_FRAME = EVENT + 2;

    /**
     * 获取已经合成音频的总的字节大小
     */
    public static final int EVENT_TOTAL_BYTE = EVENT + 3;

    /**
     * Uses 7000, outside both the 5000-series ids and the 6000 base used for the TTS events.
     */
    public static final int EVENT_TC_RESULT = 7000;

    /**
     * Session描述
     */
    public static final int EVENT_SESSION_INFO = 5010;

    /**
     * 识别服务器超时
     */
    public static final int EVENT_ASR_SERVER_TIMEOUT = 5008;

    /**
     * 引擎类型
     */
    public static final int EVENT_ENGINE_TYPE = 5009;

    /**
     * 错误
     */
    public static final int EVENT_ERROR = 5002;

    /**
     * 检测到语音开始
     */
    public static final int EVENT_VAD_BEGIN = 5012;

    /**
     * 检测到语音结束
     */
    public static final int EVENT_VAD_END = 5013;

    /**
     * Codes 5014 to 5017 continue the 5000-series ids directly after EVENT_VAD_END (5013).
     */
    public static final int EVENT_VOLUME = 5014;

    public static final int EVENT_NET_INFO = 5015;

    public static final int EVENT_MICROPHONE_COUNT = 5016;

    public static final int EVENT_RECORD_CONFIG = 5017;

    /**
     * 会话sid
     */
    public static final int EVENT_SID = 5003;

    /**
     * 引擎初始化超时
     */
    public static final int EVENT_ENGINE_INIT_TIMEOUT = 5011;

    /**
     * 错误码
     */
    public static final String KEY_ERROR_CODE = "key_error_code";

    /**
     * 错误描述
     */
    public static final String KEY_ERROR_MSG = "key_error_msg";

    /**
     * The key strings must stay distinct from each other, because each one names a separate value
     * within the same event payload.
     */
    public static final String KEY_AUDIO = "key_audio";

    public static final String KEY_BUNDLE = "key_bundle";

    /**
     * 错误来源
     */
    public static final String KEY_ERROR_FROM = "key_error_from";

    /**
     * 错误原因描述
     */
    public static final String KEY_REASON = "key_reason";

    /**
     * 事件种类
     */
    public static final String KEY_EVENT_TYPE = "key_event_type";

    /**
     * 当前使用的引擎类型
     */
    public static final String KEY_ENGINE_TYPE = "key_engine_type";

    /**
     * 会话sid
     */
    public static final String KEY_SID = "key_sid";

    /**
     * 数据分段id
     */
    public static final String KEY_SEGMENT_ID = "key_segment_id";

    /**
     * 网络类型名称
     */
    public static final String KEY_NETWORK_TYPE_NAME = "key_network_type_name";
    /**
     * 网络信号强度
     */
    public static final String KEY_SIGNAL_STRENGTH = "key_signal_strength";
    /**
     * 首个文本耗时
     */
    public static final String KEY_SINFO_FIRST_TEXT_DUR = "key_fir_txt_dur";

    /**
     * These keys have no comments of their own; each one follows the "key_" prefix pattern used
     * above.
     */
    public static final String KEY_FRAME_COUNT = "key_frame_count";

    public static final String KEY_MICROPHONE_COUNT = "key_microphone_count";

    public static final String KEY_TOTAL_BYTE = "key_total_byte";

    public static final String KEY_TTS_COMPLETED = "key_complete";

    public static final String KEY_VAD_BEGIN = "key_vad_begin";

    public static final String KEY_VAD_END = "key_vad_end";

    public static final String KEY_VOLUME = "key_volume";

    public static final String KEY_ONE_WORD_BYTE = "key_one_word_byte";

    public static final String KEY_TOTAL_BYTE_TYPE = "key_total_byte_type";

    public static final String KEY_ASR_RESULT = "key_asr_result";

    public static final String KEY_ARG1 = "key_arg1";

    public static final String KEY_ARG2 = "key_arg2";

    public static final String KEY_RECORD_SILENCE = "key_record_silence";

    /**
     * Being private, this constructor prevents any instance from being created, so members can
     * only be reached statically.
     */
    private SpeechEvent() {
    }
}
