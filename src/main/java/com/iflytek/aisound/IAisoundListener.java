/*
 * Callback contract receiving output byte buffers and progress values.
 */
package com.iflytek.aisound;

public interface IAisoundListener {

	void onOutPutCallBack(byte[] buffer, int length);

	void onProgressCallBack(int progress, int length);
}
