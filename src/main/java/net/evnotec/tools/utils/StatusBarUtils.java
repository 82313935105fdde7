/*
 * Colors an activity's status bar. setColor blends the chosen color toward black by an alpha
 * through calculateStatusColor and applies it to the window. On Android Q and later it also
 * switches to dark status-bar icons unless the app's default night mode is forced on.
 */
package net.evnotec.tools.utils;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatDelegate;

import net.evnotec.tools.R;

/**
 * 状态栏工具类
 */
public class StatusBarUtils {
    /**
     * 使用默认透明值为状态栏着色
     *
     * @param activity Activity
     */
    public static void setColor(Activity activity, int color) {
        // The default alpha of 112 keeps about 56% of each channel, so the bar is darker than the
        // color given.
        setColor(activity, color, 112);
    }

    /**
     * 设置状态栏颜色为默认颜色
     *
     * @param activity 活动
     */
    public static void setDefaultStatusBar(Activity activity) {
        int defaultColor = activity.getResources().getColor(R.color.colorBackground);
        // Alpha 0 makes calculateStatusColor return the background color unchanged.
        setColor(activity, defaultColor, 0);
    }

    /**
     * 为状态栏着色
     *
     * @param activity 需要设置的活动
     * @param color    状态栏颜色值
     * @param alpha    alpha透明值
     */
    public static void setColor(Activity activity, int color, int alpha) {
        // 由窗口绘制系统栏背景
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // 取消透明状态栏
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // 设置状态栏颜色
        activity.getWindow().setStatusBarColor(calculateStatusColor(color, alpha));
        // Android Q及以上
        if (BuildVersionUtils.isAtLeastQ()) {
            // Only the app-wide default night mode is checked. Follow-system or unset still gets
            // light-bar icons. setSystemUiVisibility replaces the decor view's other visibility
            // flags, and nothing clears the light flag later.
            int currentNightMode = AppCompatDelegate.getDefaultNightMode();
            if (currentNightMode != AppCompatDelegate.MODE_NIGHT_YES) {
                // 非夜间模式使用浅色状态栏
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
    }

    /**
     * @param color status bar 颜色值
     * @param alpha 颜色的透明值 activity
     * @return 实际状态栏的颜色值
     */
    public static int calculateStatusColor(int color, int alpha) {
        if (alpha == 0) {
            return color;
        }
        // a is the share of each channel that is kept. With alpha 112, a is about 0.561, so red
        // 200 becomes (int)(200*0.561+0.5) = 112. Alpha 255 gives black.
        float a = 1 - alpha / 255f;
        int red = color >> 16 & 0xff;
        int green = color >> 8 & 0xff;
        int blue = color & 0xff;
        red = (int) (red * a + 0.5);
        green = (int) (green * a + 0.5);
        blue = (int) (blue * a + 0.5);
        // The color's own alpha byte is ignored, and the result always has 0xff on top, so it is
        // fully opaque.
        return 0xff << 24 | red << 16 | green << 8 | blue;
    }
}
