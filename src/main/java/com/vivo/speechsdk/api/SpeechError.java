/*
 * Defines the SDK's integer error codes and an Exception subclass that carries one code with a
 * readable description. The codes fall into value ranges: general 10000s, client 11000s, recording
 * 12100s, network 15000s, SDK setup 20000s, engine and recognition 30000s, TTS 40000s, file upload
 * 60000s, and resource or native-engine 90000s. Each constructor sets mCode and mDescription once.
 * The description comes from a lookup of the code in getErrorDescribe, from a non-empty caller
 * message, or from a wrapped exception. No member writes the two fields after construction;
 * getCode, getDescription and toString only read them.
 */
package com.vivo.speechsdk.api;

import android.text.TextUtils;

import com.vivo.speechsdk.api.language.ResourceCN;

/**
 * 包含SDK各模块没有初始化、运行出错
 * 的错误类型、错误详细描述。
 *                                    <br/>
 *   [错误码]                         <br/>
 *  异常捕获依据
 * <p>
 * <strong>错误码区间:</strong>
 * <pre>
 *       [ 0]~______________________成功__________________________
 *      [10000]~____________________通用错误______________________
 *      [20000]~____________________SDK错误__________________________
 *      [30000]~____________________ASR错误__________________________
 *      [40000]~____________________TTS错误_________________________
 * </pre>
 */
public final class SpeechError extends Exception {

    /* ----------------------- successful ------------------------- */
    public static final int SUCCESS = 0;

    /* ---------------------- general error ---------------------- */
    public static final int ERROR_UNKNOWN = 10001;
    /**
     * 针对特殊功能，机型不支持并抛出本异常
     */
    public static final int ERROR_NOT_SUPPORT = 10002;

    /* ---------------------- client error ----------------------- */
    public static final int ERROR_MODULE_NOT_FOUND = 11000;
    /**
     * Client-side failures use the 11000 block, apart from the general 10000 block above.
     */
    public static final int ERROR_ILLEGAL_STATE = 11001;
    public static final int ERROR_NO_PERMISSION = 11002;

    /* ------------------------ sdk error ------------------------ */
    public static final int ERROR_VIVO_SPEECH_SDK_NOT_INIT = 20002;
    // 找不到语音核心，初始化失败
    public static final int ERROR_CANNOT_FIND_VIVO_SPEECH_CORE = 20004;
    /**
     * SDK and module setup failures use the 20000s; the values have gaps, so the numbers cannot be
     * assumed to be contiguous.
     */
    public static final int ERROR_INIT_MODULE_FAILED = 20006;
    public static final int ERROR_VAD_INIT_FAILED = 20010;

    /* ------------------------------------------------------------ */

    public static final int ERROR_NO_CONTEXT = 20101;
    /**
     * Codes 20102 to 20107 each name one item of device or app information that was missing when
     * the SDK was initialised.
     */
    public static final int ERROR_SDK_INIT_NO_IMEI = 20102;
    public static final int ERROR_SDK_INIT_NO_MODEL = 20103;
    public static final int ERROR_SDK_INIT_NO_SYSVER = 20104;
    public static final int ERROR_SDK_INIT_NO_APPVER = 20105;
    public static final int ERROR_SDK_INIT_NO_PRODUCT = 20106;
    public static final int ERROR_SDK_INIT_NO_ANDROID_VERSION = 20107;
    public static final int ERROR_SDK_INIT_INVALID_ENGINE_MODE = 20108;
    public static final int ERROR_NO_PACKAGE_NAME = 20109;
    public static final int ERROR_SDK_INIT_PKG_INVALID = 20110;

    /* ------------------------------------------------------------ */

    // sdk init error
    public static final int ERROR_NO_APPLICATION = 20111;
    /**
     * The setup checks continue in order from 20111, one code for each required input.
     */
    public static final int ERROR_NO_PARAMS = 20112;
    public static final int ERROR_SDK_INIT_NO_VAID = 20113;

