/*
 * Holds one region's policy record as Gson reads it from JSON; each field is bound by
 * @SerializedName to a snake_case key, so a Java field can be renamed freely but changing an
 * annotation value breaks the mapping. The class only stores values through getters and setters,
 * with no validation or defaults, so any key missing from the JSON leaves its field null.
 * CovidQuery holds two of these, one for the from side and one for the to side.
 */
package net.evnotec.tools.vo.covid;

import com.google.gson.annotations.SerializedName;

public class CovidPolicyInfo {
    /**
     * Region and city ids are kept as strings exactly as received and are never parsed into
     * numbers.
     */
    @SerializedName("province_id")
    private String provinceId;
    @SerializedName("city_id")
    private String cityId;
    @SerializedName("city_name")
    private String cityName;
    /**
     * The health code text fields are stored as given; nothing in this class links them to each
     * other or checks them.
     */
    @SerializedName("health_code_desc")
    private String healthCodeDesc;
    @SerializedName("health_code_gid")
    private String healthCodeGid;
    /**
     * 健康码名称
     */
    @SerializedName("health_code_name")
    private String healthCodeName;
    @SerializedName("health_code_picture")
    private String healthCodePicture;
    /**
     * 健康码样式
     */
    @SerializedName("health_code_style")
    private String healthCodeStyle;
    /**
     * The description strings are stored as received; any formatting is left to whoever displays
     * them.
     */
    @SerializedName("high_in_desc")
    private String highInDesc;
    @SerializedName("low_in_desc")
    private String lowInDesc;
    @SerializedName("out_desc")
    private String outDesc;
    @SerializedName("province_name")
    private String provinceName;
    /**
     * 风险等级
     */
    @SerializedName("risk_level")
    private Integer riskLevel;

    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getHealthCodeDesc() {
        return healthCodeDesc;
    }

    public void setHealthCodeDesc(String healthCodeDesc) {
        this.healthCodeDesc = healthCodeDesc;
    }

    public String getHealthCodeGid() {
        return healthCodeGid;
    }

    public void setHealthCodeGid(String healthCodeGid) {
        this.healthCodeGid = healthCodeGid;
    }

    public String getHealthCodeName() {
        return healthCodeName;
    }

    public void setHealthCodeName(String healthCodeName) {
        this.healthCodeName = healthCodeName;
    }

    public String getHealthCodePicture() {
        return healthCodePicture;
    }

    public void setHealthCodePicture(String healthCodePicture) {
        this.healthCodePicture = healthCodePicture;
    }

    public String getHealthCodeStyle() {
        return healthCodeStyle;
    }

    public void setHealthCodeStyle(String healthCodeStyle) {
        this.healthCodeStyle = healthCodeStyle;
    }

    public String getHighInDesc() {
        return highInDesc;
    }

    public void setHighInDesc(String highInDesc) {
        this.highInDesc = highInDesc;
    }

    public String getLowInDesc() {
        return lowInDesc;
    }

    public void setLowInDesc(String lowInDesc) {
        this.lowInDesc = lowInDesc;
    }

    public String getOutDesc() {
        return outDesc;
    }

    public void setOutDesc(String outDesc) {
        this.outDesc = outDesc;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    /**
     * The value is boxed and is null when risk_level was absent or null in the JSON, so unboxing
     * it into an int without a check throws NullPointerException.
     */
    public Integer getRiskLevel() {
        return riskLevel;
    }

    public void setRiskLevel(Integer riskLevel) {
        this.riskLevel = riskLevel;
    }
}
