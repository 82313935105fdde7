/*
 * String helpers used when signing requests and logging. They sort a URL's query parameters, turn
 * + into %20 and decode a few percent-encoded characters, join values, extract a query, mask text
 * and read the non-empty lines of a UTF-8 file.
 */
package com.vivo.speechsdk.common.utils;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StringUtils {

    private static final String TAG = StringUtils.class.getSimpleName();

    /**
     * 字符数组升序排列
     * 再过滤字符串
     *
     * @param encoding 字符串
     */
    public static String asciiSort(String encoding) {
        // Null and empty input is returned unchanged.
        if (TextUtils.isEmpty(encoding)) {
            return encoding;
        }
        String[] encodings = encoding.split("\\?");
        // With no '?', or nothing after it, split leaves a single part, so only the character
        // filter runs.
        if (encodings.length < 2) {
            return filterSpecialCharacters(encoding);
        }
        String url = encodings[0];
        String params = encodings[1];
        // 参数排序
        String[] paramsArray = params.split("&");
        // Bubble sort of whole key=value pairs, ignoring case: b=2&A=1 becomes A=1&b=2 because b
        // sorts after A. Pairs that compare equal are never swapped, so they keep their order.
        for (int i = paramsArray.length - 1; i > 0; i--) {
            for (int j = 0; j < i; j++) {
                if (paramsArray[j].compareToIgnoreCase(paramsArray[j + 1]) > 0) {
                    String temp = paramsArray[j];
                    paramsArray[j] = paramsArray[j + 1];
                    paramsArray[j + 1] = temp;
                }
            }
        }
        StringBuilder record = new StringBuilder();
        record.append(url).append("?");
        for (int i = 0; i < paramsArray.length; i++) {
            if (i == 0) {
                record.append(paramsArray[i]);
            } else {
                record.append("&").append(paramsArray[i]);
            }
        }
        // 过滤字符
        return filterSpecialCharacters(record.toString());
    }

    /**
     * Joins the string forms of args in order. With two or more args, null entries are skipped, so
     * concat("a", null, 1) gives a1, but a single null arg gives the text null.
     */
    public static String concat(Object... args) {
        final int n = args.length;
        if (n == 0) {
            return "";
        }
        if (n == 1) {
            return String.valueOf(args[0]);
        }

        // n is only an initial capacity hint; the builder grows as content is appended.
        StringBuilder sb = new StringBuilder(n);
        for (Object content : args) {
            if (content != null) {
                sb.append(content);
            }
        }
        return sb.toString();
    }

    /**
     * 将"+"替换为"%20"，并将部分百分号编码的字符还原
     *
     * @param encoding 字符串
     */
    public static String filterSpecialCharacters(String encoding) {
        // Matching is case-sensitive, so %2a or %7e stay encoded; for example, a+b%2A becomes
        // a%20b*. encoding must not be null.
        return encoding.replaceAll("\\+", "%20")
                .replaceAll("\\%21", "!")
                .replaceAll("\\%27", "'")
                .replaceAll("\\%28", "(")
                .replaceAll("\\%29", ")")
                .replaceAll("\\%7E", "~")
                .replaceAll("\\%2A", "*")
                .replaceAll("\\%2D", "-")
                .replaceAll("\\%2E", ".")
                .replaceAll("\\%5F", "_");
    }

    public static String formatStr(String str) {
        // Turns null into an empty string; any other value comes back as it is.
        return ((str == null || "".equals(str)) ? "" : str);
    }

    public static String getUrlQuery(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        // Only the first '?' splits, so h?a=1?b gives a=1?b, and a URL without '?' is returned
        // whole.
        int index = url.indexOf("?");
        if (index >= 0) {
            index++;
            url = url.substring(index);
        }
        return url;
    }

    /**
     * Keeps the first and last characters and stars out the rest: 13800 becomes 1***0, ab becomes
     * a*, and a single character becomes *. Null or empty input is returned as it is, and length
     * counts UTF-16 chars.
     */
    public static String hideSensitiveWords(String data) {
        if (!TextUtils.isEmpty(data)) {
            StringBuilder sb = new StringBuilder(data);
            int length = sb.length();
            if (length == 1) {
                data = "*";
            } else if (length == 2) {
                sb.setCharAt(1, '*');
                data = sb.toString();
            } else {
                int len = data.length() - 2;
                StringBuilder tmp = new StringBuilder();
                for (int i = 0; i < len; i++) {
                    tmp.append("*");
                }
                sb.replace(1, data.length() - 1, tmp.toString());
                data = sb.toString();
            }
        }
        return data;
    }

    /**
     * 读取文件中的所有行
     * Removes all empty lines.
     *
     * @param file The file
     * @return A list of lines.
     */
    public static List<String> readAllLines(File file) {
        // A null path, a missing file or a directory gives an immutable empty list.
        if (file != null && file.exists() && file.isFile()) {
            List<String> result = new ArrayList<>();
            try (FileInputStream fis = new FileInputStream(file);
                 InputStreamReader isr = new InputStreamReader(fis, StandardCharsets.UTF_8);
                 BufferedReader br = new BufferedReader(isr)) {
                String text;
                while ((text = br.readLine()) != null) {
                    // Only zero-length lines are dropped; a line of spaces is kept.
                    if (!TextUtils.isEmpty(text)) {
                        result.add(text);
                    }
                }
            } catch (Exception e) {
                // A read error is logged, and the lines read so far are still returned.
                LogUtil.e(TAG, e.getMessage(), e);
            }
            return result;
        }
        return Collections.emptyList();
    }

    public static String toString(Object obj) {
        // Null gives the text null instead of throwing.
        return obj == null ? "null" : obj.toString();
    }
}
