/*
 * Builds and tears down a 16 kHz mono 16-bit PCM streaming AudioTrack. The constructor builds the
 * track at once. createAudio releases any existing track before making a new one. release reads
 * and clears the shared mAudio field under mAudioLock, then stops and frees the track outside the
 * lock.
 */
package com.iflytek.aisound;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Build;

public class TtsPlayer {
	public Context mContext = null;
	public AudioTrack mAudio = null;
	public int mBuffSize = 0;
	public Object mAudioLock = new Object();

	public TtsPlayer(Context mContext) {
		this.mContext = mContext;
		createAudio();
	}

	public final void createAudio() throws IllegalArgumentException {
		mBuffSize = AudioTrack.getMinBufferSize(16000,
	            AudioFormat.CHANNEL_OUT_MONO,
	            AudioFormat.ENCODING_PCM_16BIT);
	    if(mAudio != null){
	        release();
	    }
	    // The buffer is never smaller than 8192 bytes, even when the platform minimum is lower.
	    int bufLength = Math.max(mBuffSize, 8192);
		// API 26 and later use accessibility audio attributes with a new session id; older
		// versions use the music stream.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			AudioManager am = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
			AudioAttributes attr = new AudioAttributes.Builder()
					.setUsage(AudioAttributes.USAGE_ASSISTANCE_ACCESSIBILITY)
					.build();
			AudioFormat format = new AudioFormat.Builder()
					.setSampleRate(16000)
					.setChannelMask(AudioFormat.CHANNEL_OUT_MONO)
					.setEncoding(AudioFormat.ENCODING_PCM_16BIT)
					.build();
			mAudio = new AudioTrack(attr, format, bufLength, AudioTrack.MODE_STREAM, am.generateAudioSessionId());
		}else {
			mAudio = new AudioTrack(AudioManager.STREAM_MUSIC,
					16000,
					AudioFormat.CHANNEL_OUT_MONO,
					AudioFormat.ENCODING_PCM_16BIT, bufLength, AudioTrack.MODE_STREAM);
		}


	}

	public void release(){
		AudioTrack audio;
		synchronized(mAudioLock){
			audio = mAudio;
		}
		if(audio == null){
			return;
		}

		// Only a playing track is stopped first; others are released directly.
		if(audio.getPlayState() == AudioTrack.PLAYSTATE_PLAYING){
			audio.stop();
		}
		synchronized(mAudioLock){
			mAudio = null;
		}
		audio.release();
	}
}
