/*
 * Declares an empty abstract class that has no fields or methods of its own.
 */
package com.vivo.speechsdk.module.api.asr;

public abstract class ChatMessage {
}
