/*
 * Creates a system TextToSpeech from stored preferences and applies the stored speech rate once
 * the engine reports success; subclasses extend init handling, speed and release.
 */
package app.tts

import android.content.Context
import android.speech.tts.TextToSpeech
import androidx.preference.PreferenceManager

/**
 * Base of [EnhancedTextToSpeech]: holds the system TextToSpeech of the engine chosen in the
 * preference [ttsPrefKey], at the speech rate stored under [speechRatePrefKey] (1 = normal).
 */
abstract class BaseTextToSpeech(
    context: Context,
    ttsPrefKey: String,
    speechRatePrefKey: String,
) {
    var textToSpeech: TextToSpeech? = null
    private val speechRate: Float

    init {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        // Reads the raw stored value, so a rate kept as text or as a number both parse; anything
        // unreadable falls back to 1.
        speechRate = prefs.all[speechRatePrefKey]?.toString()?.toFloatOrNull() ?: 1f
        val engine = prefs.getString(ttsPrefKey, null)
        textToSpeech = TextToSpeech(context.applicationContext, { notifyInit(it) }, engine)
    }

    open fun notifyInit(status: Int) {
        if (status == TextToSpeech.SUCCESS) {
            textToSpeech?.setSpeechRate(speechRate)
        }
    }

    abstract fun setSpeedMultiple(speedMultiple: Float)

    open fun releaseResources() {
    }
}
