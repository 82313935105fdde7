/*
 * Stand-in for the Ximalaya open SDK (outside code with no registry): only the members the app calls,
 * filled from what the replacement server sends.
 */
package com.ximalaya.ting.android.opensdk.auth.handler;

import android.app.Activity;
import android.content.Intent;
import com.ximalaya.ting.android.opensdk.auth.call.IXmlyAuthListener;
import com.ximalaya.ting.android.opensdk.auth.exception.XmlyException;
import com.ximalaya.ting.android.opensdk.auth.model.XmlyAuthInfo;

/** The Ximalaya sign-in. This stand-in does not sign in: it reports that sign-in is unavailable. */
public class XmlySsoHandler {
    public XmlySsoHandler(Activity activity, XmlyAuthInfo info) { }

    public void authorize(IXmlyAuthListener listener) {
        listener.onXmlyException(new XmlyException("Ximalaya sign-in is not available"));
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) { }
}
