/*
 * Stand-in for the Ximalaya SDK's radio model (outside code with no registry): the fields the app
 * reads, filled from what the replacement server sends.
 */
package com.ximalaya.ting.android.opensdk.model.live.radio;

import com.google.gson.annotations.SerializedName;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;

public class Radio extends PlayableModel {
    @SerializedName("radio_name") private String radioName;
    @SerializedName("program_name") private String programName;
    @SerializedName("cover_url_small") private String coverUrlSmall;
    @SerializedName("cover_url_large") private String coverUrlLarge;
    @SerializedName("radio_play_count") private long radioPlayCount;
    @SerializedName("schedule_id") private long scheduleID;

    public String getRadioName() { return radioName; }
    public void setRadioName(String radioName) { this.radioName = radioName; }
    public String getProgramName() { return programName; }
    public String getCoverUrlSmall() { return coverUrlSmall; }
    public String getCoverUrlLarge() { return coverUrlLarge; }
    public long getRadioPlayCount() { return radioPlayCount; }
    public long getScheduleID() { return scheduleID; }
    public void setCoverUrlLarge(String coverUrlLarge) { this.coverUrlLarge = coverUrlLarge; }
}
