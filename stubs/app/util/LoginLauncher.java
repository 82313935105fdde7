/*
 * Stand-in for the third-party sign-in service behind the login screen (outside code, not available
 * here): the one-tap login screen is offered, but no sign-in app answers, so it never signs in; the
 * password login stays the way in.
 */
package app.util;

import android.content.Context;

public class LoginLauncher {
    public LoginLauncher(Context context) {
    }

    /** The login screen starts with the one-tap (login-by) page. */
    public static boolean shouldUseLoginBy(Context context) {
        return true;
    }

    /** No sign-in app is there to start: false, and no login code ever comes back. */
    public boolean launchThirdPartLogin() {
        return false;
    }
}
