/*
 * Stand-in for the Ximalaya open SDK (outside code with no registry): only the members the app calls.
 * Requests go to the replacement server (setting evnotec.ximalaya, default the SDK host).
 */
package com.ximalaya.ting.android.opensdk.model.track;

import com.google.gson.annotations.SerializedName;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.album.SubordinatedAlbum;

public class Track extends PlayableModel {
    @SerializedName("track_title") private String trackTitle;
    @SerializedName("track_intro") private String trackIntro;
    @SerializedName("cover_url_small") private String coverUrlSmall;
    @SerializedName("cover_url_middle") private String coverUrlMiddle;
    @SerializedName("cover_url_large") private String coverUrlLarge;
    @SerializedName("play_url_64") private String playUrl64;
    private int duration;
    @SerializedName("order_num") private int orderNum;
    @SerializedName("play_count") private long playCount;
    @SerializedName("created_at") private long createdAt;
    @SerializedName("is_paid") private boolean paid;
    @SerializedName("is_free") private boolean free;
    @SerializedName("is_authorized") private boolean authorized;
    @SerializedName("sample_duration") private int sampleDuration;
    @SerializedName("radio_name") private String radioName;
    @SerializedName("radio_id") private long radioId;
    @SerializedName("subordinated_album") private SubordinatedAlbum album;
    @SerializedName("schedule_id") private long scheduleId;
    @SerializedName("start_time") private String startTime;
    @SerializedName("end_time") private String endTime;

    public String getTrackTitle() { return trackTitle; }
    public void setTrackTitle(String trackTitle) { this.trackTitle = trackTitle; }
    public String getTrackIntro() { return trackIntro; }
    public String getCoverUrlSmall() { return coverUrlSmall; }
    public String getCoverUrlMiddle() { return coverUrlMiddle; }
    public String getCoverUrlLarge() { return coverUrlLarge; }
    /** The largest cover the track has. */
    public String getValidCover() {
        if (coverUrlLarge != null) return coverUrlLarge;
        return coverUrlMiddle != null ? coverUrlMiddle : coverUrlSmall;
    }
    public String getPlayUrl64() { return playUrl64; }
    public int getDuration() { return duration; }
    public int getOrderNum() { return orderNum; }
    public long getPlayCount() { return playCount; }
    public long getCreatedAt() { return createdAt; }
    public boolean isPaid() { return paid; }
    public boolean isFree() { return free; }
    public boolean isAuthorized() { return authorized; }
    public int getSampleDuration() { return sampleDuration; }
    public String getRadioName() { return radioName; }
    public long getRadioId() { return radioId; }
    public SubordinatedAlbum getAlbum() { return album; }
    /** A paid track the user may only sample. */
    public boolean isAudition() { return paid && !free && !authorized && sampleDuration > 0; }
    public long getScheduleId() { return scheduleId; }
    public String getStartTime() { return startTime; }
    public String getEndTime() { return endTime; }
}
