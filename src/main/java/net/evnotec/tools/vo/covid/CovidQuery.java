/*
 * Pairs a policy record and a CovidInfo record for a from side and a to side, which Gson fills
 * from the from_info, to_info, from_covid_info and to_covid_info keys.
 */
package net.evnotec.tools.vo.covid;

import com.google.gson.annotations.SerializedName;

public class CovidQuery {

    @SerializedName("from_info")
    private CovidPolicyInfo fromInfo;

    @SerializedName("to_info")
    private CovidPolicyInfo toInfo;

    /**
     * Each of the four fields stays null if its key is missing, so any of the four getters can
     * return null.
     */
    @SerializedName("from_covid_info")
    private CovidInfo fromCovidInfo;

    @SerializedName("to_covid_info")
    private CovidInfo toCovidInfo;

    public CovidPolicyInfo getFromInfo() {
        return fromInfo;
    }

    public void setFromInfo(CovidPolicyInfo fromInfo) {
        this.fromInfo = fromInfo;
    }

    public CovidPolicyInfo getToInfo() {
        return toInfo;
    }

    public void setToInfo(CovidPolicyInfo toInfo) {
        this.toInfo = toInfo;
    }

    public CovidInfo getFromCovidInfo() {
        return fromCovidInfo;
    }

    public void setFromCovidInfo(CovidInfo fromCovidInfo) {
        this.fromCovidInfo = fromCovidInfo;
    }

    public CovidInfo getToCovidInfo() {
        return toCovidInfo;
    }

    public void setToCovidInfo(CovidInfo toCovidInfo) {
        this.toCovidInfo = toCovidInfo;
    }
}
