/*
 * Stand-in for the Ximalaya open SDK (outside code with no registry): only the members the app calls,
 * filled from what the replacement server sends.
 */
package com.ximalaya.ting.android.opensdk.auth.exception;

public class XmlyException extends Exception {
    public XmlyException(String message) { super(message); }
}
