/*
 * Checks that the light detection screen shows the reading of the light sensor, and that it shows
 * a toast on a device without one. Robolectric's shadow SensorManager supplies both the sensor and
 * the events.
 */
package net.evnotec.tools.misc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import resources.ResourceIds;

@RunWith(RobolectricTestRunner.class)
public class LightDetectActivityTest {
    @Test
    public void showsTheLuxOfTheLightSensor() throws Exception {
        // The light sensor must be added before the activity is set up, so that the screen finds
        // it when it registers its listener.
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor light = ShadowSensor.newInstance(Sensor.TYPE_LIGHT);
        shadowOf(sensors).addSensor(light);
        ActivityController<LightDetectActivity> screen = Robolectric.buildActivity(LightDetectActivity.class,
                SmallToolsHome.open("常用工具", "光线检测", LightDetectActivity.class)).setup();
        // Sends one reading of 320 lux to every registered listener, which includes the screen if
        // it registered during setup.
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(light).setValues(new float[]{320f}).build());
        TextView first = screen.get().findViewById(ResourceIds.light_first_text);
        // The screen shows the whole-number value on the first line and a brightness word on the
        // second.
        assertEquals("320\n明亮", first.getText().toString());
    }

    @Test
    public void withoutALightSensorSaysSo() {
        // No sensor is added in this test, so setup alone must raise the "not supported" toast.
        Robolectric.buildActivity(LightDetectActivity.class).setup();
        assertEquals("当前设备暂不支持该功能", ShadowToast.getTextOfLatestToast());
    }
}
