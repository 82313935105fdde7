/*
 * Holds the shared keys and value constants that the speech SDK modules pass to each other,
 * grouped under headings: caller-supplied parameters, internal helper keys, ASR, TTS, offline,
 * audio testing and debug injection, followed by several value sets. Every member is a public
 * static final compile-time constant, so javac copies each value into every class that reads it,
 * and a changed value reaches callers only after they are recompiled. A key is matched by its
 * string text, not by its field name, so two fields that hold the same text act as one key.
 */
package com.vivo.speechsdk.module.api;

/**
 * 常量类
 */

public final class Constants {

    //------------------外部传入--------------------
    public static final String KEY_REQUEST_ID = "key_request_id";//设置请求id，用于标识此次请求
    public static final String KEY_VAID = "key_vaid";//设置vaid
    public static final String KEY_LANGUAGE = "key_language";//设置语言种类
    public static final String KEY_OPENID = "key_openid";//设置openid
    public static final String KEY_DELAY_TIME = "key_delay_time";//延迟时间
    public static final String KEY_APPKEY = "key_appkey";//设置appkey
    /**
     * Holds the same text as KEY_PKG further down, so a value stored under either field is found
     * under the other; in any string-keyed map they are a single entry.
     */
    public static final String KEY_PACKAGE = "key_package";//设置包名
    public static final String KEY_APPID = "key_appid";//设置appid
    public static final String KEY_DID = "key_did";//设置did
    public static final String KEY_SFL = "key_sfl";//设置sfl
    public static final String KEY_NBEST_NUM = "key_nbest_num"; // 设置候选数量
    public static final String KEY_REG = "key_reg";//设置reg
    public static final String KEY_VOLUME = "key_volume";//设置音量
    public static final String KEY_CANDIDATE = "key_candidate";//设置候选内容
    public static final String KEY_DOMAIN = "key_domain";//设置领域
    public static final String KEY_LEXICON_NAME = "key_lexicon_name";//设置词库名
    /**
     * Same text as KEY_PACKAGE; giving one of them a new value without the other would split what
     * is now one key into two separate keys.
     */
    public static final String KEY_PKG = "key_package";//设置包名
    public static final String KEY_PUNCTUATION = "key_punctuation";//设置返回结果是否包含标点符号
    public static final String KEY_ROM = "key_rom";//设置rom版本
    public static final String KEY_SCENE = "key_scene";//设置场景
    public static final String KEY_REQUEST_SPEAKERS = "key_request_speakers"; // 设置字段请求发音人
    public static final String KEY_RDN = "key_rdn"; // 设置rdn
    public static final String KEY_MODEL = "key_model"; // 设置机型
    public static final String KEY_PRO_VERSION = "key_pro_version";
    /**
     * The stored text is key_system_version, not key_sys_version, so any code that builds or
     * compares keys by their literal text must use the string exactly as written here.
     */
    public static final String KEY_SYS_VERSION = "key_system_version"; // 设置系统版本
    public static final String KEY_NLU_TIME_OUT = "key_nlu_time_out"; // nlu超时时间
    public static final String KEY_ASR_TIME_OUT = "key_asr_time_out"; // asr超时时间
    public static final String KEY_TTS_TIME_OUT = "key_tts_time_out"; // tts超时时间
    public static final String KEY_CONNECT_TIME_OUT = "key_connect_time_out"; // 建连超时时间
    public static final String KEY_SESSION_TIME_OUT = "key_session_time_out"; // 会话超时时间
    public static final String KEY_SESSION_ID = "key_session_id"; // session id
    public static final String KEY_USER_ID = "key_user_id";//用户id
    public static final String KEY_TOKEN = "key_token"; // token
    public static final String KEY_CLIENT_VERSION = "key_client_version"; // 客户端版本
    public static final String KEY_ENCODE_ENABLE = "key_encode_enable"; // 是否tts上送编码格式
    public static final String KEY_NET_ENABLE = "key_net_enable"; // 设置是否开启网络
    public static final String KEY_EXTERNAL = "key_external";
    public static final String KEY_LOCAL = "key_local";
    public static final String KEY_RES_PATH_TYPE = "key_res_path_type"; // 设置离线资源读取方式
    public static final String KEY_PINYIN = "key_pinyin";//设置是否开启拼音输出
    public static final String KEY_SIGNAL_STRENGTH = "key_signal_strength";//设置网络强度信息
    public static final String KEY_KEEP_USER_DATA_ENABLE = "key_keep_user_data_enable";//是否保存会话产生的数据，如声纹等
    public static final String KEY_ALLOW_USE_USER_DATA = "key_allow_use_user_data";//是否允许使用用户数据
    public static final String KEY_ALLOW_USE_USER_BUNDLE = "key_allow_use_user_bundle";//是否允许使用用户bundle
    public static final String KEY_INNER_RECORD = "key_inner_record";//是否使用内录接口
    /**
     * The text key_audio_focus does not follow the field name, so search for both spellings when
     * tracing where this setting is read or written.
     */
    public static final String KEY_REQUEST_AUDIO_FOCUS = "key_audio_focus"; // 是否请求音频焦点
    public static final String KEY_ASR_MODE = "key_asr_mode"; // 识别模式，TYPE_ASR_MODE
    public static final String KEY_NEW_AUTHENTICATION_ENABLE = "key_new_authentication_enable"; // 是否启用新的鉴权方式
    public static final String KEY_BUSINESS_INFO = "key_business_info";//设置鉴权使用的业务字符串
    public static final String KEY_OVER_SEA = "key_over_sea";//是否是海外包
    public static final String KEY_URL_DID_REMOVE = "key_url_did_remove";//是否在请求URL移除did
    public static final String KEY_TEXT = "key_text"; //设置文本内容 tts文本、nlu文本

