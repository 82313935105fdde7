/*
 * Wraps javax.crypto Cipher for one-shot AES encryption and decryption of whole byte arrays.
 * Overloads that take raw key bytes turn them into an AES key with toKey, then delegate to or
 * mirror the Key overloads. Each call gets a fresh Cipher for the caller's transformation string,
 * initialises it and runs doFinal once, so no cipher state is shared between calls.
 */
package com.vivo.speechsdk.common.utils.security;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesUtil {

    /**
     * Serves as the algorithm for generated keys and for raw key specs; the mode and padding come
     * from the transformation argument.
     */
    public static final String KEY_ALGORITHM = "AES";

    public static byte[] decrypt(byte[] data, byte[] key, String mode) throws InvalidKeyException, IllegalBlockSizeException, BadPaddingException, NoSuchPaddingException, NoSuchAlgorithmException {
        return decrypt(data, toKey(key), mode);
    }

    public static byte[] encrypt(byte[] data, Key key, String mode, byte[] iv) throws Exception {
        // The iv becomes a GCM nonce with a 128-bit authentication tag, which GCM appends to the
        // ciphertext, so the output is 16 bytes longer than data.
        AlgorithmParameterSpec gcmParameterSpec = new GCMParameterSpec(128, iv);
        Cipher cipher = Cipher.getInstance(mode);
        cipher.init(Cipher.ENCRYPT_MODE, key, gcmParameterSpec);
        return cipher.doFinal(data);
    }

    public static byte[] decrypt(byte[] data, Key key, String transformation) throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
        Cipher cipher = Cipher.getInstance(transformation);
        // No parameter spec is passed, so this overload only fits transformations whose decryption
        // needs no IV; otherwise init throws InvalidKeyException.
        cipher.init(Cipher.DECRYPT_MODE, key);
        return cipher.doFinal(data);
    }

    public static byte[] decrypt(byte[] data, byte[] key, String transformation, AlgorithmParameterSpec spec) throws BadPaddingException, IllegalBlockSizeException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchPaddingException, NoSuchAlgorithmException {
        Key k = toKey(key);
        Cipher cipher = Cipher.getInstance(transformation);
        cipher.init(Cipher.DECRYPT_MODE, k, spec);
        return cipher.doFinal(data);
    }

    public static byte[] encrypt(byte[] data, byte[] key, String transformation, byte[] iv) throws Exception {
        return encrypt(data, toKey(key), transformation, iv);
    }

    public static byte[] encrypt(byte[] data, Key key, String transformation, AlgorithmParameterSpec spec) throws BadPaddingException, IllegalBlockSizeException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchPaddingException, NoSuchAlgorithmException {
        Cipher cipher = Cipher.getInstance(transformation);
        cipher.init(Cipher.ENCRYPT_MODE, key, spec);
        return cipher.doFinal(data);
    }

    public static SecretKey initkey(int length){
        try {
            KeyGenerator kg = KeyGenerator.getInstance(KEY_ALGORITHM);
            // Length is in bits; AES accepts 128, 192 or 256, and any other value throws here
            // unchecked instead of being wrapped like the missing-algorithm case.
            kg.init(length);
            return kg.generateKey();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    public static Key toKey(byte[] key) {
        // Key length is not checked here; a size AES rejects surfaces later as InvalidKeyException
        // from Cipher.init.
        return new SecretKeySpec(key, KEY_ALGORITHM);
    }
}
