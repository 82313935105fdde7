/*
 * Stand-in for the Ximalaya open SDK (outside code with no registry): only the members the app calls.
 * Requests go to the replacement server (setting evnotec.ximalaya, default the SDK host).
 */
package com.ximalaya.ting.android.opensdk.model.track;

import java.util.ArrayList;
import java.util.List;

public class CommonTrackList<T> {
    @com.google.gson.annotations.SerializedName("tracks") private List<T> tracks = new ArrayList<>();

    public List<T> getTracks() { return tracks; }
    public void setTracks(List<T> tracks) { this.tracks = tracks; }
}
