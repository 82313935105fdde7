/*
 * Stand-in for the WeChat open SDK's API handle: it sends nothing (payment answers unpaid).
 */
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelpay.PayReq;

public interface IWXAPI {
    boolean sendReq(PayReq req);
}
