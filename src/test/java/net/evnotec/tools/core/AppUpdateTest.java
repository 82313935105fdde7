/*
 * Checks the in-app update flow end to end against the local replacement server. A newer release
 * is published through CoreServer, the home screen is launched with privacy consent already
 * stored, and the update dialog it shows is accepted. Accepting starts AppUpdateActivity, which
 * downloads the package and starts an intent typed as an Android package archive. The publish call
 * also starts the server and sets the base-URL system properties, so it has to run before
 * HomeActivity is built.
 */
package net.evnotec.tools.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import app.util2.PrefsUtils;

import net.evnotec.tools.R;
import net.evnotec.tools.SdkInitializer;
import net.evnotec.tools.ui.AppUpdateActivity;
import net.evnotec.tools.ui.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import resources.ResourceIds3;

@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {
    @Test
    public void newerServerVersionIsOfferedAndDownloaded() throws Exception {
        // FileProvider keeps the roots of the first test that used it (a temp dir per test) in a static cache
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
        // The download URL points back at the same local server's files path, so the update screen
        // fetches the package from it.
        CoreServer.post("v2/app/publish", "verName=3.3&verCode=33&updateLog=修复问题&downUrl=" + CoreServer.url() + "files/tools-3.3.apk", null);
        Application app = RuntimeEnvironment.getApplication();
        // Consent is written first and only then loaded into SdkInitializer, so these two steps
        // must stay in this order. The display type pins the home page to the grid layout.
        PrefsUtils.getDefaultPrefs(app).edit().putBoolean(app.getString(ResourceIds3.key_privacy), true)
                .putString(app.getString(R.string.pref_home_page_display_type_key), app.getString(R.string.pref_home_page_display_type_grid)).commit();
        SdkInitializer.INSTANCE.loadPrivacyState(app);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The dialog appears only after an asynchronous server reply, so the main looper is pumped
        // until it shows, for at most 10 s.
        CoreServer.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("新版本更新啦", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertTrue(((TextView) dialog.findViewById(R.id.message)).getText().toString().contains("版本：3.3"));
        dialog.findViewById(R.id.positiveButton).performClick();

        Intent update = shadowOf(home).getNextStartedActivity();
        assertEquals(AppUpdateActivity.class.getName(), update.getComponent().getClassName());
        AppUpdateActivity activity = Robolectric.buildActivity(AppUpdateActivity.class, update).setup().get();
        // The test treats the activity finishing as the end of the download, and only then reads
        // the install intent.
        CoreServer.await(activity::isFinishing);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file is saved under the app's external files dir as sample_app.apk, not under the
        // name in the download URL.
        File apk = new File(activity.getExternalFilesDir(null), "sample_app.apk");
        assertTrue(apk.length() > 0);
    }
}
