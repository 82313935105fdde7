/*
 * Checks the log centre screen across two LogCenterActivity instances. The first shows recording
 * off with no log files, and a click on its switch turns recording on. The second, built
 * afterwards, must show the switch still checked, one file, and only the line logged after the
 * click. The saved switch state and the file on disk are what carry over between the two
 * instances.
 */
package net.evnotec.tools.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Switch;
import android.widget.TextView;

import com.tencent.mars.xlog.Log;

import net.evnotec.tools.R;
import net.evnotec.tools.ui.LogCenterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LogCenterTest {
    @Test
    public void switchOnRecordsTheAppsLogAndShowsIt() throws InterruptedException {
        // setup() runs the activity through create, start and resume, so the switch and the status
        // view exist before they are read.
        LogCenterActivity first = Robolectric.buildActivity(LogCenterActivity.class).setup().get();
        Switch enable = first.findViewById(R.id.enable_switch);
        // the files are read off the main thread
        CoreServer.await(() -> ((TextView) first.findViewById(R.id.status_view)).length() > 0);
        assertEquals("日志记录已关闭，0 个日志文件", ((TextView) first.findViewById(R.id.status_view)).getText().toString());
        // Logged while recording is still off, so the final log view must not contain it. This
        // proves that only lines after the switch are kept.
        Log.i("LogCenterTest", "before the switch");

        enable.performClick();
        Log.i("LogCenterTest", "recorded line");

        // A new activity is built instead of re-reading the first one, so the state must come from
        // storage, not from live views.
        LogCenterActivity again = Robolectric.buildActivity(LogCenterActivity.class).setup().get();
        assertTrue(((Switch) again.findViewById(R.id.enable_switch)).isChecked());
        CoreServer.await(() -> ((TextView) again.findViewById(R.id.status_view)).length() > 0);
        assertEquals("日志记录已开启，1 个日志文件", ((TextView) again.findViewById(R.id.status_view)).getText().toString());
        assertEquals("I/LogCenterTest: recorded line\n", ((TextView) again.findViewById(R.id.log_view)).getText().toString());
    }
}
