/*
 * Implements ISignTool by passing signing, signature generation and hashing to Sign. When Sign
 * reports it is not loaded, hash falls back to a plain string hash. Nonces are built locally from
 * SecureRandom.
 */
package com.vivo.speechsdk.module.security;

import com.vivo.speechsdk.module.api.security.ISignTool;

import java.security.SecureRandom;
import java.util.Random;

public class SignToolImpl implements ISignTool {


    public static final int MODE_DEFAULT = 0;
    public static final int MODE_ALT = 1;


    @Override
    public String sign(String[] param, String secret) {
        // The two-argument form signs with mode 0.
        return sign(param, secret, MODE_DEFAULT);
    }

    @Override
    public String sign(String[] params, String secret, int mode) {
        return Sign.sign(params, secret, mode);
    }

    @Override
    public byte[] generateSignature(String fileContent, String secret) {
        return Sign.generateSignature(fileContent, secret);
    }

    @Override
    public String hash(String content) {
        if (Sign.isLoaded()) {
            return Sign.hash(content);
        } else {
            // Fallback result is the decimal form of String.hashCode. In this path content must be
            // non-null.
            return String.valueOf(content.hashCode());
        }
    }


    @Override
    public String nonce(int nonceLen) {
        return randomString(nonceLen);
    }



    /**
     * Builds a string of exactly nonceLen characters, each drawn from the 62 letters and digits.
     * For example, nonceLen 0 gives an empty string.
     */
    private String randomString(int nonceLen) {
        String src = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
        Random random = new SecureRandom();
        StringBuilder sb = new StringBuilder(nonceLen);

        // The capacity starts at nonceLen and the loop never appends beyond it, so it stays fixed
        // and the loop runs nonceLen times.
        for (int i = 0; i < sb.capacity(); i++) {
            sb.append(src.charAt(random.nextInt(src.length())));
        }
        return sb.toString();
    }


}
