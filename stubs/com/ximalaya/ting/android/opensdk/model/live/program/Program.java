/*
 * Stand-in for the Ximalaya open SDK (outside code with no registry): only the members the app calls.
 * Requests go to the replacement server (setting evnotec.ximalaya, default the SDK host).
 */
package com.ximalaya.ting.android.opensdk.model.live.program;

import com.google.gson.annotations.SerializedName;

public class Program {
    @SerializedName("program_name") private String programName;

    public String getProgramName() { return programName; }
}
