/*
 * Stand-in for the Ximalaya SDK's radio model (outside code with no registry): the fields the app
 * reads, filled from what the replacement server sends.
 */
package com.ximalaya.ting.android.opensdk.model.live.radio;

public class Radio {
    private long dataId;
    private String radioName;
    private String coverUrlLarge;

    public long getDataId() { return dataId; }
    public void setDataId(long dataId) { this.dataId = dataId; }
    public String getRadioName() { return radioName; }
    public void setRadioName(String radioName) { this.radioName = radioName; }
    public String getCoverUrlLarge() { return coverUrlLarge; }
    public void setCoverUrlLarge(String coverUrlLarge) { this.coverUrlLarge = coverUrlLarge; }
}