    /**
     * Codes 20114 to 20117 report credential or configuration values that are missing or invalid
     * at SDK setup.
     */
    public static final int ERROR_SDK_INIT_NO_APPID = 20114;
    public static final int ERROR_SDK_INIT_NO_API_KEY = 20115;
    public static final int ERROR_SDK_INIT_INVALID_CONN_KEEP_TIME = 20116;
    public static final int ERROR_SDK_INIT_INVALID_USER_ID = 20117;

    /* ------------------------------------------------------------ */

    public static final int ERROR_ENGINE_INIT_FAILED = 30002;
    /**
     * Engine lifecycle and remote-connection failures share the 3000x block with
     * ERROR_ENGINE_NOT_INIT (30001), which is declared near the end of the class.
     */
    public static final int ERROR_ENGINE_INIT_BUNDLE_NULL = 30003;
    public static final int ERROR_ENGINE_HAVE_BEEN_DESTROY = 30004;
    // 初始化音量化失败
    public static final int ERROR_VOLUME_INIT_FAILED = 30005;
    public static final int ERROR_REMOTE_SERVER_DISCONNECTED = 30006;
    public static final int ERROR_REMOTE_COMMUNICATION_FAILURE = 30007;
    public static final int ERROR_ENGINE_INIT_TIMEOUT = 30008;

    /* ------------------------------------------------------------ */

    /**
     * 引擎正在销毁，不允许创建引擎。
     */
    public static final int ERROR_ENGINE_DESTROYING = 30009;

    /* ------------------------------------------------------------ */

    public static final int ERROR_PARAMS_SESSION_ID = 30101;
    /**
     * Codes 30101 to 30115 report invalid session, audio capture, timeout and engine-selection
     * parameters, one code for each parameter.
     */
    public static final int ERROR_PARAMS_AUDIO_SOURCE = 30102;
    public static final int ERROR_PARAMS_SAMPLE_RATE_HZ = 30103;
    public static final int ERROR_PARAMS_CHANNEL_CONFIG = 30104;
    public static final int ERROR_PARAMS_AUDIO_FORMAT = 30105;
    public static final int ERROR_PARAMS_TTS_TIME_OUT = 30106;
    public static final int ERROR_PARAMS_NLU_TIME_OUT = 30107;
    public static final int ERROR_PARAMS_ASR_TIME_OUT = 30108;

    /**
     * 识别前端静音超时时间参数错误
     */
    public static final int ERROR_PARAMS_VAD_FRONT_TIME = 30109;
    /**
     * 识别后端点时间参数错误
     */
    public static final int ERROR_PARAMS_VAD_END_TIME = 30110;
    public static final int ERROR_PARAMS_REQUEST_MODE = 30111;
    public static final int ERROR_PARAMS_BUSINESS_NAME = 30112;
    public static final int ERROR_PARAMS_ENGINE_NOT_SUPPORT = 30113;
    public static final int ERROR_PARAMS_ENGINE_TYPE = 30114;
    public static final int ERROR_PARAMS_SAVE_PATH_ILLEGAL_ERROR = 30115;

    /**
     * Its value, 30126, comes after ERROR_LOW_MEMORY (30125), which is declared further down, and
     * not after its neighbours here.
     */
    public static final int ERROR_PARAMS_SPEAKER_NOT_SUPPORT = 30126;

    /* ------------------------------------------------------------ */

    public static final int ERROR_AUDIO_SAVE_FILE_TYPE_NOT_SUPPORT = 30116;

    /* ------------------------------------------------------------ */

    public static final int ERROR_RES_NOT_FOUND = 30118;
    /**
     * These codes report failures of native engine operations such as feed, start, stop and
     * destroy, or a call made before start.
     */
    public static final int ERROR_FEED_DATA_FAILED = 30120;
    public static final int ERROR_NATIVE_START_FAILED = 30121;
    public static final int ERROR_NATIVE_STOP_FAILED = 30122;
    public static final int ERROR_NATIVE_DESTORY_FAILED = 30123;
    public static final int ERROR_NOT_STARTED = 30124;
    public static final int ERROR_RECOGNIZE_VAD_INIT_ERROR = 30401;

