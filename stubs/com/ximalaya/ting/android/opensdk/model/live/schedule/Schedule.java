/*
 * Stand-in for the Ximalaya open SDK (outside code with no registry): only the members the app calls.
 * Requests go to the replacement server (setting evnotec.ximalaya, default the SDK host).
 */
package com.ximalaya.ting.android.opensdk.model.live.schedule;

import com.google.gson.annotations.SerializedName;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.live.program.Program;

public class Schedule extends PlayableModel {
    @SerializedName("radio_id") private long radioId;
    @SerializedName("radio_name") private String radioName;
    @SerializedName("start_time") private String startTime;
    @SerializedName("end_time") private String endTime;
    @SerializedName("related_program") private Program relatedProgram = new Program();

    public long getRadioId() { return radioId; }
    public String getRadioName() { return radioName; }
    public String getStartTime() { return startTime; }
    public String getEndTime() { return endTime; }
    public Program getRelatedProgram() { return relatedProgram; }
}
