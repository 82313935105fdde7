/*
 * Builds request signatures. buildSign joins the non-empty parameters in key order into a
 * query-like string, appends the secret and uppercases its digest. md5Hex gives a lowercase hex
 * MD5.
 */
package app.util2;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public abstract class SignUtils {

    public static String md5Hex(final byte[] data) {
        StringBuffer buf = new StringBuffer();
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            md5.update(data);
            byte[] md5Bytes = md5.digest();
            for (int i = 0; i < md5Bytes.length; i++) {
                int val = ((int)md5Bytes[i]) & 0xff;
                // Bytes below 16 are zero-padded, so the result has 32 characters when MD5 is
                // available and is empty otherwise.
                if (Integer.toHexString(val).length() == 1) {
                    buf.append("0");
                }
                buf.append(Integer.toHexString(val));
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return buf.toString();

    }



    public static String buildSign(Map map, String str2) throws UnsupportedEncodingException {
        List<String> arrayList = new ArrayList(map.keySet());
        // Keys sort case-insensitively, values must be Strings, and empty values are skipped. For
        // {b: "2", a: "x y"} and secret S, the signed text is a=x+y&b=2&key=S.
        Collections.sort(arrayList, String.CASE_INSENSITIVE_ORDER);
        StringBuilder sb = new StringBuilder();
        for (String key : arrayList) {
            String str = (String) map.get(key);
            if (!(str == null || str.length() == 0)) {
                sb.append(key);
                sb.append("=");
                sb.append(URLEncoder.encode(str, "UTF-8"));
                sb.append("&");
            }
        }
        sb.append("key=");
        sb.append(str2);

        return StringDigest.digest(sb.toString(), "UTF-8").toUpperCase();

    }


}