    /* ------------------------------------------------------------ */

    public static final int ERROR_VAD_BEGINE_CHECK = 30200;
    /**
     * The 30200 block covers runtime recognition outcomes, including timeouts, no speech,
     * interruption and a busy engine.
     */
    public static final int ERROR_ASR_RESULT_TIME_OUT = 30201;
    public static final int ERROR_NLU_RESULT_TIME_OUT = 30203;
    public static final int ERROR_SERVER_TIMEOUT = 30205;
    public static final int ERROR_NO_SPEAK = 30206;
    public static final int ERROR_RECOGNIZING_INTERRUPTED = 30207;
    public static final int ERROR_RECOTNIZING_MSP_TIMEOUT = 30208;
    public static final int ERROR_RECOGNIZING_VAD_END_CHECK = 30209;
    public static final int ERROR_RECOGNIZING_PCM_POLL_THREAD_EXCEPTION = 30210;
    public static final int ERROR_ENGINE_BUSY = 30211;
    // parse result exception.
    public static final int ERROR_RECOGNIZING_PARSE_RESULT_EXCEPTION = 30212;
    /**
     * 识别成功，没有有效语音
     */
    public static final int ERROR_RECOGNIZE_NO_RESULT_DATA = 30213;
    public static final int ERROR_RECOGNIZING_LOW_NET = 30214;
    public static final int ERROR_QUICK_START_STOP = 30215;

    /* ------------------------热词--------------------------- */

    public static final int ERROR_HOT_WORD_UPDATE_FAILED = 30300;
    /**
     * Hot-word failures share the 30300 block: an update failure, invalid parameters, and an
     * encryption failure.
     */
    public static final int ERROR_HOT_WORD_PARAMS_INVAILD = 30301;
    public static final int ERROR_HOT_WORD_ENCRYPT_FAILED = 30302;

    /* ------------------------网络握手--------------------------- */
    public static final int ERROR_NET_WS_HANDSHARK_PARAMS_ENCODE_ERROR = 30501;

    /* ------------------------音量--------------------------- */

    // 音量
    public static final int ERROR_PARAMS_VOLUME_NOT_SUPPORT = 40037;

    /* ------------------------------------------------------------ */

    // 语速
    public static final int ERROR_PARAMS_SPEED_NOT_SUPPORT = 40038;

    /* ------------------------------------------------------------ */

    // 音调
    public static final int ERROR_PARAMS_PITCH_NOT_SUPPORT = 40046;

    /* ------------------------------------------------------------ */

    // 文本长度
    public static final int ERROR_TEXT_LENGTH_LIMITED = 40045;

    /* ------------------------------------------------------------ */

    public static final int ERROR_TTS_LANGUAGE_NOT_SUPPORT = 40048;

    /* ------------------------------------------------------------ */

    public static final int ERROR_SYNTHESIZE_ENGINE_NOT_INIT = 40001;
    /**
     * TTS codes run from 40001 to 40114 with gaps, all above BASE_TTS.
     */
    public static final int ERROR_SYNTHESIZE_ENGINE_INIT_FAILED = 40002;
    public static final int ERROR_SYNTHESISE_CONTEXT_NOT_NULL = 40032;
    public static final int ERROR_SYNTHESISE_PARAM_NOT_NULL = 40033;
    public static final int ERROR_SYNTHESISE_RES_NOT_FOUND = 40034;
    public static final int ERROR_SYNTHESISE_NO_TEXT = 40035;
    public static final int ERROR_SYNTHESISE_TEXTENCODE_NOT_SUPPORT = 40036;

    /**
     * 未获取到SynthesizerExt实例
     */
    public static final int ERROR_NOT_GET_SYNTHESIZEREXT = 40030;