    public static final String KEY_ENGINE_TYPE = "key_engine_type"; //引擎类型
    public static final String KEY_LANGUAGE_MODEL_ENABLE = "key_language_model_enable"; //是否启用asr语言建模
    public static final String KEY_LOG_LEVEL = "key_log_level"; //设置日志模块的日志等级


    @Deprecated
    public static final String KEY_BUSINESS_NAME = "key_business_name";//已废弃
    public static final String KEY_HOTWORD_JSON =
            "key_hotword_json"; // 设置热词json
    public static final String KEY_HOTWORD_CONTENT =
            "key_hotword_content"; // 设置hotword内容
    public static final String KEY_HOTWORD_LEVEL = "key_hotword_level";// 热词级别，HOTWORD_LEVEL
    /**
     * HOTWORD_LEVEL_SESSION and HOTWORD_LEVEL_USER are the two level values this class defines for
     * KEY_HOTWORD_LEVEL; they are plain strings and must be compared by content.
     */
    public static final String HOTWORD_LEVEL_SESSION = "hotword_level_session";
    public static final String HOTWORD_LEVEL_USER = "hotword_level_user";

    //------------------辅助key(外部不用传入) --------------------
    //------------------公共--------------------
    public static final String KEY_SDK_INIT_MODE = "key_sdk_init_mode"; //SDK初始化模式
    public static final String KEY_NET_MONITOR_ENABLE = "key_net_monitor_enable"; // 是否开启网络监测
    /**
     * The TYPE_ENGINE_MODE_* ints further down are the engine-mode constants this class defines.
     */
    public static final String KEY_ENGINE_MODE = "key_engine_mode";
    public static final String KEY_USER_INFO = "key_user_info";//用户信息，APPID、APPKEY、VAID、OPENID
    public static final String KEY_SDK_VERSION = "key_sdk_version";
    public static final String KEY_SDK_VERSION_CODE = "key_sdk_version_code";
    public static final String KEY_NATIVE_LIBRARY = "key_native_library";//记录一下用了哪个native，排查问题用
    public static final String KEY_DISABLE_GET_SSID = "key_disable_get_ssid";//不采集SSID
    public static final String KEY_POOL_KEEPTIME = "key_pool_keeptime";//开启进程资源池的保活时长
    public static final String KEY_ENGINE_HASH_CODE = "key_engine_hash_code";
    public static final String KEY_ENGINE_INIT_MODE = "key_engine_init_mode"; //引擎的运行模式，是lite模式还是正常模式
    public static final String KEY_NETWORK_TYPE_NAME =
            "key_network_type_name";//网络类型名称

