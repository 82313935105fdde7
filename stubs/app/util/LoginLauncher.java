/*
 * Stand-in for the third-party sign-in service behind the login screen (outside code, not available
 * here): the one-tap login screen is offered, but no sign-in app answers, so it never signs in; the
 * password login stays the way in. The launch itself is the project's own SoundBackLoginApi (the
 * older form of this call): it opens the screen reader's login page when that app is installed,
 * else tells the user to install it.
 */
package app.util;

import android.content.Context;

import net.evnotec.tools.SoundBackLoginApi;

public class LoginLauncher {
    private final Context context;

    public LoginLauncher(Context context) {
        this.context = context;
    }

    /** The login screen starts with the one-tap (login-by) page. */
    public static boolean shouldUseLoginBy(Context context) {
        return true;
    }

    /** True when the screen reader's login page was started; its code comes back by broadcast. */
    public boolean launchThirdPartLogin() {
        return new SoundBackLoginApi(context).doLogin();
    }
}