    /**
     * TTS资源路径错误
     */
    public static final int ERROR_SYNTHESISE_TTS_RES_PATH_ERROR = 40031;

    /**
     * The TTS result timeout and player failure codes sit apart from the others at 40113 and
     * 40114.
     */
    public static final int ERROR_TTS_RESULT_TIME_OUT = 40113;
    // when play TTS
    public static final int ERROR_TTS_PLAYER_FAILED = 40114;

    /* ------------------------------------------------------------ */

    public final static int ERROR_RES_PATH = 90001;
    /**
     * The 90000 block covers resource and model loading, configuration, and native engine state
     * errors.
     */
    public final static int ERROR_RES_READ_FAILED = 90002;
    /**
     * 写数据错误
     */
    public final static int ERROR_RAW_WRITE_DATA = 90003;
    /**
     * 模型不存在
     */
    public final static int ERROR_RES_MODEL_NOT_EXIST = 90004;
    /**
     * 模型加载错误
     */
    public final static int ERROR_RES_MODEL_LOAD_ERROR = 90005;
    /**
     * 模型格式错误
     */
    public final static int ERROR_RES_MODEL_FORMAT_ERROR = 90006;
    public final static int ERROR_CFG_PARAM_FAILED = 90021;
    public final static int ERROR_CFG_LOG_INIT = 90022;
    public final static int ERROR_HAVE_START_EVER = 90023;
    public final static int ERROR_WRITE_DATA_FAILED = 90024;
    /**
     * 分配内存失败
     */
    public final static int ERROR_ALLOCATE_MEMORY_FAILED = 90025;
    /**
     * 引擎状态错误
     */
    public final static int ERROR_ENGINE_STATE = 90026;
    /**
     * 引擎调用cancel()
     */
    public final static int ERROR_ENGINE_CANCELED = 90027;
    /**
     * 文件上传SDK错误码(60000-60013)
     *
     */
    public static final int ERR_LASR_EMPTY_PATH = 60001;//本地文件路径为空: path is null or ""
    /**
     * The file-upload codes run consecutively from 60001 to 60013, and
     * ERR_LASR_UPLOADED_SUCCESSFULLY is included in that range.
     */
    public static final int ERR_LASR_FILE_NOT_EXIST_OR_FILELENGTH_0 = 60002;//本地文件不存在 file length =0
    public static final int ERR_LASR_FILE_OVER_SIZE = 60003;
    public static final int ERR_LASR_AUDIO_PARAM_ERR = 60004;
    public static final int ERR_LASR_ONLY_ONE_TASK = 60005;
    public static final int ERR_LASR_FILE_DIFFERENT = 60006;
    public static final int ERR_LASR_JSON_ERR = 60007;
    public static final int ERR_LASR_NETWORK = 60008;
    public static final int ERR_LASR_RESPONSE_FAIL = 60009;
    public static final int ERR_LASR_CALL_CANCEL = 60010;
    public static final int ERR_LASR_REQ_PARAM_ERR = 60011;
    public static final int ERR_LASR_LAST_FILE_NOT_UPLOAD = 60012;
    public static final int ERR_LASR_UPLOADED_SUCCESSFULLY = 60013;
    /* --------------------录音错误码-------------------- */

    /**
     * 录音初始化失败
     */
    public final static int ERROR_RECORD_INIT_FAILED = 12101;
    /**
     * Recording failures use 12101 to 12104, and 12105 for communication errors.
     */
    public final static int ERROR_RECORD_CREATE_FAILED = 12102;
    public final static int ERROR_RECORD_BUFFER_SIZE_ERROR = 12103;
    /**
     * 录音过程中发生错误
     */
    public final static int ERROR_RECORD_RECORDING_OCCUR_ERROR = 12104;

    /* -------------------------录音错误码----------------------------- */

    /**
     * 通讯错误
     */
    public final static int ERROR_IN_COMMUNICATION = 12105;

    /* ---------------------- 网络错误码----------------------------- */

