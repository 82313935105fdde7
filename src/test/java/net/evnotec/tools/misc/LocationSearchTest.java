/*
 * Checks two lookup screens, phone number location and IP address, that share the same view ids.
 * The ask helper drives the input, the confirm button and the result view. Each answer comes back
 * through ToolsServer, including the messages for bad or empty input.
 */
package net.evnotec.tools.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import resources.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class LocationSearchTest {
    @Before
    public void server() throws Exception {
        ToolsServer.start();
    }

    /**
     * Types the query, clicks confirm and waits until the result text changes and is not empty.
     * Calls in a row must therefore produce different answers; a repeated answer would never
     * satisfy the wait.
     */
    private static String ask(Activity screen, String query) throws InterruptedException {
        ((EditText) screen.findViewById(ViewIds.input_edit_text)).setText(query);
        TextView result = screen.findViewById(ViewIds.result_view);
        CharSequence before = result.getText().toString();
        screen.findViewById(ViewIds.confirm_button).performClick();
        ToolsServer.await(() -> !result.getText().toString().contentEquals(before) && result.getText().length() > 0);
        return result.getText().toString();
    }

    @Test
    public void phoneNumberGivesItsCarrier() throws Exception {
        Activity screen = Robolectric.buildActivity(PhoneLocationActivity.class,
                SmallToolsHome.open("常用工具", "手机号码归属地", PhoneLocationActivity.class)).setup().get();
        // An 11-digit number gives a result that includes its carrier line.
        assertTrue(ask(screen, "13800138000").contains("运营商：中国移动"));
        // A number that is too short gets an error message in place of a location.
        assertEquals("请输入正确的11位手机号码", ask(screen, "12345"));
        assertEquals("内容不能为空", ask(screen, ""));
    }

    @Test
    public void ipAddressGivesItsKind() throws Exception {
        Activity screen = Robolectric.buildActivity(IpAddrSearchActivity.class,
                SmallToolsHome.open("常用工具", "IP地址查询", IpAddrSearchActivity.class)).setup().get();
        // An address in a private range is reported as a local network address.
        assertTrue(ask(screen, "192.168.1.20").contains("局域网地址"));
        assertEquals("内容不能为空", ask(screen, ""));
    }
}
