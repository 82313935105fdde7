/*
 * Shows or hides the soft keyboard for an EditText through the system InputMethodManager.
 */
package net.evnotec.tools.utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 打开或关闭软键盘
 */
public class KeyBoardUtils {

    /**
     * 打开软键盘
     *
     * @param context  上下文
     * @param editText 输入框
     */
    public static void openKeybord(Context context, EditText editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Both requests use SHOW_FORCED, so the keyboard stays up until it is hidden explicitly,
        // not just when focus moves.
        imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * 关闭软键盘
     *
     * @param context  上下文
     * @param editText 输入框
     */
    public static void closeKeybord(Context context, EditText editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding needs the field's window token, so the EditText must be attached to a window.
        // Flag 0 adds no extra conditions.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
}