    public final static int ERROR_NETWORK_UNAVAILABLE = 15001;
    /**
     * Codes 15102 to 15115 break network failures down by WebSocket stage and SSL cause, with
     * 15111 skipped.
     */
    public final static int ERROR_NETWORK_WS_ON_FAILED = 15102;
    public final static int ERROR_NETWORK_WS_ON_CLOSING = 15103;
    public final static int ERROR_NETWORK_WS_REMOTE_EXCEPTION = 15104;
    public final static int ERROR_NETWORK_WS_DNS_TIME_OUT = 15105;
    public final static int ERROR_NETWORK_WS_DNS_ERROR = 15106;
    public final static int ERROR_NETWORK_WS_PROTOCOL_ERROR = 15107;
    public final static int ERROR_NETWORK_WS_SSL_ERROR = 15108;
    public final static int ERROR_NETWORK_WS_IO_ERROR = 15109;
    public final static int ERROR_NETWORK_WS_PING_FAILED = 15110;
    public final static int ERROR_SSL_HANDSHAKE = 15112;
    public final static int ERROR_SSL_KEY = 15113;
    public final static int ERROR_SSL_PEER_UNVERIFIED = 15114;
    public final static int ERROR_SSL_PROTOCOL = 15115;

    /* ------------------------------------------------------------ */

    //asr & tts
    public static final int ERROR_ENGINE_NOT_INIT = 30001;

    /**
     * Shares the 301xx range with the parameter and resource codes above.
     */
    public static final int ERROR_LIBRARY_LOAD_FAILED = 30119;

    /**
     * 资源路径非法
     */
    public static final int ERROR_ILLEGAL_RES_PATH = 30117;

    /**
     * 内存不足
     */
    public static final int ERROR_LOW_MEMORY = 30125;

    /**
     * This is the lower bound of the TTS range described in the class comment; every TTS code in
     * this class is greater than it.
     */
    public static final int BASE_TTS = 40000;
    /**
     * Set by every constructor, and there is no setter, so getCode returns the code fixed when the
     * exception was built.
     */
    private int mCode;
    /**
     * Every constructor replaces this "" initial value, so getDescription never sees it directly.
     */
    private String mDescription = "";

    /**
     * This constructor does not pass a message to super, so getMessage() returns null. The text is
     * only available through getDescription() and toString().
     */
    public SpeechError(int code) {
        mCode = code;
        mDescription = getErrorDescribe(code);
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so either value falls back to the lookup.
     * For example, new SpeechError(ERROR_NO_PERMISSION, "") looks up 11002 for its description,
     * while getMessage() still returns "".
     */
    public SpeechError(int code, String msg) {
        super(msg);
        mCode = code;
        if (TextUtils.isEmpty(msg)) {
            mDescription = getErrorDescribe(mCode);
        } else {
            mDescription = msg;
        }
    }

    /**
     * The argument must not be null: e.toString() would throw NullPointerException. The code is
     * always ERROR_UNKNOWN (10001), and e becomes the cause. The description is e.toString(), for
     * example "java.io.IOException: closed".
     */
    public SpeechError(Exception e) {
        super(e);
        mCode = ERROR_UNKNOWN;
        mDescription = e.toString();
    }

    /**
     * Every description derived from a code in this class comes from ResourceCN.getDesc, so
     * changing that mapping changes the text for both the first and second constructors.
     */
    public static String getErrorDescribe(int errorCode) {

        return ResourceCN.getDesc(errorCode);
    }

    /**
     * Compare the result with the constants above to tell which failure occurred.
     */
    public int getCode() {
        return mCode;
    }

    /**
     * Holds the caller's message, the looked-up text, or the wrapped exception's toString,
     * depending on which constructor was used.
     */
    public String getDescription() {
        return mDescription;
    }

    @Override
    public String toString() {
        // For example, code 30206 with description "x" prints as SpeechError[Code=30206,
        // Description='x'].
        return "SpeechError[Code=" + mCode + ", Description=" + "'" + mDescription
                + "']";
    }
}
