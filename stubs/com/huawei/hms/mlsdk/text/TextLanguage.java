/*
 * Stand-in for Huawei HMS ML Kit's TextLanguage (only on Huawei's own repository): a language tag.
 */
package com.huawei.hms.mlsdk.text;

public class TextLanguage {
    private final String language;

    public TextLanguage(String language) {
        this.language = language;
    }

    public String getLanguage() {
        return language;
    }
}
