/*
 * Binds a date input layout rooted in a ScrollView that holds four AppCompatEditText fields. bind
 * looks up the four inputs in order and throws naming the first missing id. On success it passes
 * the root view for both ScrollView arguments. inflate inflates LayoutIds.dialogInputDate and
 * delegates to bind.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resources.LayoutIds;
import resources.ResourceIds;

/**
 * 日期输入对话框布局的ViewBinding类
 */
public final class DialogInputDateBinding implements ViewBinding {

    /**
     * 根滚动视图
     */
    public final ScrollView rootScrollView;

    /**
     * 第一个输入框
     */
    public final AppCompatEditText firstInput;

    /**
     * 第二个输入框
     */
    public final AppCompatEditText secondInput;

    /**
     * 第三个输入框
     */
    public final AppCompatEditText thirdInput;

    /**
     * 第四个输入框
     */
    public final AppCompatEditText fourthInput;

    /**
     * 滚动内容（与根滚动视图为同一视图）
     */
    public final ScrollView scrollContent;

    /**
     * 构造函数
     *
     * @param rootScrollView 根滚动视图
     * @param firstInput 第一个输入框
     * @param secondInput 第二个输入框
     * @param thirdInput 第三个输入框
     * @param fourthInput 第四个输入框
     * @param scrollContent 滚动内容
     */
    public DialogInputDateBinding(
            ScrollView rootScrollView,
            AppCompatEditText firstInput,
            AppCompatEditText secondInput,
            AppCompatEditText thirdInput,
            AppCompatEditText fourthInput,
            ScrollView scrollContent) {
        this.rootScrollView = rootScrollView;
        this.firstInput = firstInput;
        this.secondInput = secondInput;
        this.thirdInput = thirdInput;
        this.fourthInput = fourthInput;
        // When built by bind, this is the root view again, so scrolling or layout changes made
        // through scrollContent affect the view returned by getRoot.
        this.scrollContent = scrollContent;
    }

    /**
     * 获取根滚动视图
     *
     * @return 根滚动视图
     */
    @Override
    public ScrollView getRoot() {
        return rootScrollView;
    }

    /**
     * 绑定视图
     *
     * @param rootView 根视图
     * @return 当前ViewBinding实例
     */
    public static DialogInputDateBinding bind(View rootView) {
        int id;
        
        // 以下是从布局文件中找到的所有视图ID
        id = ResourceIds.firstInputId;
        // The four inputs are all AppCompatEditText and are checked in order. A missing third
        // input, for example, stops binding after two successes with id holding
        // ResourceIds.thirdInputId.
        AppCompatEditText firstInput = (AppCompatEditText) ViewBindings.findChildViewById(rootView, id);
        if (firstInput != null) {
            
            id = ResourceIds.secondInputId;
            AppCompatEditText secondInput = (AppCompatEditText) ViewBindings.findChildViewById(rootView, id);
            if (secondInput != null) {
                
                id = ResourceIds.thirdInputId;
                AppCompatEditText thirdInput = (AppCompatEditText) ViewBindings.findChildViewById(rootView, id);
                if (thirdInput != null) {
                    
                    id = ResourceIds.fourthInputId;
                    AppCompatEditText fourthInput = (AppCompatEditText) ViewBindings.findChildViewById(rootView, id);
                    if (fourthInput != null) {
                        
                        // scrollContent has no lookup of its own; the root cast is repeated for
                        // the last argument. rootView must therefore be a ScrollView, or this line
                        // throws ClassCastException.
                        return new DialogInputDateBinding(
                                (ScrollView) rootView,
                                firstInput,
                                secondInput,
                                thirdInput,
                                fourthInput,
                                (ScrollView) rootView);
                    }
                }
            }
        }
        // Reports the id of the first input that was not found, converted to its resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * 膨胀布局并绑定
     *
     * @param inflater 布局膨胀器
     * @param parent 父视图
     * @param attachToParent 是否附加到父视图
     * @return 当前ViewBinding实例
     */
    public static DialogInputDateBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false and attaches by hand afterwards. A null parent is
        // acceptable only when attachToParent is false, because addView is called on it directly.
        View view = inflater.inflate(LayoutIds.dialogInputDate, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
}
