/*
 * Holds risk-area statistics as Gson reads them: a count and a list of CovidRiskAreaInfo entries
 * for the high level, the same for the middle level, and the updated_date string. Each count is
 * stored apart from its list, and nothing checks that a count matches its list's size.
 */
package net.evnotec.tools.vo.covid;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CovidRiskInfo {
    /**
     * Integer rather than int, so a missing count stays null instead of becoming 0.
     */
    @SerializedName("high_count")
    private Integer highCount;
    @SerializedName("high_list")
    private List<CovidRiskAreaInfo> highList;
    @SerializedName("middle_count")
    private Integer middleCount;
    @SerializedName("middle_list")
    private List<CovidRiskAreaInfo> middleList;
    //数据截止日期
    @SerializedName("updated_date")
    private String updatedDate;

    /**
     * The date is kept as an unparsed string.
     */
    public String getUpdatedDate() {
        return updatedDate;
    }

    public void setUpdatedDate(String updatedDate) {
        this.updatedDate = updatedDate;
    }

    public Integer getHighCount() {
        return highCount;
    }

    public void setHighCount(Integer highCount) {
        this.highCount = highCount;
    }

    public Integer getMiddleCount() {
        return middleCount;
    }

    public void setMiddleCount(Integer middleCount) {
        this.middleCount = middleCount;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this record.
     */
    public List<CovidRiskAreaInfo> getHighList() {
        return highList;
    }

    public void setHighList(List<CovidRiskAreaInfo> highList) {
        this.highList = highList;
    }

    public List<CovidRiskAreaInfo> getMiddleList() {
        return middleList;
    }

    public void setMiddleList(List<CovidRiskAreaInfo> middleList) {
        this.middleList = middleList;
    }
}
