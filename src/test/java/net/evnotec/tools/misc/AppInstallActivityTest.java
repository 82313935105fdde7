/*
 * Robolectric tests of AppInstallActivity opened with a VIEW intent. A small .apk file is expected
 * to be handed on to a system installer activity as a content URI, after which the screen
 * finishes. A .txt path is instead answered with a refusal dialog. The first test registers an
 * installer with the package manager so that the forwarded intent has an activity to resolve to.
 */
package net.evnotec.tools.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.appcompat.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class AppInstallActivityTest {
    private static final String APK_TYPE = "application/vnd.android.package-archive";

    @Test
    public void anOpenedApkGoesToTheSystemInstaller() throws Exception {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // The installer component is added together with a filter for VIEW, the APK MIME type, the
        // content scheme and the default category. This matches the intent that the test later
        // expects to see started.
        ComponentName installer = new ComponentName("com.android.packageinstaller", "com.android.packageinstaller.InstallStart");
        pm.addActivityIfNotPresent(installer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataType(APK_TYPE);
        filter.addDataScheme("content");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        pm.addIntentFilterForActivity(installer, filter);

        File apk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "tool.apk");
        // Only four bytes are written, because the test checks where the file is routed, not what
        // the package contains.
        Files.write(apk.toPath(), new byte[]{'P', 'K', 3, 4});
        ActivityController<AppInstallActivity> screen = Robolectric.buildActivity(AppInstallActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.fromFile(apk))).setup();
        Intent started = null;
        // The hand-off does not happen at once here. The loop polls up to 100 times, 50 ms apart
        // (about five seconds in all), idling the looper each round until a started activity
        // appears.
        for (int i = 0; i < 100 && started == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(screen.get()).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(APK_TYPE, started.getType());
        // The file URI passed in must come out as a content URI.
        assertEquals("content", started.getData().getScheme());
        assertTrue(screen.get().isFinishing());
    }

    @Test
    public void aFileThatIsNoApkIsRefused() {
        Robolectric.buildActivity(AppInstallActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("file:///sdcard/readme.txt"))).setup();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView message = dialog.findViewById(android.R.id.message);
        assertEquals("当前不是APK文件，请使用其他方式打开！", message.getText().toString());
    }
}
