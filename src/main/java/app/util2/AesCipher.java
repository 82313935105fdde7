/*
 * Decrypts Base64 text with AES through one lazily created shared instance. create builds the
 * instance on its first call only, so arguments to later calls are ignored. decrypt reinitialises
 * the cipher for decryption on every call and returns null for empty input or for any failure,
 * including a cipher that failed to initialise.
 */
package app.util2;

import android.text.TextUtils;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {
    public static AesCipher ins;
    public Cipher cipher;

    public IvParameterSpec iv;

    public SecretKeySpec key;


    public static AesCipher create(String keySource,String ivText) {
        if (ins == null) {
            // The key is the first 16 characters of the source after removing hyphens; a source
            // shorter than that throws here.
            ins = new AesCipher(keySource.replaceAll("-", "").substring(0, 16), ivText);
        }
        return ins;
    }

    public AesCipher(String keyText,String ivText) {
        try {
            iv = new IvParameterSpec(ivText.getBytes("UTF-8"));
            key = new SecretKeySpec(keyText.getBytes("UTF-8"), "AES");
            this.cipher = Cipher.getInstance("AES/ECB/PKCS5PADDING");
        } catch (NoSuchAlgorithmException  e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException  e) {
            e.printStackTrace();
        }
    }

    public String decrypt(String encrypted) {
        if (TextUtils.isEmpty(encrypted)) {
            return null;
        }

        try {
            // Mode 2 is Cipher.DECRYPT_MODE; the decrypted bytes become a String in the platform
            // default charset.
            cipher.init(2, key);
            return new String(
                cipher.doFinal(Base64.decode(encrypted.getBytes(), 1))
            );
        } catch (Exception e) {
            e.printStackTrace();

            return null;
        }
    }
}
