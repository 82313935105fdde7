/*
 * Holds one ASR, long-speech ASR, NLU or TTS result and can be passed as a Parcelable or
 * Serializable. Instances can be reused through a pool guarded by sPoolLock: obtain takes one from
 * the pool or creates one, and recycle resets its fields and returns it. Six fields go through a
 * parcel, in the same order in both directions; audioInfo does not. toString masks sensitive text
 * before printing the result JSON.
 */
package com.vivo.speechsdk.module.api.asr;

import android.os.Parcel;
import android.os.Parcelable;

import com.vivo.speechsdk.common.utils.StringUtils;
import com.vivo.speechsdk.module.api.tts.AudioInfo;

import java.io.Serializable;
import java.util.LinkedList;

import org.json.JSONObject;

public class ResultInfo implements Parcelable, Serializable {


    /**
     * 结果类型
     */
    public static final int RESULT_TYPE_LASR = 0;
    /**
     * toString uses the result type to choose what to mask: the ASR "text" field, TTS
     * "data.audio", or the long-speech "onebest"/"var" value.
     */
    public static final int RESULT_TYPE_ASR = 1;
    public static final int RESULT_TYPE_NLU = 2;
    public static final int RESULT_TYPE_TTS = 3;
    /**
     * 错误码
     */
    public static final int CLOUD_TIME_OUT = 10008;

    /**
     * vad code
     */
    public static final int CLOUD_VAD = 0x01;

    /**
     * lasr code
     */
    public static final int CLOUD_LASR_CODE_REC = 0x00;
    /**
     * In toString, codes REC and FINISHED read "onebest" from the data object; any other code,
     * including VAR, reads "var".
     */
    public static final int CLOUD_LASR_CODE_VAR = 0x08;
    public static final int CLOUD_LASR_CODE_FINISHED = 0x09;

    /**
     * Tracks how many entries sPool holds; it changes only under sPoolLock, and obtain checks it
     * instead of calling sPool.isEmpty.
     */
    private static int sPoolSize = 0;

    public static final int FORM_UNKNOW = 0x00;

    public static final int FROM_ONLINE = 0x01;

    public static final int FROM_OFFLINE = 0x02;

    public static final int FROM_SERVICE = 0x03;

    /**
     * Guards both sPool and sPoolSize.
     */
    private static final Object sPoolLock = new Object();

    /**
     * Linked list of unused session objects that we _should_ reuse.
     */
    private static final LinkedList<ResultInfo> sPool = new LinkedList<ResultInfo>();

    /**
     * 结果类型，见RESULT_TYPE_*
     */
    public int mResType;

    /**
     * Raw result JSON. For ASR it carries "text"; for TTS and long-speech ASR, toString expects a
     * "data" object.
     */
    public String mResultJson;

    /**
     * 是否是一句话中的最后结果
     */
    public boolean mIsLast;

    /**
     * 结果码，见CLOUD_LASR_CODE_*
     */
    public int mCode;

    /**
     * vad结果
     */
    public int mVadCode;

    /**
     * 结果来源，见FROM_*
     */
    public int mFrom = FORM_UNKNOW;

    /**
     * Not written to the parcel, so it is null in any instance read from one; recycle also clears
     * it.
     */
    private AudioInfo audioInfo;

    public ResultInfo() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; any change to one side must be
     * mirrored on the other. Parcel.readBoolean requires API level 29.
     */
    public ResultInfo(Parcel parcel) {
        mResType = parcel.readInt();
        mResultJson = parcel.readString();
        mIsLast = parcel.readBoolean();
        mCode = parcel.readInt();
        mVadCode = parcel.readInt();
        mFrom = parcel.readInt();
    }

    /**
     * Resets every field, setting mResType to -1 and the JSON to "", then adds the object to the
     * pool; null is ignored. The caller must stop using the object afterwards, because obtain may
     * hand it out again.
     */
    public static void recycle(ResultInfo resultInfo) {
        synchronized (sPoolLock) {
            if (resultInfo != null) {
                resultInfo.mResType = -1;
                resultInfo.mIsLast = false;
                resultInfo.mResultJson = "";
                resultInfo.mCode = 0;
                resultInfo.mVadCode = 0;
                resultInfo.mFrom = 0;
                resultInfo.audioInfo = null;
                if (sPool.offer(resultInfo)) {
                    sPoolSize++;
                }
            }
        }
    }

