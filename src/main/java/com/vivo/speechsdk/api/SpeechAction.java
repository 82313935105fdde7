/*
 * Defines integer action codes for recording, connection, foreground and background state,
 * decoding and TTS control, plus Bundle key names for recorder settings.
 */
package com.vivo.speechsdk.api;

/**
 * The codes do not follow declaration order, and TTS pause is 110 while resume is 109, so match on
 * the named constants rather than on a numeric sequence.
 */
public final class SpeechAction {
    /**
     * 录音配置事件
     */
    public static final int ACTION_RECORD_CONFIG = 101;
    /**
     * 预连接事件
     */
    public static final int ACTION_CONNECT = 100;
    /**
     * 设置解码延迟时间
     */
    public static final int ACTION_DECODE_DELAY = 102;
    /**
     * 保活通道事件
     */
    public static final int ACTION_CONNECTION_KEEPALIVE = 103;
    /**
     * 切换到后台事件
     */
    public static final int ACTION_BACKGROUND = 104;
    /**
     * 切换到前台事件
     */
    public static final int ACTION_FOREGROUND = 105;
    /**
     * 暂停解码器
     */
    public static final int ACTION_DECODE_PAUSE = 106;
    /**
     * 恢复解码器
     */
    public static final int ACTION_DECODE_RESUME = 107;
    /**
     * 暂停播放tts
     */
    public static final int ACTION_TC_TTS_PAUSE = 110;
    /**
     * 恢复播放tts
     */
    public static final int ACTION_TC_TTS_RESUME = 109;
    /**
     * 停止tts
     */
    public static final int ACTION_TC_TTS_STOP = 111;
    /**
     * 关闭当前tts连接，释放资源
     */
    public static final int ACTION_TC_TTS_RELEASE = 112;

    /**
     * 设置录音缓冲区大小
     */
    public static final String KEY_RECORD_BUFFER_SIZE = "key_record_buffer_size";
    /**
     * 设置录音回调的时间间隔
     */
    public static final String KEY_RECORD_INTERVAL = "key_record_interval";
    /**
     * Still a plain key string; the annotation only makes each use raise a deprecation warning.
     */
    @Deprecated
    public static final String KEY_BACKGROUND_DELAY = "key_background_delay";
}
