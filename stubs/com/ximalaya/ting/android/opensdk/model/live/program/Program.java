/*
 * Stand-in for the Ximalaya open SDK (outside code with no registry): only the members the app calls,
 * filled from what the replacement server sends.
 */
package com.ximalaya.ting.android.opensdk.model.live.program;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class Program {
    @SerializedName("program_name") private String programName;
    @SerializedName("announcer_list") private List<LiveAnnouncer> announcerList;

    public String getProgramName() { return programName; }
    public List<LiveAnnouncer> getAnnouncerList() { return announcerList; }
}
