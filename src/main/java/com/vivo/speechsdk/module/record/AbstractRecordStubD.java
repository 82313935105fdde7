/*
 * Declares an empty abstract class with no fields or methods.
 */
package com.vivo.speechsdk.module.record;

public abstract class AbstractRecordStubD {}
