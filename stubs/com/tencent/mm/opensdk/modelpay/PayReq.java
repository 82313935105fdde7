/*
 * Stand-in for the WeChat OpenSDK's pay request (payment, outside code with no registry): the fields
 * the app fills; checkArgs tells whether the required ones are there.
 */
package com.tencent.mm.opensdk.modelpay;

public class PayReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;

    public boolean checkArgs() {
        for (String s : new String[]{appId, partnerId, prepayId, packageValue, nonceStr, timeStamp, sign}) {
            if (s == null || s.isEmpty()) return false;
        }
        return true;
    }
}
