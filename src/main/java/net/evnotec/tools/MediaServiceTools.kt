/*
 * Audio focus helpers built on the AndroidX compat layer: getFocusRequest builds a media request
 * carrying the caller's listener, and requestFocus submits it and reduces the result to a boolean.
 */
package net.evnotec.tools

import android.media.AudioManager
import androidx.media.AudioAttributesCompat
import androidx.media.AudioFocusRequestCompat
import androidx.media.AudioManagerCompat

/**
 * 创建音频焦点请求对象(AudioFocusRequestCompat)
 *
 * @param audioFocusChangeListener OnAudioFocusChangeListener
 * AudioManager.AUDIOFOCUS_LOSS *            无限期失去音频焦点，停止播放***音频和释放焦点
 * AudioManager.AUDIOFOCUS_LOSS_TRANSIENT *  暂时失去音频焦点，暂停播放***音频和拥有焦点
 * AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK *   暂时失去音频焦点，降低音量，拥有焦点
 * AudioManager.AUDIOFOCUS_GAIN *  获得拥有音频焦点
 */
fun getFocusRequest(audioFocusChangeListener: AudioManager.OnAudioFocusChangeListener): AudioFocusRequestCompat {
    // Marks the stream as media usage with music content.
    val audioAttributesCompat = AudioAttributesCompat.Builder()
        .setUsage(AudioAttributesCompat.USAGE_MEDIA)
        .setContentType(AudioAttributesCompat.CONTENT_TYPE_MUSIC).build()
    // Asks for lasting focus; setWillPauseWhenDucked(true) sends duck events to the listener
    // instead of having the system lower the volume.
    return AudioFocusRequestCompat.Builder(AudioManagerCompat.AUDIOFOCUS_GAIN)
        .setAudioAttributes(audioAttributesCompat)
        .setWillPauseWhenDucked(true)
        .setOnAudioFocusChangeListener(audioFocusChangeListener)
        .build()
}

/**
 * 获取音频焦点
 *
 * @param audioManager AudioManager
 * @param request AudioFocusRequestCompat
 * @return boolean
 */
fun requestFocus(audioManager: AudioManager, request: AudioFocusRequestCompat?): Boolean {
    val focuInt =
        if (request != null) AudioManagerCompat.requestAudioFocus(audioManager, request) else AudioManager.AUDIOFOCUS_REQUEST_GRANTED
    // Any result other than granted, a delayed grant included, returns false.
    return focuInt == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
}
