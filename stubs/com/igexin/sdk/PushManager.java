/*
 * Stand-in for the Getui push SDK's PushManager (outside code with no registry): it registers nothing
 * with any push server; a client id is never handed out.
 */
package com.igexin.sdk;

import android.content.Context;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
    }

    /** No client id is ever handed out. */
    public String getClientid(Context context) {
        return null;
    }

    /** No alias was ever bound: answers false. */
    public boolean unBindAlias(Context context, String alias, boolean isSelf, String sn) {
        return false;
    }
}