    //------------------压测--------------------
    public static final String KEY_DEBUG_ENABLE = "key_debug_enable"; // 是否开启debug

    //------------------ASR--------------------
    public static final String KEY_RECORD_INTERVAL = "key_record_interval"; // 录音采样间隔
    public static final String KEY_REQUEST_MODE = "key_request_mode"; // 区分请求模式（识别、合成、理解）
    public static final String KEY_AUDIO_SOURCE_TYPE = "key_audio_source_type";//音源类型
    public static final String KEY_AUDIO_FORMAT = "key_audio_format"; // 音频流类型
    public static final String KEY_AUDIO_FROM = "key_audio_from"; // 音频来源
    public static final String KEY_BUFFER_TYPE = "key_buffer_type"; // buffer类型
    public static final String KEY_VAD_ENABLE = "key_vad_enable"; // 是否开启vad
    public static final String KEY_VAD_MODE = "key_vad_mode"; // vad mode
    public static final String KEY_PRODUCT = "key_product"; // 产品信息
    public static final String KEY_SPEED = "key_speed"; // 合成速度
    public static final String KEY_PITCH = "key_pitch";
    public static final String KEY_EMOTION = "key_emotion"; // 合成情感
    public static final String KEY_SPEAKER = "key_speaker"; // 合成发音人
    public static final String KEY_PLAY_STREAM = "key_play_stream";
    public static final String KEY_BACKGROUND_DELAY = "key_background_delay"; // 录音后台释放
    public static final String KEY_RECORD_SILENCE_MONITOR = "key_record_silence_monitor";
    /**
     * Shares its description with KEY_AUDIO_FORMAT, but the texts differ (key_audio_stream_type
     * against key_audio_format), so the two are separate entries and setting one does not set the
     * other.
     */
    public static final String KEY_AUDIO_STREAM_TYPE = "key_audio_stream_type"; // 音频流类型
    public static final String KEY_EXTEND_PARAMS = "key_extend_params"; // 扩展参数
    public static final String KEY_REASON = "key_reason"; // 原因
    public static final String KEY_RECORD_BUFFER_SIZE = "key_record_buffer_size";
    public static final String KEY_VAD_FRONT_TIME = "key_vad_front_time";//前端点时间
    public static final String KEY_VAD_END_TIME = "key_vad_end_time";//后端点时间
    /**
     * The stored text is key_silence_count, without the vad part that the field name carries.
     */
    public static final String KEY_VAD_KEEP_SILENCE_COUNT = "key_silence_count";//保留几帧静音
    public static final String KEY_ASR_RES_CONFIG = "key_asr_res_config"; // asr离线引擎资源配置

    public static final String KEY_ENG_PGSNUM = "key_eng_pgsnum";//返回结果是否要带上pgsNum等字段

    /**
     * Deprecated like KEY_BUSINESS_NAME; the single-letter VALUE_MFR_* strings near the end of the
     * class are separate constants and carry no deprecation mark.
     */
    @Deprecated
    public static final String KEY_MFR = "key_mfr";//已废弃

    //------------------声纹相关--------------------
    public static final String KEY_SELFTTS_ID = "key_selftts_id";
    public static final String KEY_SELFTTS_ENABLE = "key_selftts_enable";

