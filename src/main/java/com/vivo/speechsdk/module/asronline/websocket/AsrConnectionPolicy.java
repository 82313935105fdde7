/*
 * Decides whether an open connection made for one URI can serve a request for another by comparing
 * the two URIs step by step. It compares the endpoint first, then engineid, then appid (or
 * business_name), then the asr/tts/nlu ability flags, and last user_info. The first mismatch logs
 * a warning and returns false. Query values are compared as strings, with an absent value matching
 * an empty one.
 */
package com.vivo.speechsdk.module.asronline.websocket;

import android.net.Uri;
import android.text.TextUtils;

import com.vivo.speechsdk.common.utils.LogUtil;
import com.vivo.speechsdk.module.api.net.IConnectionPolicy;

public class AsrConnectionPolicy implements IConnectionPolicy {

    private static final String TAG = "ASR_Policy";
    private static final String ALI_SUFFIX = "-ali";

    /**
     * Treats null and "" as equal, so an absent query parameter on one side matches an empty one
     * on the other; otherwise it needs an exact, case-sensitive match.
     */
    private boolean isSameOrBothEmpty(String first, String second) {
        if (TextUtils.isEmpty(first)) {
            return TextUtils.isEmpty(second);
        }
        return first.equals(second);
    }

    @Override
    public boolean isAvailable(Uri source, Uri target) {
        // Scheme, authority and path are joined without separators and the query is left out, so
        // only the endpoint is compared here.
        String newPath = source.getScheme() + source.getAuthority() + source.getPath();
        String oldPath = target.getScheme() + target.getAuthority() + target.getPath();
        // Every "-ali" occurrence is removed from both strings, so a "-ali" variant of a host or
        // path counts as the same endpoint as the plain one.
        newPath = newPath.replace(ALI_SUFFIX, "");
        oldPath = oldPath.replace(ALI_SUFFIX, "");
        if (!newPath.equals(oldPath)) {
            LogUtil.w(TAG, "url not same");
            return false;
        }

        if (!isSameOrBothEmpty(source.getQueryParameter("engineid"), target.getQueryParameter("engineid"))) {
            LogUtil.w(TAG, "engineid not same");
            return false;
        }
        boolean available;
        String newAppId = source.getQueryParameter("appid");
        String oldAppId = target.getQueryParameter("appid");
        // When both appids are missing, business_name decides instead; a business_name mismatch
        // still logs "appid not same".
        if (TextUtils.isEmpty(newAppId)) {
            available = TextUtils.isEmpty(oldAppId);
            if (available) {
                // 两个appid都为空时，改为比较business_name
                available = isSameOrBothEmpty(source.getQueryParameter("business_name"), target.getQueryParameter("business_name"));
            }
        } else {
            available = newAppId.equals(oldAppId);
        }
        if (!available) {
            LogUtil.w(TAG, "appid not same");
            return false;
        }

        String newAsr = source.getQueryParameter(AsrProtocol.ASR);
        String newTts = source.getQueryParameter(AsrProtocol.TTS);
        String newNlu = source.getQueryParameter(AsrProtocol.NLU);
        String oldAsr = target.getQueryParameter(AsrProtocol.ASR);
        String oldTts = target.getQueryParameter(AsrProtocol.TTS);
        String oldNlu = target.getQueryParameter(AsrProtocol.NLU);

        LogUtil.i(TAG, "new | " + newPath + " asr=" + newAsr + " tts=" + newTts + " nlu=" + newNlu + " old | " + oldPath + " asr=" + oldAsr + " tts=" + oldTts + " nlu=" + oldNlu);
        // These are the asr/tts/nlu flags that AsrProtocol.encodeQueryParams appends as
        // asr=1&tts=0&nlu=0.
        available =
                isSameOrBothEmpty(newAsr, oldAsr) &&
                        isSameOrBothEmpty(newTts, oldTts) &&
                        isSameOrBothEmpty(newNlu, oldNlu);

        if (!available) {
            LogUtil.w(TAG, "ability not same");
            return false;
        }

        available = isSameOrBothEmpty(source.getQueryParameter("user_info"), target.getQueryParameter("user_info"));
        if (!available) {
            LogUtil.w(TAG, "user_info not same");
            return false;
        }
        return true;
    }

}
