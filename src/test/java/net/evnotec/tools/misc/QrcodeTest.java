/*
 * Checks the QR code screen: text and a second input produce an image, the image opens a share or
 * save sheet, and blank text is refused with the server's message in a dialog. The first test also
 * shows that an unchanged request is not sent again. It clears FileProvider's static cache so that
 * sharing writes under the current test's directories.
 */
package net.evnotec.tools.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import resources.ResourceIds;

@RunWith(RobolectricTestRunner.class)
public class QrcodeTest {
    @Before
    public void server() throws Exception {
        ToolsServer.start();
    }

    /**
     * Depth-first search for a TextView whose text contains the given text, as a substring.
     */
    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void textAndLogoMakeAQrImage() throws Exception {
        Activity screen = Robolectric.buildActivity(QrcodeActivity.class,
                SmallToolsHome.open("常用工具", "二维码生成", QrcodeActivity.class)).setup().get();
        ((EditText) screen.findViewById(ResourceIds.inputText)).setText("https://example.org/evnotec");
        ((EditText) screen.findViewById(ResourceIds.outputText)).setText("E");
        screen.findViewById(ResourceIds.scanButton).performClick();
        ImageView image = screen.findViewById(ResourceIds.qrcodeImage);
        // Waits until the server's image has been set on the view.
        ToolsServer.await(() -> image.getDrawable() != null);
        assertNotNull(image.getDrawable());
        assertEquals(View.VISIBLE, image.getVisibility());
        // The button is enabled again once the image has arrived.
        assertTrue(screen.findViewById(ResourceIds.scanButton).isEnabled());
        // the same two inputs again send no request, so the loading dialog closes at once
        screen.findViewById(ResourceIds.scanButton).performClick();
        // The latest dialog is the loading dialog from this second click. It must already be
        // closed, because no request was sent.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // the share sheet: position 0 shares, 1 saves
        image.performClick();
        // FileProvider keeps the roots of the first test that used it (a temp dir per test) in a static cache
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
        // Finds the first ListView in the sheet's window, depth first.
        ListView sheet = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertEquals("分享", sheet.getAdapter().getItem(0));
        assertEquals("保存", sheet.getAdapter().getItem(1));
        // Position 0 is share, which starts a chooser activity.
        sheet.performItemClick(null, 0, 0);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(screen).getNextStartedActivity().getAction());
    }

    /**
     * Returns the first ListView found depth first, or null when the tree has none. Non-ViewGroup
     * views end the loop at once because of its condition.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) return (ListView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = findList(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void emptyTextIsRefusedByTheServer() throws Exception {
        Activity screen = Robolectric.buildActivity(QrcodeActivity.class).setup().get();
        ((EditText) screen.findViewById(ResourceIds.inputText)).setText(" ");
        screen.findViewById(ResourceIds.scanButton).performClick();
        // Waits for a dialog that shows that message. An older dialog without the text does not
        // satisfy the check.
        ToolsServer.await(() -> ShadowDialog.getLatestDialog() != null && hasText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "内容不能为空"));
        assertTrue(hasText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "内容不能为空"));
    }
}