    //------------------TTS--------------------
    public static final String KEY_SPEAKER_RES_PATH_TYPE = "key_speaker_res_path_type"; //发音人资源位置
    public static final String KEY_IS_PLAY_SOUND = "key_is_play_sound";
    /**
     * Distinct from KEY_TEXT_ENCODE (key_text_encode) in the audio-test group; despite the similar
     * names these are two different keys.
     */
    public static final String KEY_TEXT_ENCODING = "key_text_encoding";
    public static final String KEY_NLU_INFO = "key_nlu_info";//nlu信息
    /**
     * The text is key_source_file_type, which drops the audio part of the field name;
     * TYPE_FILE_PCM and TYPE_FILE_WAV below are the file-type ints this class defines.
     */
    public static final String KEY_AUDIO_SOURCE_FILE_TYPE = "key_source_file_type";
    public static final String KEY_TTS_SPEAKER_RES_PATH =
            "key_tts_speaker_res_path"; //发音人资源路径
    public static final String KEY_AUE = "key_aue"; // 指定音频格式的字段

    //tts的协议字段
    public static final String KEY_TTS_AUDIO_CODE = "key_tts_audio_code"; //tts音频编码
    public static final String KEY_LOW_MEMORY_ENABLE = "key_low_memory_enable";
    public static final String KEY_CHINESE_TO_DIGITAL = "key_chinese_to_digital";//汉字转数字。
    public static final String KEY_TRADITIONAL_CN = "key_traditional_cn";//繁简转换开关
    public static final String KEY_NEXT_TEXT = "key_next_text";
    public static final String KEY_FORCE_UPDATE = "key_force_update"; //tts热更

    //------------------离线支持--------------------
    public static final String KEY_ASR_RES_PATH = "key_asr_res_path"; // 离线资源路径
    public static final String KEY_ASR_RES_PATH_TYPE = "key_asr_res_path_type"; // 离线资源读取方式
    public static final String KEY_TTS_RES_PATH = "key_tts_res_path"; // 离线资源路径
    /**
     * The stored text is only key_complete, with no tts part, so a literal search for the field
     * name will not find it.
     */
    public static final String KEY_TTS_COMPLETED = "key_complete"; // tts是否直接完成
    public static final String KEY_ASR_TC_ENABLE = "key_asr_tc_enable";//是否启用端侧热词能力。
    public static final String KEY_TRACK_CHANNEL_PRIORITY = "key_track_channel_priority";//声音通道调度priority

    // ------------------声音测试相关----------------------
    public static final String KEY_WS_HOST = "key_ws_host";//wss connect host，用于指定连接地址
    public static final String KEY_CHANNEL_CONFIG = "key_channel_config"; // 设置通道数
    public static final String KEY_SAMPLE_RATE = "key_sample_rate"; // 设置采样率
    public static final String KEY_DENOISE = "key_denoise"; // 设置降噪
    public static final String KEY_TEXT_ENCODE = "key_text_encode";// 设置文本编码
    public static final String KEY_SAVE_AUDIO_ENABLE = "key_save_audio_enable";// 是否开启保存音频
    public static final String KEY_SAVE_AUDIO_PATH = "key_save_audio_path";// 设置保存音频路径
    public static final String KEY_SAVE_AUDIO_FORMAT = "key_save_audio_format";// 设置保存音频文件格式，0为pcm，1为wav
    public static final String KEY_VAD_FILE_PATH = "key_vad_file_path";// 设置vad文件地址
    public static final String KEY_AUDIO_ENCODE = "key_audio_encode";// 设置音频格式，pcm，opus等
    public static final String KEY_AUDIO_SOURCE = "key_audio_source";// 设置音频源类型，0：record，1：file
    public static final String KEY_SERVER_TYPE = "key_server_type";//设置服务器类型
    public static final String KEY_FORCE_OUT_TIME = "key_force_out_time";//设置强制输出时间
    public static final String KEY_OPUS_TYPE = "key_opus_type"; // 设置opus类型
    public static final String KEY_OPUS_MODULE_ENABLE = "key_opus_module_enable"; // 设置opus编码器开关
    public static final String KEY_CHECK_BUSY_ENABLE = "key_check_busy_enable"; // 检测服务是否忙闲


    //------------------三方填充的外部传参--------------------
    public static final String KEY_IPC_SPEAKER = "key_ipc_speaker"; // IPC引擎选择的发音人
    public static final String KEY_TARGET_LANGUAGE = "key_target_language";//目标语言
    public static final String KEY_PLAY_SPEED = "key_play_speed";//播放速度

