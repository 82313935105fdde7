/*
 * Holds only static code: provide() always returns true, and no instance can be made.
 */
package login;

/**
 * Hilt's view-model key provider for LoginViewModel: the key is always present.
 */
public final class LoginViewModelKey {
    private LoginViewModelKey() {
    }

    public static boolean provide() {
        return true;
    }
}
