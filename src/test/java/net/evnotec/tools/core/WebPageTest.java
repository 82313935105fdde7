/*
 * Robolectric tests for WebActivity: the launcher's intent is turned into a running activity
 * through setup(), and the WebView's shadow reports the last URL loaded and the WebViewClient that
 * was installed. The first test calls that client directly with a hand-built request, so a tel:
 * link can be seen leaving the activity as an ACTION_VIEW intent. The second test shows that an
 * intent carrying no URL makes the activity finish during setup.
 */
package net.evnotec.tools.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import net.evnotec.tools.R;
import net.evnotec.tools.ui.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WebPageTest {
    @Test
    public void loadsThePageAndHandsOtherSchemesOut() {
        // The title passed here is the one the activity shows, as the first assertion checks.
        Intent intent = WebActivity.WebLauncher.createIntent(RuntimeEnvironment.getApplication(), "https://vendor.example/agreement/tools/agreement.html", "用户协议");
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        WebView web = activity.findViewById(R.id.web_view);
        assertEquals("用户协议", activity.getTitle().toString());
        assertEquals("https://vendor.example/agreement/tools/agreement.html", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertFalse(web.getSettings().getAllowFileAccess());

        // The client is called directly rather than through a page, so handled is exactly what
        // shouldOverrideUrlLoading returns for a tel: link; true means the WebView does not load
        // it itself.
        boolean handled = shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, request("tel:4000000000"));
        assertTrue(handled);
        Intent out = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals("tel:4000000000", out.getDataString());
        // Handing the link to another activity also finishes this one, as isFinishing shows.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noUrlCloses() {
        // The intent names only the component and has no extras, so both the URL and the title
        // that createIntent would add are absent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class);
        assertTrue(Robolectric.buildActivity(WebActivity.class, intent).setup().get().isFinishing());
    }

    /**
     * Builds a minimal request for a main-frame GET that has a user gesture and is not a redirect;
     * it carries only url and supplies no headers.
     */
    private static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return null; }
        };
    }
}
