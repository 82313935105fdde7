/*
 * Stand-in for the Ximalaya open SDK (outside code with no registry): only the members the app calls,
 * filled from what the replacement server sends.
 */
package com.ximalaya.ting.android.opensdk.model.live.provinces;

import com.google.gson.annotations.SerializedName;

public class Province {
    @SerializedName("province_code") private long provinceCode;
    @SerializedName("province_name") private String provinceName;

    public long getProvinceCode() { return provinceCode; }
    public String getProvinceName() { return provinceName; }
}