    //------------------自用数据结构--------------------
    //ASR模式
    public static final int TYPE_ASR_MODE_NORMAL = 1; // 普通识别模式
    public static final int TYPE_ASR_MODE_DUPLEX = 0; // 云端双工识别模式

    //资源读取方式
    public static final String RES_TYPE_PATH = "path";
    public static final String RES_TYPE_ASSETS = "assets";

    public static final String VALUE_ENGINE_INTP65 = "value_engine_intp65"; // intp65引擎

    public static final String VALUE_ENGINE_XTTS = "value_engine_xtts"; // xtts引擎

    /**
     * Like the other VALUE_ENGINE_* texts it starts with value_, but it leaves out the engine
     * part, reading value_ai_sound.
     */
    public static final String VALUE_ENGINE_AI_SOUND = "value_ai_sound"; // ai sound引擎

    // 引擎模式
    public static final int TYPE_ENGINE_MODE_ONLINE = 1; // 在线引擎
    public static final int TYPE_ENGINE_MODE_OFFLINE = 2; // 离线引擎
    public static final int TYPE_ENGINE_MODE_MIXER = 3; // 混合引擎
    public static final int TYPE_ENGINE_MODE_YM = 4;
    public static final int TYPE_ENGINE_MODE_IPC_MIXER = 5; // IPC混合引擎
    public static final int TYPE_ENGINE_MODE_IPC = 6; // IPC引擎
    /**
     * 1 << 12 is 4096, a single bit far above the base range, so OR-ing it onto a base mode keeps
     * that mode recoverable: ONLINE | REMOTE = 1 | 4096 = 4097, and 4097 & 7 = 1.
     */
    public static final int TYPE_ENGINE_MODE_REMOTE = 1 << 12; // 强制走远程，用于区分ONLINE的扩展字段
    /**
     * 1 << 3 is 8, the first bit above 7, so it overlaps neither a base mode nor REMOTE; for
     * example 8 | 4096 = 4104 keeps both bits apart.
     */
    public static final int TYPE_ENGINE_MODE_FILE = 1 << 3;
    public static final int TYPE_ENGINE_MODE_GPT = 7;

    public static final String VALUE_ENGINE_INTP65_EN = "value_engine_intp65_en"; // intp65英文引擎

    public static final int VALUE_ENCODE_PCM = 0;
    public static final int VALUE_ENCODE_OPUS = 1;
    public static final int VALUE_ENCODE_WAV = 2;
    public static final int VALUE_ENCODE_MP3 = 3;
    /**
     * The number 4 is skipped in this group; this value is 5, the same number as
     * OPUS_TYPE_MICROSOFT, although the two constants belong to different groups.
     */
    public static final int VALUE_ENCODE_OPUS_MICROSOFT = 5;

    // asr音频流类型
    public static final String AUDIO_STREAM_PCM = "pcm"; // pcm
    public static final String AUDIO_STREAM_OPUS = "opus"; // opus
    public static final String AUDIO_STREAM_WAV = "wav";// wave
    public static final String AUDIO_STREAM_M4A = "m4a";// m4a
    /**
     * Shares the text auto with TTS_LANGUAGE_AUTO, so the two can be told apart only by the key
     * they are stored under.
     */
    public static final String AUDIO_STREAM_AUTO = "auto"; // wave和opus

    // 音源类型
    public static final int TYPE_AUDIO_SOURCE_RECORD = 0; // 麦克风
    public static final int TYPE_AUDIO_SOURCE_FILE = 1; // 音频

    // 音频文件类型
    public static final int TYPE_FILE_PCM = 0;
    public static final int TYPE_FILE_WAV = 1;

    // buffer 类型
    public static final int BUFFER_TYPE_DEF = 0; // 默认
    public static final int BUFFER_TYPE_CIRCULAR = 1; // 环形buffer
    public static final int BUFFER_TYPE_DYNAMIC = 2; // 动态buffer

