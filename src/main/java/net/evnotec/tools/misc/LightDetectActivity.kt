/*
 * Reads the device's light sensor, shows the lux value with a text label, and shades the screen
 * from black to white as light rises. onCreate looks up the sensor; when there is none it clears
 * hasSensor and shows a toast. onResume registers the listener and onPause unregisters it, so
 * readings arrive only while the screen is in the foreground. The screen is kept on while it is
 * shown.
 */
package net.evnotec.tools.misc

import android.graphics.Color
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Bundle
import android.view.WindowManager
import android.view.accessibility.AccessibilityNodeInfo
import net.evnotec.tools.databinding.ActivityLightDetectBinding
import net.evnotec.tools.ui.DisplayHomeAsUpActivity
import app.util2.ToastUtils

class LightDetectActivity : DisplayHomeAsUpActivity() {
    private lateinit var binding: ActivityLightDetectBinding
    private var sensorManager: SensorManager? = null
    private var lightSensor: Sensor? = null
    /**
     * Gates registering and unregistering, so neither is attempted when the device has no light
     * sensor.
     */
    private var hasSensor = true

    private val sensorListener = object : SensorEventListener {
        override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}

        override fun onSensorChanged(event: SensorEvent?) {
            // Takes the first event value truncated to Int; a null event or values array gives 0.
            val lux = (event?.values?.get(0) ?: 0F).toInt()
            val description = describeLux(lux)
            binding.firstText.text = "$lux\n$description"
            // Background brightness follows the light level, text uses the inverted gray
            val bgLux = if (lux > 255) 255 else lux
            val textLux = 255 - bgLux
            val textColor = Color.rgb(textLux, textLux, textLux)
            binding.firstText.setTextColor(textColor)
            binding.secondText.setTextColor(textColor)
            binding.root.setBackgroundColor(Color.rgb(bgLux, bgLux, bgLux))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLightDetectBinding.inflate(layoutInflater).apply {
            setContentView(root)
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        sensorManager = getSystemService(SENSOR_SERVICE) as SensorManager
        lightSensor = sensorManager?.getDefaultSensor(Sensor.TYPE_LIGHT)
        lightSensor ?: run {
            hasSensor = false
            ToastUtils.showToast(this@LightDetectActivity, "当前设备暂不支持该功能")
        }
    }

    override fun onPause() {
        super.onPause()
        if (hasSensor) {
            sensorManager?.unregisterListener(sensorListener)
        }
    }

    override fun onResume() {
        super.onResume()
        if (hasSensor) {
            sensorManager?.registerListener(sensorListener, lightSensor, SensorManager.SENSOR_DELAY_NORMAL)
            // After registering, accessibility focus moves to the reading 500 ms later.
            binding.firstText.postDelayed({
                binding.firstText.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null)
            }, 500)
        }
    }

    /**
     * Each band's upper bound is exclusive, e.g. 10 lx falls in the third band and anything from
     * 100 lx up gets the last label.
     */
    private fun describeLux(lx: Int): String {
        return when {
            lx < 2 -> "黑暗"
            lx < 10 -> "非常暗"
            lx < 20 -> "很暗"
            lx < 50 -> "有点暗"
            lx < 100 -> "正常"
            else -> "明亮"
        }
    }
}
