/*
 * Checks AboutActivity's version line and the intents that two of its texts start. One is a
 * WebActivity for the user agreement, with its title in Intent.EXTRA_TITLE and its page as data.
 * The other is an ACTION_DIAL intent.
 */
package net.evnotec.tools.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import net.evnotec.tools.R;
import net.evnotec.tools.ui.AboutActivity;
import net.evnotec.tools.ui.LogCenterActivity;
import net.evnotec.tools.ui.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {
    @Test
    public void showsVersionAndOpensAgreementAndHotline() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        TextView version = activity.findViewById(R.id.fifth_text);
        // The expected line is the app name plus a fixed version text, so a version change breaks
        // this assertion.
        assertEquals(activity.getString(R.string.app_name) + " 版本 3.3.1", version.getText().toString());

        activity.findViewById(R.id.first_text).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("用户协议", web.getStringExtra(Intent.EXTRA_TITLE));
        assertEquals("https://vendor.example/agreement/tools/agreement.html", web.getDataString());

        activity.findViewById(R.id.third_text).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        // ACTION_DIAL only opens the dialer with the number filled in. It places no call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
    }
}
