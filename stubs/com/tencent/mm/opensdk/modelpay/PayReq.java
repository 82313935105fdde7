/*
 * Stand-in for WeChat Pay's request (no payment service is reachable here). Its fields are the
 * ones the app fills; checkArgs refuses every request, so nothing is ever paid.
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
        return false;
    }
}