    //请求类型
    public static final int TYPE_REQUEST_MODE_NULL = -1;
    public static final int TYPE_REQUEST_MODE_LASR = 0;
    public static final int TYPE_REQUEST_MODE_ASR = 1;
    public static final int TYPE_REQUEST_MODE_NLU = 2;
    public static final int TYPE_REQUEST_MODE_TTS = 3;

    // 音频采样率
    public static final int SAMPLE_RATE_8000 = 8000; // 8000Hz
    public static final int SAMPLE_RATE_16000 = 16000; // 16000HZ
    public static final int SAMPLE_RATE_24000 = 24000; // 24000HZ
    public static final int SAMPLE_RATE_48000 = 48000; // 48000HZ

    /**
     * Numbered from 1 to 5 with no 0, so an int left at 0 matches none of these opus types.
     */
    public static final int OPUS_TYPE_VIVO = 1; // vivo opus
    public static final int OPUS_TYPE_OTHER = 2; // opus
    public static final int OPUS_TYPE_WB = 3; // opus wb
    public static final int OPUS_TYPE_OGG = 4; // ogg opus
    public static final int OPUS_TYPE_MICROSOFT = 5;

    // tts text encoding type
    public static final String TTS_LANGUAGE_AUTO = "auto";
    public static final String TTS_LANGUAGE_CHINESE = "chinese";
    public static final String TTS_LANGUAGE_ENGLISH = "english";

    // tts audio codec type
    public static final String VALUE_TTS_AUDIO_CODE_RAW = "raw";
    public static final String VALUE_TTS_AUDIO_CODE_SPEEX = "speex";
    public static final String VALUE_TTS_AUDIO_CODE_SPEEX_WB = "speex-wb";
    /**
     * Every ACTION_* code is an offset from 100, and together they cover 100 to 112 with no gaps
     * and no repeats. DECODE_DELAY (102) is declared after CONNECTION_KEEPALIVE (103), so read the
     * offsets, not the line order; for example DISCONNECT is 100 + 8 = 108. Because each one is a
     * constant expression, changing ACTION_CONNECT shifts all twelve others together.
     */
    public static final int ACTION_CONNECT = 100;
    public static final int ACTION_RECORD_CONFIG = ACTION_CONNECT + 1;
    public static final int ACTION_CONNECTION_KEEPALIVE = ACTION_CONNECT + 3;
    public static final int ACTION_DECODE_DELAY = ACTION_CONNECT + 2;
    public static final int ACTION_BACKGROUND = ACTION_CONNECT + 4;
    public static final int ACTION_FOREGROUND = ACTION_CONNECT + 5;
    public static final int ACTION_DECODE_PAUSE = ACTION_CONNECT + 6;
    public static final int ACTION_DECODE_RESUME = ACTION_CONNECT + 7;
    public static final int ACTION_DISCONNECT = ACTION_CONNECT + 8;
    public static final int ACTION_TC_TTS_RESUME = ACTION_CONNECT + 9;
    public static final int ACTION_TC_TTS_PAUSE = ACTION_CONNECT + 10;

    /**
     * Continues the same sequence: STOP is 100 + 11 = 111 and RELEASE is 100 + 12 = 112, the
     * highest action code.
     */
    public static final int ACTION_TC_TTS_STOP = ACTION_CONNECT + 11;
    public static final int ACTION_TC_TTS_RELEASE = ACTION_CONNECT + 12;

    /**
     * 0 is normal and 1 is lite, the two run modes named in the comment on KEY_ENGINE_INIT_MODE.
     */
    public static final int INIT_MODE_NORMAL = 0;
    public static final int INIT_MODE_LITE = 1;