    public void recycle() {
        recycle(this);
    }

    /**
     * A pooled instance comes back with mResType -1, while a new one starts at 0, so callers
     * should set the type explicitly. The new object is created outside the lock.
     */
    public static ResultInfo obtain() {
        synchronized (sPoolLock) {
            if (sPoolSize > 0) {
                sPoolSize--;
                return sPool.poll();
            }
        }
        return new ResultInfo();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mResType);
        dest.writeString(mResultJson);
        dest.writeBoolean(mIsLast);
        dest.writeInt(mCode);
        dest.writeInt(mVadCode);
        dest.writeInt(mFrom);
    }

    public AudioInfo getAudioInfo() {
        return audioInfo;
    }

    public int getCode() {
        return mCode;
    }

    public int getFrom() {
        return mFrom;
    }

    public int getResType() {
        return mResType;
    }

    public String getResultJson() {
        return mResultJson;
    }

    public int getVadCode() {
        return mVadCode;
    }

    public boolean isLast() {
        return mIsLast;
    }

    public void setAudioInfo(AudioInfo audioInfo) {
        this.audioInfo = audioInfo;
    }

    public void setCode(int code) {
        this.mCode = code;
    }

    public void setFrom(int from) {
        this.mFrom = from;
    }

    public void setLast(boolean last) {
        this.mIsLast = last;
    }

    public void setResType(int resType) {
        this.mResType = resType;
    }

    public void setResultJson(String resultJson) {
        this.mResultJson = resultJson;
    }

    public void setVadCode(int vadCode) {
        this.mVadCode = vadCode;
    }

    /**
     * Masks a parsed copy of the JSON: ASR text goes through hideSensitiveWords, TTS audio becomes
     * "XXX", and the long-speech result is masked under the key picked by mCode. Any failure, such
     * as invalid JSON or a missing long-speech data object, falls back to printing the raw JSON.
     * mFrom is not printed.
     */
    @Override
    public String toString() {
        String resultJson = this.mResultJson;
        if (this.mResType == RESULT_TYPE_ASR ||
                this.mResType == RESULT_TYPE_LASR ||
                this.mResType == RESULT_TYPE_TTS) {
            try {
                JSONObject resultObj = new JSONObject(this.mResultJson);
                if (this.mResType == RESULT_TYPE_ASR) {
                    String text = StringUtils.hideSensitiveWords(resultObj.optString("text", ""));
                    resultObj.put("text", text);
                } else if (this.mResType == RESULT_TYPE_TTS) {
                    JSONObject dataObj = resultObj.optJSONObject("data");
                    if (dataObj != null) {
                        dataObj.put("audio", "XXX");
                    }
                    resultObj.put("data", dataObj);
                } else {
                    JSONObject dataObj = resultObj.optJSONObject("data");
                    String resultKey = (this.mCode == ResultInfo.CLOUD_LASR_CODE_REC || this.mCode == ResultInfo.CLOUD_LASR_CODE_FINISHED) ? "onebest" : "var";
                    String result = dataObj.optString(resultKey);
                    result = StringUtils.hideSensitiveWords(result);
                    dataObj.put(resultKey, result);
                    resultObj.put("data", dataObj);
                }
                resultJson = resultObj.toString();
            } catch (Exception ignored) {
            }
        }
        return "ResultInfo{" +
                "mResType=" + mResType +
                ", mResultJson='" + resultJson + '\'' +
                ", mIsLast=" + mIsLast +
                ", mCode=" + mCode +
                ", mVadCode=" + mVadCode +
                '}';
    }

    /**
     * Uses the parcel constructor, so the field order matches writeToParcel.
     */
    public static final Creator<ResultInfo> CREATOR = new Creator<ResultInfo>() {
        @Override
        public ResultInfo createFromParcel(Parcel source) {
            return new ResultInfo(source);
        }

        @Override
        public ResultInfo[] newArray(int size) {
            return new ResultInfo[size];
        }
    };
}
