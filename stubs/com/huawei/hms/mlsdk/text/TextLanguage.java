/* Stand-in for Huawei HMS ML Kit's text-recognition language tag (no public registry): holds the language code. */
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
