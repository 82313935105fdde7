/* Stand-in for the WeChat OpenSDK's API handle (payment, outside code with no registry). */
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelpay.PayReq;

public interface IWXAPI {
    /** Hands a request to WeChat; the stand-in takes it and answers it unpaid (see WXAPIFactory). */
    boolean sendReq(PayReq req);
}
