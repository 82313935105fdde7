/*
 * Checks the two account actions of UserCenterActivity. The confirm button asks before logging
 * out; once accepted, the screen finishes, the local token is emptied, and the server rejects the
 * old token. The action button only shows an explanation about deleting the account and leaves the
 * screen open.
 */
package net.evnotec.tools.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.text.TextUtils;
import android.widget.TextView;

import net.evnotec.tools.R;
import net.evnotec.tools.ui.UserCenterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import resources.TokenManager;

@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {
    @Test
    public void logoutEndsTheSessionHereAndOnTheServer() throws Exception {
        // The original token is kept so it can be replayed against the server after logout.
        String token = CoreServer.signUp("13800000002");
        TokenManager.getInstance().setToken(token);
        UserCenterActivity activity = Robolectric.buildActivity(UserCenterActivity.class).setup().get();

        activity.findViewById(R.id.confirm_button).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定退出当前账号吗？", ((TextView) confirm.findViewById(R.id.message)).getText().toString());
        // Logout starts only after the dialog's positive button is tapped.
        confirm.findViewById(R.id.positiveButton).performClick();

        CoreServer.await(activity::isFinishing);
        assertTrue(activity.isFinishing());
        assertTrue(TextUtils.isEmpty(TokenManager.getInstance().getToken()));
        // The old token is sent to tool/user/info; code 403 shows the session ended on the server
        // as well as locally.
        assertEquals(403, CoreServer.post("tool/user/info", "", token).get("code").getAsInt());
    }

    @Test
    public void cancelGuideOnlyExplains() {
        UserCenterActivity activity = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        activity.findViewById(R.id.actionButton).performClick();
        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) guide.findViewById(R.id.message)).getText().toString().contains("注销账号"));
        // The guide dialog alone does not close the screen.
        assertTrue(!activity.isFinishing());
    }
}
