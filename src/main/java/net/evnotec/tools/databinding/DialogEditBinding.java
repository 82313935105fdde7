/*
 * Binds an edit dialog layout whose root is a FrameLayout and exposes an AppCompatEditText and a
 * Material TextInputLayout. bind requires both children, looks up the edit text first, and throws
 * with the name of the first missing id. The inflate overloads inflate LayoutIds.dialogEdit and
 * delegate to bind.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;

import resources.LayoutIds;
import resources.ResourceIds;

/**
 * 编辑对话框布局的ViewBinding类
 */
public final class DialogEditBinding implements ViewBinding {

    /**
     * 根布局
     */
    public final FrameLayout rootLayout;

    /**
     * 文本输入框
     */
    public final AppCompatEditText textInput;

    /**
     * 输入布局
     */
    public final TextInputLayout inputLayout;

    /**
     * 构造函数
     *
     * @param rootLayout 根布局
     * @param textInput 文本输入框
     * @param inputLayout 输入布局
     */
    public DialogEditBinding(
            FrameLayout rootLayout,
            AppCompatEditText textInput,
            TextInputLayout inputLayout) {
        this.rootLayout = rootLayout;
        this.textInput = textInput;
        this.inputLayout = inputLayout;
    }

    /**
     * 获取根布局
     *
     * @return 根布局
     */
    @Override
    public FrameLayout getRoot() {
        return rootLayout;
    }

    /**
     * 绑定视图
     *
     * @param rootView 根视图
     * @return 当前ViewBinding实例
     */
    public static DialogEditBinding bind(View rootView) {
        int id;
        
        // 以下是从布局文件中找到的所有视图ID
        id = ResourceIds.textInputId;
        // The edit text is found by id anywhere below rootView. bind does not check how it is
        // nested relative to the input layout, so it need not sit directly inside it.
        AppCompatEditText textInput = (AppCompatEditText) ViewBindings.findChildViewById(rootView, id);
        if (textInput != null) {
            
            // The TextInputLayout is looked up second; if the edit text was missing, this lookup
            // never runs.
            id = ResourceIds.inputLayoutId;
            TextInputLayout inputLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
            if (inputLayout != null) {
                
                // The root is cast to FrameLayout only after both children are found, so a root of
                // another type fails with ClassCastException at this point.
                return new DialogEditBinding(
                        (FrameLayout) rootView,
                        textInput,
                        inputLayout);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * 膨胀布局并绑定
     *
     * @param inflater 布局膨胀器
     * @return 当前ViewBinding实例
     */
    public static DialogEditBinding inflate(LayoutInflater inflater) {
        // Passes a null parent and false, so the returned root is detached and has no layout
        // parameters taken from a parent.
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
    public static DialogEditBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(LayoutIds.dialogEdit, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
}
