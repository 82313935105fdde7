package com.vivo.speechsdk.module.api.asr;

/**
 * Factory that also supplies the TC audio player.
 */
public interface ITcFactory extends IASRFactory {

    /**
     * 获取{@link ITcPlayer}
     * @return 播放器
     */
    ITcPlayer getIPlayer();

}
