/*
 * Binds a layout rooted in a NestedScrollView around a single project AutoCompleteTextView.
 * Because there is only one required child, bind checks it with an early throw instead of nesting.
 * inflate builds LayoutIds.dialogEditText and then delegates to bind.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.evnotec.tools.read.ui.widget.text.AutoCompleteTextView;

import resources.LayoutIds;
import resources.ResourceIds;

/**
 * 编辑文本对话框布局的ViewBinding类
 */
public final class DialogEditTextBinding implements ViewBinding {

    /**
     * 根滚动视图
     */
    public final NestedScrollView rootScrollView;

    /**
     * 自动完成文本视图
     */
    public final AutoCompleteTextView autoCompleteText;

    /**
     * 构造函数
     *
     * @param rootScrollView 根滚动视图
     * @param autoCompleteText 自动完成文本视图
     */
    public DialogEditTextBinding(
            NestedScrollView rootScrollView,
            AutoCompleteTextView autoCompleteText) {
        this.rootScrollView = rootScrollView;
        this.autoCompleteText = autoCompleteText;
    }

    /**
     * 获取根滚动视图
     *
     * @return 根滚动视图
     */
    @Override
    public NestedScrollView getRoot() {
        return rootScrollView;
    }

    /**
     * 绑定视图
     *
     * @param rootView 根视图
     * @return 当前ViewBinding实例
     */
    public static DialogEditTextBinding bind(View rootView) {
        int id;
        
        // 以下是从布局文件中找到的所有视图ID
        id = ResourceIds.textInputId;
        // The lookup uses ResourceIds.textInputId, the same constant DialogEditBinding uses for
        // its AppCompatEditText. The cast here succeeds only if this layout places the project
        // AutoCompleteTextView type under that id.
        AutoCompleteTextView autoCompleteText = (AutoCompleteTextView) ViewBindings.findChildViewById(rootView, id);
        if (autoCompleteText == null) {
            
            // There is a single lookup, so id here is always ResourceIds.textInputId when the
            // message is built.
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        
        // Reached only when the child was found; the root is then cast to NestedScrollView.
        return new DialogEditTextBinding(
                (NestedScrollView) rootView,
                autoCompleteText);
    }

    /**
     * 膨胀布局并绑定
     *
     * @param inflater 布局膨胀器
     * @return 当前ViewBinding实例
     */
    public static DialogEditTextBinding inflate(LayoutInflater inflater) {
        // Supplying null and false gives the same result as the three-argument form with those
        // values: a view left detached.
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
    public static DialogEditTextBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(LayoutIds.dialogEditText, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
}
