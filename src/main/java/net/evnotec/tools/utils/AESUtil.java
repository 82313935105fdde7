/*
 * getInstance ignores key and iv and returns a new instance each time. decrypt returns its input
 * unchanged and encrypt always returns null, so callers of encrypt must handle null.
 */
package net.evnotec.tools.utils;

/**
 * The app's cipher for the keys it keeps in its string resources. The keys stay encrypted here: this
 * build decodes nothing, decrypt hands the stored text back as it is (the Ximalaya SDK stand-in
 * needs no key).
 */
public class AESUtil {
    private AESUtil() {
    }

    public static AESUtil getInstance(String key, String iv) {
        return new AESUtil();
    }

    public String decrypt(String text) {
        return text;
    }

    /**
     * Without the app's key there is no cipher to encrypt with: nothing is handed back, so a secret
     * (the AM forum password) is never kept in plain text.
     */
    public String encrypt(String text) {
        return null;
    }
}
