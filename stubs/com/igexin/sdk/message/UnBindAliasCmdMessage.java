/*
 * Stand-in for the Getui push SDK's alias command result (outside code with no registry): code "0" is success.
 */
package com.igexin.sdk.message;

public class UnBindAliasCmdMessage extends GTCmdMessage {
    private final String code;

    public UnBindAliasCmdMessage(String code) {
        super(10011);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
