/*
 * Carries one chunk of synthesized audio, with its position in the source text, and can travel in
 * a Parcel. Instances can be reused through a static pool: obtion hands out a pooled object or a
 * new one, and recycle clears most fields and returns the object to the pool under a shared lock.
 * Parceling writes and reads the fields in one fixed order, and the Parcel constructor and
 * readFromParcel both follow that order.
 */
package com.vivo.speechsdk.module.api.tts;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.LinkedList;

public class AudioInfo implements Parcelable {

    public final static int STATUS_FIRST = 0;

    public final static int STATUS_PROGRESS = 1;

    public final static int STATUS_LAST = 2;

    public final static int STATUS_FINISH = 3;

    /**
     * Required by Parcelable; it rebuilds instances through the Parcel constructor.
     */
    public final static Parcelable.Creator<com.vivo.speechsdk.module.api.tts.AudioInfo> CREATOR = new Creator<com.vivo.speechsdk.module.api.tts.AudioInfo>() {
        @Override
        public AudioInfo createFromParcel(Parcel parcel) {
            return new AudioInfo(parcel);
        }

        @Override
        public AudioInfo[] newArray(int length) {
            return new AudioInfo[length];
        }
    };
    /**
     * Counts the objects in pool and is changed only under poolLock together with the list, so
     * obtion can test this count instead of the list.
     */
    private static int polPool = 0;
    private static final Object poolLock = new Object();
    /**
     * The pool has no size limit, and every recycle call adds an entry, since LinkedList.offer
     * always succeeds.
     */
    private static final LinkedList<com.vivo.speechsdk.module.api.tts.AudioInfo> pool = new LinkedList<>();

    /**
     * 音频状态，取值见 STATUS_* 常量
     */
    public int mStatus;
    /**
     * 分段编号
     */
    public int mSlice;
    /**
     * 文本总长
     */
    public int mTotalTextLength;
    /**
     * 开始位置
     */
    public int mBeginPos;
    /**
     * 结束位置
     */
    public int mEndPos;
    /**
     * 进度
     */
    public int mProgress;
    /**
     * FrameLength 数据长度
     */
    public int mFrameLength;
    /**
     * 编码类型
     */
    public int mEncodeType;
    /**
     * 是否是预合成的
     */
    public int mIsPreSynthesized;
    /**
     * 总数据长度
     */
    public int mTotalFrameLength;
    /**
     * Holds the audio bytes of this chunk; recycle sets this field to null.
     */
    public byte[] mFrame;

    public AudioInfo() {
    }

    /**
     * Resets fields to defaults, with mEncodeType set to 1 rather than 0, but leaves mProgress and
     * mFrameLength as they were; a null argument is ignored. The caller must stop using the
     * instance afterwards. Recycling one object twice puts it in the pool twice, so two obtion
     * calls could return the same object.
     */
    public static void recycle(com.vivo.speechsdk.module.api.tts.AudioInfo audioInfo) {
        synchronized (poolLock) {
            if (audioInfo != null) {
                audioInfo.mStatus = 0;
                audioInfo.mSlice = 0;
                audioInfo.mTotalTextLength = 0;
                audioInfo.mBeginPos = 0;
                audioInfo.mEndPos = 0;
                audioInfo.mFrame = null;
                audioInfo.mEncodeType = 1;
                audioInfo.mIsPreSynthesized = 0;
                audioInfo.mTotalFrameLength = 0;
                if (pool.offer(audioInfo)) {
                    polPool++;
                }
            }
        }
    }


    /**
     * Must read in exactly writeToParcel's order, where mIsPreSynthesized comes before mEncodeType
     * and mFrame comes before mTotalFrameLength; any mismatch shifts every later value.
     */
    public AudioInfo(Parcel parcel) {
        this.mStatus = parcel.readInt();
        this.mSlice = parcel.readInt();
        this.mTotalTextLength = parcel.readInt();
        this.mBeginPos = parcel.readInt();
        this.mEndPos = parcel.readInt();
        this.mProgress = parcel.readInt();
        this.mFrameLength = parcel.readInt();
        this.mIsPreSynthesized = parcel.readInt();
        this.mEncodeType = parcel.readInt();
        this.mFrame = parcel.createByteArray();
        this.mTotalFrameLength = parcel.readInt();
    }

    public void recycle() {
        recycle(this);
    }

    /**
     * Takes an object from the pool when the count is above zero and otherwise allocates a new one
     * outside the lock. A pooled object may still carry mProgress and mFrameLength from its last
     * use.
     */
    public static com.vivo.speechsdk.module.api.tts.AudioInfo obtion() {
        synchronized (poolLock) {
            if (polPool > 0) {
                --polPool;
                return pool.poll();
            }
        }
        return new com.vivo.speechsdk.module.api.tts.AudioInfo();
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fills this existing instance in the same order as the Parcel constructor.
     */
    public void readFromParcel(Parcel in) {
        this.mStatus = in.readInt();
        this.mSlice = in.readInt();
        this.mTotalTextLength = in.readInt();
        this.mBeginPos = in.readInt();
        this.mEndPos = in.readInt();
        this.mProgress = in.readInt();
        this.mFrameLength = in.readInt();
        this.mIsPreSynthesized = in.readInt();
        this.mEncodeType = in.readInt();
        this.mFrame = in.createByteArray();
        this.mTotalFrameLength = in.readInt();
    }

    @Override
    public String toString() {
        // Labels mTotalTextLength as mTotal and leaves out mFrame.
        return "AudioInfo{mStatus=" + this.mStatus + ", mSlice=" + this.mSlice + ", mTotal=" + this.mTotalTextLength + ", mBeginPos=" + this.mBeginPos + ", mEndPos=" + this.mEndPos + ", mProgress=" + this.mProgress + ", mFrameLength=" + this.mFrameLength + ", mEncodeType=" + this.mEncodeType + ", mIsPreSynthesized=" + this.mIsPreSynthesized + ", mTotalFrameLength=" + this.mTotalFrameLength + "}";
    }

    @Override
    public void writeToParcel(Parcel parcel, int flag) {
        parcel.writeInt(this.mStatus);
        parcel.writeInt(this.mSlice);
        parcel.writeInt(this.mTotalTextLength);
        parcel.writeInt(this.mBeginPos);
        parcel.writeInt(this.mEndPos);
        parcel.writeInt(this.mProgress);
        parcel.writeInt(this.mFrameLength);
        parcel.writeInt(this.mIsPreSynthesized);
        parcel.writeInt(this.mEncodeType);
        parcel.writeByteArray(this.mFrame);
        parcel.writeInt(this.mTotalFrameLength);
    }
}
