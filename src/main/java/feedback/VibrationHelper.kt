/*
 * Plays vibration patterns read from integer array resources, using the VibratorManager's default
 * vibrator or the older vibrator service depending on what AccessibilityHelper reports.
 */
package feedback

import android.content.Context
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import androidx.annotation.ArrayRes
import app.util2.AccessibilityHelper

class VibrationHelper(private val context: Context) {
    private val vibrator: Vibrator = if (AccessibilityHelper.supportsVibratorManager()) {
        val vibratorManager: VibratorManager = context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager
        vibratorManager.defaultVibrator
    } else {
        context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    }

    fun vibratePattern(@ArrayRes rid: Int) {
        if (vibrator.hasVibrator()) {
            // Stops any running vibration first so patterns do not overlap.
            vibrator.cancel()
        }
        val pattern =
            context.resources.getIntArray(rid).map { it.toLong() }
        if (AccessibilityHelper.supportsVibrationEffect()) {
            val vibrationEffect =
                VibrationEffect.createWaveform(pattern.toLongArray(), -1)
            vibrator.vibrate(vibrationEffect)
        } else {
            vibrator.vibrate(pattern.toLongArray(), -1)
        }
    }
}
