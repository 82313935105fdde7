/*
 * Stand-in for the Ximalaya open SDK (outside code with no registry): only the members the app calls,
 * filled from what the replacement server sends.
 */
package com.ximalaya.ting.android.opensdk.model.history;

import com.google.gson.annotations.SerializedName;

public class PlayHistory {
    @SerializedName("content_type") private int contentType;
    @SerializedName("play_begin_at") private long playBeginAt;
    @SerializedName("play_end_at") private long playEndAt;
    @SerializedName("break_second") private int breakSecond;
    @SerializedName("history_album") private HistoryAlbum historyAlbum;
    @SerializedName("history_radio") private HistoryRadio historyRadio;

    public int getContentType() { return contentType; }
    public long getPlayBeginAt() { return playBeginAt; }
    public long getPlayEndAt() { return playEndAt; }
    public int getBreakSecond() { return breakSecond; }
    public HistoryAlbum getHistoryAlbum() { return historyAlbum; }
    public HistoryRadio getHistoryRadio() { return historyRadio; }

    public static class HistoryAlbum {
        @SerializedName("album_id") private long albumId;
        @SerializedName("album_title") private String albumTitle;
        @SerializedName("track_id") private long trackId;
        @SerializedName("track_title") private String trackTitle;
        @SerializedName("track_duration") private long trackDuration;
        @SerializedName("track_cover_url_large") private String trackCoverUrlLarge;

        public long getAlbumId() { return albumId; }
        public String getAlbumTitle() { return albumTitle; }
        public long getTrackId() { return trackId; }
        public String getTrackTitle() { return trackTitle; }
        public long getTrackDuration() { return trackDuration; }
        public String getTrackCoverUrlLarge() { return trackCoverUrlLarge; }
    }

    public static class HistoryRadio {
        @SerializedName("radio_id") private String radioId;
        @SerializedName("schedule_id") private long scheduleId;
        @SerializedName("radio_name") private String radioName;
        @SerializedName("program_name") private String programName;
        @SerializedName("radio_cover_url_large") private String radioCoverUrlLarge;

        public String getRadioId() { return radioId; }
        public long getScheduleId() { return scheduleId; }
        public String getRadioName() { return radioName; }
        public String getProgramName() { return programName; }
        public String getRadioCoverUrlLarge() { return radioCoverUrlLarge; }
    }
}
