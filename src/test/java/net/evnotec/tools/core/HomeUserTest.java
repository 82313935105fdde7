/*
 * Checks how HomeActivity syncs the signed-in user with the server. A VIP code redeemed on the
 * server shows up in UserManager once the home screen has loaded the user, and a token the server
 * rejects is cleared. The @Before method starts the server and stores consent before every test.
 */
package net.evnotec.tools.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.text.TextUtils;

import app.util2.PrefsUtils;

import net.evnotec.tools.SdkInitializer;
import net.evnotec.tools.ui.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import resources.ResourceIds3;
import resources.TokenManager;
import resources.UserManager;

@RunWith(RobolectricTestRunner.class)
public class HomeUserTest {
    @Before
    public void consentGiven() {
        CoreServer.url();
        Application app = RuntimeEnvironment.getApplication();
        PrefsUtils.getDefaultPrefs(app).edit().putBoolean(app.getString(ResourceIds3.key_privacy), true).commit();
        SdkInitializer.INSTANCE.loadPrivacyState(app);
    }

    @Test
    public void vipIsWhatTheServerSays() throws Exception {
        String token = CoreServer.signUp("13800000001");
        // Creates a 30-day code through the admin path, then redeems it with the new user's token,
        // all before the app holds that token.
        CoreServer.post("tool/admin/redeemCode", "code=VIP30&days=30", null);
        CoreServer.post("tool/user/exchange", "code=VIP30", token);
        TokenManager.getInstance().setToken(token);
        // The local user is not VIP yet even though the server already says so, which shows the
        // value arrives from the server only after HomeActivity starts.
        assertFalse(UserManager.INSTANCE.isVip());

        Robolectric.buildActivity(HomeActivity.class).setup();
        CoreServer.await(UserManager.INSTANCE::isVip);
        assertTrue(UserManager.INSTANCE.isVip());
    }

    @Test
    public void aRejectedTokenIsCleared() throws Exception {
        // The server never issued this token, so the home screen's user request should be rejected
        // and the token reset.
        TokenManager.getInstance().setToken("expired-token");
        Robolectric.buildActivity(HomeActivity.class).setup();
        CoreServer.await(() -> TextUtils.isEmpty(TokenManager.getInstance().getToken()));
        // A cleared token is the empty string, not null.
        assertEquals("", TokenManager.getInstance().getToken());
    }
}
