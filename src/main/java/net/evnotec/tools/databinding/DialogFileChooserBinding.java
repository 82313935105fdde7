/*
 * Binds an already inflated file chooser layout rooted in a LinearLayout. It exposes two
 * RecyclerViews, a Toolbar, a status TextView and a project AccentBgTextView. bind is the static
 * factory and takes a root view the caller has already inflated. It checks the five children in a
 * fixed order and throws naming the first id it cannot find.
 */
package net.evnotec.tools.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import net.evnotec.tools.read.ui.widget.text.AccentBgTextView;

import resources.ResourceIds;

/**
 * 文件选择器对话框布局的ViewBinding类
 */
public final class DialogFileChooserBinding implements ViewBinding {

    /**
     * 根布局
     */
    public final LinearLayout rootLayout;

    /**
     * 第一个RecyclerView
     */
    public final RecyclerView firstRecyclerView;

    /**
     * 第二个RecyclerView
     */
    public final RecyclerView secondRecyclerView;

    /**
     * 工具栏
     */
    public final Toolbar toolbar;

    /**
     * 状态文本
     */
    public final TextView statusText;

    /**
     * 强调背景文本
     */
    public final AccentBgTextView accentText;

    /**
     * 构造函数
     *
     * @param rootLayout 根布局
     * @param firstRecyclerView 第一个RecyclerView
     * @param secondRecyclerView 第二个RecyclerView
     * @param toolbar 工具栏
     * @param statusText 状态文本
     * @param accentText 强调背景文本
     */
    public DialogFileChooserBinding(
            LinearLayout rootLayout,
            RecyclerView firstRecyclerView,
            RecyclerView secondRecyclerView,
            Toolbar toolbar,
            TextView statusText,
            AccentBgTextView accentText) {
        this.rootLayout = rootLayout;
        this.firstRecyclerView = firstRecyclerView;
        this.secondRecyclerView = secondRecyclerView;
        this.toolbar = toolbar;
        this.statusText = statusText;
        this.accentText = accentText;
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
    public static DialogFileChooserBinding bind(View rootView) {
        int id;
        
        // 以下是从布局文件中找到的所有视图ID
        id = ResourceIds.firstRecyclerViewId;
        // The two RecyclerViews are looked up first and second under distinct ids, and their
        // fields keep that order, so firstRecyclerView is always the view under
        // ResourceIds.firstRecyclerViewId.
        RecyclerView firstRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
        if (firstRecyclerView != null) {
            
            id = ResourceIds.secondRecyclerViewId;
            RecyclerView secondRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (secondRecyclerView != null) {
                
                // The cast targets the androidx.appcompat Toolbar, so a platform
                // android.widget.Toolbar under this id fails with ClassCastException.
                id = ResourceIds.toolbarId;
                Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
                if (toolbar != null) {
                    
                    id = ResourceIds.statusTextId;
                    TextView statusText = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (statusText != null) {
                        
                        // The accent text is the final lookup. If the status text was missing,
                        // this assignment never happens and the error names
                        // ResourceIds.statusTextId instead.
                        id = ResourceIds.accentTextId;
                        AccentBgTextView accentText = (AccentBgTextView) ViewBindings.findChildViewById(rootView, id);
                        if (accentText != null) {
                            
                            // All five children are non-null here; the root is cast to
                            // LinearLayout last.
                            return new DialogFileChooserBinding(
                                    (LinearLayout) rootView,
                                    firstRecyclerView,
                                    secondRecyclerView,
                                    toolbar,
                                    statusText,
                                    accentText);
                        }
                    }
                }
            }
        }
        // The resource name lookup can itself throw Resources.NotFoundException if id is not
        // defined in rootView's resources, and that exception then replaces the intended message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
