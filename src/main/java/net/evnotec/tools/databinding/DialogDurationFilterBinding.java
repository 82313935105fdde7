/*
 * Binds a dialog layout rooted in a LinearLayout that holds an AccessibilitySlider and a TextView,
 * and exposes both as fields. bind looks up the slider and then the label by their ResourceIds
 * constants and throws naming the first missing id. The inflate overloads build the view from
 * LayoutIds.dialogDurationFilter and pass it through bind.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.evnotec.tools.ui.weight.AccessibilitySlider;

import resources.LayoutIds;
import resources.ResourceIds;

/**
 * 时长筛选对话框布局的ViewBinding类
 */
public final class DialogDurationFilterBinding implements ViewBinding {

    /**
     * 根布局
     */
    public final LinearLayout rootLayout;

    /**
     * 时长滑块
     */
    public final AccessibilitySlider slider;

    /**
     * 时长标签
     */
    public final TextView durationLabel;

    /**
     * 构造函数
     *
     * @param rootLayout 根布局
     * @param slider 时长滑块
     * @param durationLabel 时长标签
     */
    public DialogDurationFilterBinding(
            LinearLayout rootLayout,
            AccessibilitySlider slider,
            TextView durationLabel) {
        this.rootLayout = rootLayout;
        this.slider = slider;
        this.durationLabel = durationLabel;
    }

    /**
     * 获取根布局
     *
     * @return 根布局
     */
    @Override
    public LinearLayout getRoot() {
        return rootLayout;
    }

    /**
     * 绑定视图
     *
     * @param rootView 根视图
     * @return 当前ViewBinding实例
     */
    public static DialogDurationFilterBinding bind(View rootView) {
        int id;
        
        // 以下是从布局文件中找到的所有视图ID
        id = ResourceIds.sliderId;
        // The slider is cast to the project's AccessibilitySlider type, so a view of another type
        // at this id fails with ClassCastException rather than the missing-view error.
        AccessibilitySlider slider = (AccessibilitySlider) ViewBindings.findChildViewById(rootView, id);
        if (slider != null) {
            
            id = ResourceIds.durationLabelId;
            TextView durationLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (durationLabel != null) {
                
                // Both children exist at this point; the cast of the root to LinearLayout is the
                // last check before construction.
                return new DialogDurationFilterBinding(
                        (LinearLayout) rootView,
                        slider,
                        durationLabel);
            }
        }
        // id still holds whichever of the two ids was tried last. A missing label is therefore
        // reported as ResourceIds.durationLabelId even though the slider was found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * 膨胀布局并绑定
     *
     * @param inflater 布局膨胀器
     * @return 当前ViewBinding实例
     */
    public static DialogDurationFilterBinding inflate(LayoutInflater inflater) {
        // With no parent and no attachment, the root gets no layout parameters from a parent, so
        // the caller must add it to a dialog or hierarchy itself.
        return inflate(inflater, null, false);
    }

    /**
     * 膨胀布局并绑定
     *
     * @param inflater 布局膨胀器
     * @param parent 父视图
     * @param attachToParent 是否附加到父视图
     * @return 当前ViewBinding实例
     */
    public static DialogDurationFilterBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(LayoutIds.dialogDurationFilter, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
}
