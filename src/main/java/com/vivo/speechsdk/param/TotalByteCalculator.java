/*
 * Estimates the total frame length of a synthesis from its text, so progress can be reported
 * before the engine gives a total. The constructor normalizes the text and loads a per-character
 * average for the speaker, speed and sample rate from a static map or the SpUtil store. update is
 * called once per audio chunk: it accumulates frames and fills mTotalFrameLength and mProgress on
 * the AudioInfo. At the end it folds the real length into the stored average through saveProgress.
 */
package com.vivo.speechsdk.param;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import com.vivo.speechsdk.common.utils.LogUtil;
import com.vivo.speechsdk.common.utils.SpUtil;
import com.vivo.speechsdk.common.utils.StringUtils;
import com.vivo.speechsdk.module.api.tts.AudioInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class TotalByteCalculator {
    private static final String TAG = "TotalByteCalculator";
    private static final int MAX_SAVED_LENGTH = 10000;
    /**
     * update waits this many milliseconds after the first chunk before deriving an estimate from
     * the text position.
     */
    private static final int INTERVAL_MS = 1000;
    private static final String PUNCTUATION_REGEX = "[。；;!！?？…“”（）]";
    private static final Pattern PUNCTUATION_PATTERN = Pattern.compile(PUNCTUATION_REGEX);
    /**
     * Static, so every instance in the process shares the averages; values have the form
     * "charCount|byteCount".
     */
    private static final Map<String, String> CACHE = new HashMap<>();
    private int frameCount;
    /**
     * Average frame length per character, byteCount / charCount in integer division; zero or less
     * means no average yet, and update returns it.
     */
    private int wordSize;
    private long startTime;
    private boolean complete;
    private String text;
    private boolean firstUpdate;
    /**
     * End position used by the last estimate; a new estimate needs the position to have moved.
     */
    private int lastEndPos;
    private String cacheValue;
    private String cacheKey;
    private int charCount;
    private int byteCount;


    public boolean isComplete() {
        return complete;
    }

    public int update(AudioInfo audioInfo) {
        // frameCount is zero only before any frames are added, so the start time comes from the
        // first chunk.
        if (frameCount == 0) {
            startTime = SystemClock.elapsedRealtime();
        }
        frameCount += audioInfo.mFrameLength;
        int progress = 0;
        // A nonzero total from the engine is taken as exact and saved once.
        if (audioInfo.mTotalFrameLength != 0) {
            if (firstUpdate) {
                progress = audioInfo.mTotalFrameLength;
                firstUpdate = false;
                saveProgress(progress);
                complete = true;
            }
        } else {
            // Statuses 2 and 3 end the synthesis: the accumulated frameCount becomes the real
            // total.
            if (audioInfo.mStatus != 2 && audioInfo.mStatus != 3) {
                if (wordSize <= 0) {
                    // Re-reads the shared map because another instance may have stored an average
                    // since the constructor ran.
                    if (CACHE.containsKey(cacheKey)) {
                        parseCacheValue(CACHE.get(cacheKey));
                    }
                    if (wordSize <= 0) {
                        long costTime = (SystemClock.elapsedRealtime() - startTime);
                        if (lastEndPos != audioInfo.mEndPos && costTime >= INTERVAL_MS) {
                            lastEndPos = audioInfo.mEndPos;
                            // estimate the total length from the share of the text reached so far
                            double spokenRatio = lastEndPos * 1.0 / audioInfo.mTotalTextLength;
                            // Example: 32000 frames with mEndPos 20 of mTotalTextLength 100 gives
                            // ratio 0.2, a total of 160000 and mProgress 20.
                            progress = (int) (frameCount / spokenRatio);
                            audioInfo.mTotalFrameLength = progress;
                            // With the ratio at 1 or more the estimate cannot exceed frameCount,
                            // so progress is held at 99 rather than 100.
                            if (frameCount >= audioInfo.mTotalFrameLength) {
                                audioInfo.mTotalFrameLength = progress;
                                progress = 99;
                                audioInfo.mProgress = progress;
                            } else {
                                audioInfo.mProgress = frameCount * 100 / progress;
                            }
                            wordSize = audioInfo.mTotalFrameLength / (text.length());
                            firstUpdate = false;
                            complete = false;
                        }
                    }
                } else {
                    if (firstUpdate) {
                        int progress1 = wordSize * (text.length());
                        audioInfo.mTotalFrameLength = progress1;
                        firstUpdate = false;
                        complete = false;
                    }
                }
            } else {
                complete = true;
                saveProgress(frameCount);
                audioInfo.mTotalFrameLength = frameCount;
            }
        }
        return wordSize;
    }

    private String buildCacheKey(int sampleRate, String speaker, int speed) {
        return StringUtils.concat(sampleRate, speaker, speed);
    }

    private void parseCacheValue(String cacheValue) {
        if (!TextUtils.isEmpty(cacheValue)) {
            String[] wordSize = cacheValue.split("\\|");
            if (wordSize.length == 2) {
                charCount = Integer.parseInt(wordSize[0]);
                byteCount = Integer.parseInt(wordSize[1]);
                this.wordSize = byteCount / charCount;
            }
        }
    }

    private void saveProgress(int frameCount) {
        if (CACHE.containsKey(cacheKey)) {
            cacheValue = CACHE.get(cacheKey);
            parseCacheValue(cacheValue);
        }

        final int totalChar = charCount + text.length();
        // Example: stored "100|320000" (3200 per char) and a 50-char text ending at 175000 frames:
        // 3500 differs from 3200, so it stores "150|495000" and wordSize becomes 3300. An equal
        // quotient skips the write.
        if (totalChar <= MAX_SAVED_LENGTH && (frameCount / text.length()) != wordSize) {
            charCount = totalChar;
            byteCount += frameCount;
            wordSize = byteCount / charCount;
            this.cacheValue = String.valueOf(charCount) + "|" + String.valueOf(byteCount);
            LogUtil.i(TAG, "save to sdcard key = " + cacheKey + " value = " + cacheValue + " word size = " + wordSize);
            CACHE.put(cacheKey, cacheValue);
            SpUtil.getInstance().save(cacheKey, cacheValue);
        }
    }

    public TotalByteCalculator(Bundle arg, String text) {
        this.complete = false;
        frameCount = 0;
        lastEndPos = 0;
        firstUpdate = true;
        // Punctuation, line breaks and repeated whitespace are removed so that text.length(), the
        // divisor of every per-character figure, leaves them out.
        this.text = text.replaceAll(PUNCTUATION_REGEX, "");
        this.text = this.text.replaceAll("\r", "");
        this.text = this.text.replaceAll("\n", "");
        this.text = this.text.replaceAll("\\s+", " ");
        // "." keeps the length at least 1, so the divisions by text.length() never divide by zero.
        if (TextUtils.isEmpty(this.text)) {
            this.text = ".";
        }
        String speaker = arg.getString("key_speaker");
        int speed = arg.getInt("key_speed");
        int sampleRate = arg.getInt("key_sample_rate");
        cacheKey = buildCacheKey(sampleRate, speaker, speed);
        if (CACHE.containsKey(cacheKey)) {
            cacheValue = CACHE.get(cacheKey);
        } else {
            // On a map miss the persistent store is read, with "" when absent, and a non-empty
            // result is copied into the map.
            cacheValue = SpUtil.getInstance().get(cacheKey, "");
            if (!TextUtils.isEmpty(cacheValue)) {
                CACHE.put(cacheKey, cacheValue);
            }
        }
        parseCacheValue(cacheValue);
    }
}
