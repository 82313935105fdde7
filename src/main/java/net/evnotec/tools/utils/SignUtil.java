/*
 * Builds request signatures. Parameter names are sorted ignoring case and joined as
 * name=URL-encoded value pairs, skipping empty values. The key is appended last, and MD5Utils
 * hashes the result, which is uppercased. encryptionMD5 separately returns lowercase hex MD5 of
 * raw bytes.
 */
package net.evnotec.tools.utils;

import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 签名工具类
 */
public class SignUtil {

    /**
     * 获取签名
     *
     * @param map 签名参数
     * @param key 签名主钥
     * @return 生成的签名
     * @throws Exception
     */
    public static String sign(Map<String, String> map, String key) throws Exception {
        List<String> keys = new ArrayList<>(map.keySet());
        // Sorting ignores case: {b:1, A:2} with key K signs "A=2&b=1&key=K".
        Collections.sort(keys, String.CASE_INSENSITIVE_ORDER);
        StringBuilder sb = new StringBuilder();
        for (String k : keys) {
            String v = map.get(k);
            // A null or empty value drops the whole pair, name included. Values are URL-encoded as
            // UTF-8, but names and the key are not.
            if (v != null && v.length() != 0) {
                sb.append(k).append("=").append(URLEncoder.encode(v, "UTF-8")).append("&");
            }
        }
        sb.append("key=").append(key);
        String toSign = sb.toString();
        return MD5Utils.md5(toSign, "UTF-8").toUpperCase();
    }

    /**
     * MD5加密
     *
     * @param data byte[]
     * @return 转字符串
     */
    public static String encryptionMD5(byte[] data) {
        StringBuffer sb = new StringBuffer();
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            md5.update(data);
            byte[] d = md5.digest();
            for (int i = 0; i < d.length; i++) {
                // Each byte is masked to 0–255 and padded to two hex digits, so 0x0a gives "0a"
                // and the full result is 32 lowercase characters. If MD5 is missing, the exception
                // is printed and "" is returned.
                if (Integer.toHexString(0xff & d[i]).length() == 1) {
                    sb.append("0").append(Integer.toHexString(0xff & d[i]));
                } else {
                    sb.append(Integer.toHexString(0xff & d[i]));
                }
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }
}
