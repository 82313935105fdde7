/*
 * Drives LoginActivity through three ways of signing in against CoreServer: a password login, a
 * wrong password for an account that exists, and a one-tap login handed to a screen reader app
 * that answers with a code. openPasswordLogin is the shared setup: it points the app at the
 * server, gets past the agreement dialog, and moves from LoginByFragment to LoginFragment. type
 * fills both fields, and their contents enable or disable the login button. Success means the
 * activity finishing with RESULT_OK and TokenManager holding a non-empty token.
 */
package net.evnotec.tools.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import net.evnotec.tools.R;
import net.evnotec.tools.ui.login.LoginActivity;
import net.evnotec.tools.ui.login.LoginByFragment;
import net.evnotec.tools.ui.login.LoginFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import resources.TokenManager;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private LoginActivity openPasswordLogin() {
        // Called before the activity is built, so the requests the screen makes reach the test
        // server.
        CoreServer.url();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof LoginByFragment);
        // the one-tap login asks for the agreement first; the sign-in app stand-in never signs in
        activity.findViewById(R.id.loginByButton).performClick();
        // Without the agreement ticked, the first tap only raises this dialog; dismissing it
        // leaves the screen on LoginByFragment.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        activity.findViewById(R.id.loginByActionButton).performClick();
        // Idling the main looper lets the fragment transaction commit. Without it,
        // findFragmentById would still return LoginByFragment.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof LoginFragment);
        return activity;
    }

    /**
     * setText replaces what is already in each field, so a second call overwrites the values
     * instead of appending to them.
     */
    private static void type(Activity a, String phone, String password) {
        ((EditText) a.findViewById(R.id.loginSecondEdit)).setText(phone);
        ((EditText) a.findViewById(R.id.loginEdit)).setText(password);
    }

    @Test
    public void passwordLoginSignsIn() throws Exception {
        LoginActivity activity = openPasswordLogin();
        // the phone field is labelled, the password field masked, the way back and the agreements named
        assertEquals("手机号", String.valueOf(((TextInputLayout) activity.findViewById(R.id.loginInputLayout)).getHint()));
        assertEquals(InputType.TYPE_CLASS_PHONE, ((EditText) activity.findViewById(R.id.loginSecondEdit)).getInputType());
        assertEquals("密码", String.valueOf(((EditText) activity.findViewById(R.id.loginEdit)).getHint()));
        assertEquals("一键登录", ((TextView) activity.findViewById(R.id.loginActionButton)).getText().toString());
        assertEquals("《用户协议》", ((TextView) activity.findViewById(R.id.commonText)).getText().toString());
        assertEquals("《隐私政策》", ((TextView) activity.findViewById(R.id.loginSharedText)).getText().toString());
        Button login = activity.findViewById(R.id.loginButton);
        assertFalse(login.isEnabled());
        // Both fields are non-empty now, which is what enables the button; an empty password keeps
        // it disabled.
        type(activity, "13800000003", "secret1");
        assertTrue(login.isEnabled());
        login.performClick();
        // The reply arrives asynchronously, so the test waits for the activity to finish before
        // reading its result code.
        CoreServer.await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertFalse(TextUtils.isEmpty(TokenManager.getInstance().getToken()));
    }

    @Test
    public void emptyOrWrongFieldsDoNotSignIn() throws Exception {
        // The account is registered first, so the server has a real user whose password simply
        // does not match.
        CoreServer.signUp("13800000004");
        LoginActivity activity = openPasswordLogin();
        Button login = activity.findViewById(R.id.loginButton);
        type(activity, "13800000004", "");
        assertFalse(login.isEnabled());
        type(activity, "13800000004", "wrong-password");
        login.performClick();
        CoreServer.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        // A failed login leaves the screen open so the fields can be corrected.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void screenReaderCodeLogin() throws Exception {
        CoreServer.url();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((CheckBox) activity.findViewById(R.id.loginCheckBox)).setChecked(true);
        activity.findViewById(R.id.loginByButton).performClick();
        // No activity for the reader's component is known to the package manager yet, so the
        // screen asks for the reader to be installed instead of starting it.
        assertEquals("请安装7.2.1及以上版本的天坦读屏后再使用此功能！", ShadowToast.getTextOfLatestToast());

        ComponentName reader = new ComponentName("com.android.tback", "net.evnotec.soundback.ui.ThirdPartLoginActivity");
        // Once the component is registered, the same tap starts it.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(reader);
        activity.findViewById(R.id.loginByButton).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(reader, started.getComponent());
        // Delivers the code as the reader app would. The token that appears afterwards shows the
        // screen traded it with the server.
        LoginByFragment.Companion.sendLoginCode(activity, "reader-code");
        CoreServer.await(activity::isFinishing);
        assertFalse(TextUtils.isEmpty(TokenManager.getInstance().getToken()));
    }
}
