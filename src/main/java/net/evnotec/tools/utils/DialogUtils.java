/*
 * Helpers for dialogs: they show the soft keyboard in a dialog window, build AlertDialogs with the
 * app's dialog theme, and give a shown dialog's three buttons the accent color.
 */
package net.evnotec.tools.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.Window;
import android.view.WindowManager;

import net.evnotec.tools.R;

/**
 * 对话框相关工具类
 */
public class DialogUtils {

    /**
     * 设置Window的SoftInputMode
     *
     * @param window 要设置的窗口
     */
    public static void setSoftInputMode(Window window) {
        // 设置输入法模式
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    /**
     * 使用Tools主题创建AlertDialog.BUILDER
     *
     * @param context 上下文
     * @return AlertDialog.Builder
     */
    public static AlertDialog.Builder createBuilder(Context context) {
        // The style is passed as the explicit theme, so every dialog built here takes its look
        // from Theme_Tools_AlertDialog and not from the context's theme.
        return new AlertDialog.Builder(context, R.style.Theme_Tools_AlertDialog);
    }

    /**
     * 修改Button颜色为Accent颜色
     *
     * @param alertDialog AlertDialog
     */
    public static void setupButtonColor(AlertDialog alertDialog) {
        // The isShowing check makes this do nothing for a null or not-yet-shown dialog. It must be
        // called after show() to have any effect.
        if (alertDialog != null && alertDialog.isShowing()) {
            Resources resources = alertDialog.getContext().getResources();
            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(resources.getColor(R.color.colorAccent));
            alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(resources.getColor(R.color.colorAccent));
            alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(resources.getColor(R.color.colorAccent));
        }
    }
}
