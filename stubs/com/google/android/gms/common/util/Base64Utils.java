/*
 * Stand-in for Google Play services' Base64Utils (play-services-basement, not on Maven Central):
 * only decode, which the QR code screen calls, done with android.util.Base64.
 */
package com.google.android.gms.common.util;

import android.util.Base64;

public final class Base64Utils {
    private Base64Utils() {
    }

    public static byte[] decode(String encoded) {
        return encoded == null ? null : Base64.decode(encoded, Base64.DEFAULT);
    }
}
