/*
 * Stand-in for the Ximalaya open SDK (outside code with no registry): only the members the app calls,
 * filled from what the replacement server sends.
 */
package com.ximalaya.ting.android.opensdk.auth.call;

import android.os.Bundle;
import com.ximalaya.ting.android.opensdk.auth.exception.XmlyException;

public interface IXmlyAuthListener {
    void onComplete(Bundle bundle);

    void onXmlyException(XmlyException e);

    void onCancel();
}
