/*
 * Binds an options dialog layout rooted in a LinearLayout and exposes two LinearLayout rows and
 * five TextView labels. bind looks them up in an interleaved order: first row, first and second
 * labels, second row, then the third to fifth labels. That is also the constructor's argument
 * order, and bind throws naming the first id not found. The inflate overloads inflate
 * LayoutIds.dialogImportOptions and delegate to bind.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resources.LayoutIds;
import resources.ResourceIds;

/**
 * 导入选项对话框布局的ViewBinding类
 */
public final class DialogImportOptionsBinding implements ViewBinding {

    /**
     * 根布局
     */
    public final LinearLayout rootLayout;

    /**
     * 第一行布局
     */
    public final LinearLayout firstRow;

    /**
     * 第一个标签
     */
    public final TextView firstLabel;

    /**
     * 第二个标签
     */
    public final TextView secondLabel;

    /**
     * 第二行布局
     */
    public final LinearLayout secondRow;

    /**
     * 第三个标签
     */
    public final TextView thirdLabel;

    /**
     * 第四个标签
     */
    public final TextView fourthLabel;

    /**
     * 第五个标签
     */
    public final TextView fifthLabel;

    /**
     * 构造函数
     *
     * @param rootLayout 根布局
     * @param firstRow 第一行布局
     * @param firstLabel 第一个标签
     * @param secondLabel 第二个标签
     * @param secondRow 第二行布局
     * @param thirdLabel 第三个标签
     * @param fourthLabel 第四个标签
     * @param fifthLabel 第五个标签
     */
    public DialogImportOptionsBinding(
            LinearLayout rootLayout,
            LinearLayout firstRow,
            TextView firstLabel,
            TextView secondLabel,
            LinearLayout secondRow,
            TextView thirdLabel,
            TextView fourthLabel,
            TextView fifthLabel) {
        // The argument order interleaves rows and labels, placing two LinearLayout parameters
        // among the TextView ones. Swapping two arguments of the same type still compiles, so only
        // position decides which view lands in which field.
        this.rootLayout = rootLayout;
        this.firstRow = firstRow;
        this.firstLabel = firstLabel;
        this.secondLabel = secondLabel;
        this.secondRow = secondRow;
        this.thirdLabel = thirdLabel;
        this.fourthLabel = fourthLabel;
        this.fifthLabel = fifthLabel;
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
    public static DialogImportOptionsBinding bind(View rootView) {
        int id;
        
        // 以下是从布局文件中找到的所有视图ID
        id = ResourceIds.importOptionsFirstRowId;
        // These lookups use their own importOptions-prefixed constants rather than the firstRowId
        // and firstLabelId read by DialogDatePickerBinding.
        LinearLayout firstRow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (firstRow != null) {
            
            id = ResourceIds.importOptionsFirstLabelId;
            TextView firstLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (firstLabel != null) {
                
                id = ResourceIds.importOptionsSecondLabelId;
                TextView secondLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (secondLabel != null) {
                    
                    // The second row is looked up only after the first two labels. If it is
                    // absent, for example, three lookups have succeeded and id holds
                    // ResourceIds.importOptionsSecondRowId when the nest unwinds.
                    id = ResourceIds.importOptionsSecondRowId;
                    LinearLayout secondRow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                    if (secondRow != null) {
                        
                        // The third, fourth and fifth labels follow the second row; if any of them
                        // is missing, binding ends without checking the later ones.
                        id = ResourceIds.importOptionsThirdLabelId;
                        TextView thirdLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
                        if (thirdLabel != null) {
                            
                            id = ResourceIds.importOptionsFourthLabelId;
                            TextView fourthLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
                            if (fourthLabel != null) {
                                
                                id = ResourceIds.importOptionsFifthLabelId;
                                TextView fifthLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
                                if (fifthLabel != null) {
                                    
                                    // Arguments are passed in lookup order, and the root is cast
                                    // to LinearLayout only after all seven children are present.
                                    return new DialogImportOptionsBinding(
                                            (LinearLayout) rootView,
                                            firstRow,
                                            firstLabel,
                                            secondLabel,
                                            secondRow,
                                            thirdLabel,
                                            fourthLabel,
                                            fifthLabel);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Only the failed step's id is reported; views after it in the sequence are never checked.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * 膨胀布局并绑定
     *
     * @param inflater 布局膨胀器
     * @return 当前ViewBinding实例
     */
    public static DialogImportOptionsBinding inflate(LayoutInflater inflater) {
        // Supplies null and false, so the view is inflated without layout parameters from a parent
        // and is left detached.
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
    public static DialogImportOptionsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here. When attachment is requested, addView performs it
        // after inflation, so parent must be non-null in that case.
        View view = inflater.inflate(LayoutIds.dialogImportOptions, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
}