    // ----------------Debug 端内回灌参数----------------
    public static final String TEST_DELAY_CRASH = "key_delay_crash_for_test";
    public static final String TEST_DELAY_RESULT = "key_result_delay_for_test";
    public static final String TEST_NOT_MATCH = "key_not_match_for_test";
    /**
     * Unlike most keys in this group, its text key_infinite has no _for_test suffix; the same
     * holds for TEST_MICROPHONE_DETECT.
     */
    public static final String TEST_INFINITE_SERVER_TIME = "key_infinite";
    public static final String TEST_START_DELAY_TIME = "key_start_delay_for_test";
    public static final String TEST_STOP_DELAY_TIME = "key_stop_delay_for_test";
    public static final String TEST_CANCEL_DELAY_TIME = "key_cancel_delay_for_test";
    public static final String TEST_DESTROY_DELAY_TIME = "key_destroy_delay_for_test";
    /**
     * Same text as TEST_STOP_DELAY_TIME, so both fields name one debug key, and setting either one
     * sets the other.
     */
    public static final String TEST_DELAY_STOP = "key_stop_delay_for_test";
    public static final String TEST_INIT_TIME = "key_init_time_for_test";
    public static final String TEST_MICROPHONE_DETECT = "key_microphone_detect";

    // 录音缓存
    public static final String KEY_RECORD_CACHE_ENABLE = "key_record_cache_enable";

    // 语言种类
    public static final String LANG_AUTO = "cn";
    /**
     * Holds cn, the same text as LANG_AUTO just above, so once passed as a value the two cannot be
     * told apart.
     */
    public static final String LANG_CN = "cn";
    public static final String LANG_EN = "en";
    public static final String LANG_JA = "ja";
    public static final String LANG_KO = "ko";
    public static final String LANG_EN_CN = "en_cn";
    public static final String LANG_JA_CN = "ja_cn";
    public static final String LANG_KO_CN = "ko_cn";

    //visualdata的字段key
    public static final String KEY_FILE_RECORD_POSITION = "key_file_record_position";

    // 设置服务器类型
    public static final String ASR_CLOUD_NORMAL = "asr_cloud_normal";
    /**
     * These server-type strings are separate from the int TYPE_ASR_MODE_* values, where duplex is
     * 0; the two sets are never compared with each other.
     */
    public static final String ASR_CLOUD_FULL_DUPLEX = "asr_cloud_full_duplex";
    public static final String VALUE_YUEMENG = "yuemeng";
    public static final String KEY_BLUETOOTH_SCO_ON = "key_bluetooth_sco_on"; // bluetoothScoOn
    /**
     * 0 puts the network first and 1 does not, the two priorities that KEY_TRACK_CHANNEL_PRIORITY
     * is commented as scheduling.
     */
    public static final int TRACK_CHANNEL_PRIORITY_NET = 0; // 网络优先
    public static final int TRACK_CHANNEL_PRIORITY_NONET = 1; // 非网络优先
    public static final String KEY_PRELOAD_ENABLE = "key_preload_enable";
    public static final String VALUE_VIVO = "vivo";
    /**
     * Single-letter texts, separate from the full-word VALUE_VIVO and VALUE_BAIDU, so the short
     * form and the long form never compare equal.
     */
    public static final String VALUE_MFR_VIVO = "v";
    public static final String VALUE_MFR_BAIDU = "b";
    public static final String VALUE_MFR_YM = "i";
    public static final String VALUE_BAIDU = "baidu";
    /**
     * The stored text reads key_connection_resue_enable, and any literal match must copy it
     * exactly, since key_connection_reuse_enable would be a different key.
     */
    public static final String KEY_CONNECTION_REUSE_ENABLE = "key_connection_resue_enable";
    public static final String KEY_SERVER_URL = "key_server_url";// 设置url
    public static final String KEY_SEPARATION_ROLES_ENABLE = "key_separation_roles_enable";
    public static final String KEY_ANDROID_VERSION = "key_android_version";
    public static final String KEY_SAVE_AUDIO_APPEND = "key_save_audio_append";// 是否开启保存音频的追加
    public static final String KEY_SAVE_AUDIO_FILENAME = "key_save_audio_filename";// 保存音频文件名
    public static final String KEY_AUDIO_LENGTH = "key_audio_length";//设置音频长度
    public static final String KEY_PING_INTERVAL = "key_ping_interval";
}
