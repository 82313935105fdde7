/*
 * Stand-in for the Getui push SDK's alias command result (outside code with no registry): code "0" is success.
 */
package com.igexin.sdk.message;

public class BindAliasCmdMessage extends GTCmdMessage {
    private final String code;

    public BindAliasCmdMessage(String code) {
        super(10010);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
