/*
 * Declares an abstract base class that has no members.
 */
package com.vivo.speechsdk.module.net.utils;

public abstract class NetBase {
}
