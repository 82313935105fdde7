/*
 * Checks how ToolsOpenActivity handles a link whose target_class query names a screen. Exported
 * screens and named tools are started, and other targets give an intent with no component. In the
 * first two cases the activity also finishes. open() builds the link around the given class name
 * and only runs create, so the activity has to act on the link there.
 */
package net.evnotec.tools.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import net.evnotec.tools.SplashActivity;
import net.evnotec.tools.ToolsOpenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {
    /**
     * Only the target_class parameter changes between tests; the scheme, host and path stay fixed.
     */
    private ToolsOpenActivity open(String target) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ToolsOpenActivity.class)
                .setData(Uri.parse("https://tools.example/open?target_class=" + target));
        return Robolectric.buildActivity(ToolsOpenActivity.class, intent).create().get();
    }

    @Test
    public void opensAnExportedScreenByClassName() {
        ToolsOpenActivity activity = open(SplashActivity.class.getName());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unexportedTargetIsNotOpened() {
        // an unexported screen resolves to an empty intent (on a device: nothing, and the "removed" toast)
        ToolsOpenActivity activity = open("net.evnotec.tools.ui.AboutActivity");
        Intent started = shadowOf(activity).getNextStartedActivity();
        // Accepts either no started intent or one with no component, because both mean that no
        // screen was opened.
        assertTrue(started == null || started.getComponent() == null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void knownToolTargetOpensItsScreen() {
        // a named tool opens even though its screen is not exported
        ToolsOpenActivity activity = open("net.evnotec.tools.misc.LightDetectActivity");
        // The target is given as a string, so its class name goes into the link the same way as in
        // the other tests.
        assertEquals("net.evnotec.tools.misc.LightDetectActivity", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
