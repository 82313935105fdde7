/*
 * Describes one track play: its duration, the seconds played, a started_at value and a play type
 * code, all mapped by Gson under snake_case keys.
 */
package net.evnotec.tools.vo.xmly;

import com.google.gson.annotations.SerializedName;

public class TrackPlayRecord {
    @SerializedName("track_id")
    private long trackId;
    private int duration;
    /**
     * Nothing checks playedSecs against duration, and a missing key leaves either one at 0.
     */
    @SerializedName("played_secs")
    private int playedSecs;
    @SerializedName("started_at")
    private long startedAt;
    @SerializedName("play_type")
    private int playType;

    public long getTrackId() {
        return trackId;
    }

    public void setTrackId(long trackId) {
        this.trackId = trackId;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getPlayedSecs() {
        return playedSecs;
    }

    public void setPlayedSecs(int playedSecs) {
        this.playedSecs = playedSecs;
    }

    public long getStartedAt() {
        return startedAt;
    }

    public void setStartedAt(long startedAt) {
        this.startedAt = startedAt;
    }

    public int getPlayType() {
        return playType;
    }

    public void setPlayType(int playType) {
        this.playType = playType;
    }
}
