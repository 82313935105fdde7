/*
 * Binds an import dialog layout rooted in a LinearLayout and exposes three ConstraintLayout
 * containers, three icons and three labels as fields. bind resolves the icons, then the
 * containers, then the labels. It returns a binding only when all nine exist and otherwise throws
 * with the first missing id. The inflate overloads inflate LayoutIds.dialogImportBook, optionally
 * add the result to a parent, and bind it.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resources.LayoutIds;
import resources.ResourceIds;

/**
 * 导入书籍对话框布局的ViewBinding类
 */
public final class DialogImportBookBinding implements ViewBinding {

    /**
     * 根布局
     */
    public final LinearLayout rootLayout;

    /**
     * 第一个图标
     */
    public final ImageView firstIcon;

    /**
     * 第二个图标
     */
    public final ImageView secondIcon;

    /**
     * 第三个图标
     */
    public final ImageView thirdIcon;

    /**
     * 第一个项目容器
     */
    public final ConstraintLayout firstItem;

    /**
     * 第二个项目容器
     */
    public final ConstraintLayout secondItem;

    /**
     * 第三个项目容器
     */
    public final ConstraintLayout thirdItem;

    /**
     * 第一个标签
     */
    public final TextView firstLabel;

    /**
     * 第二个标签
     */
    public final TextView secondLabel;

    /**
     * 第三个标签
     */
    public final TextView thirdLabel;

    /**
     * 构造函数
     *
     * @param rootLayout 根布局
     * @param firstIcon 第一个图标
     * @param secondIcon 第二个图标
     * @param thirdIcon 第三个图标
     * @param firstItem 第一个项目容器
     * @param secondItem 第二个项目容器
     * @param thirdItem 第三个项目容器
     * @param firstLabel 第一个标签
     * @param secondLabel 第二个标签
     * @param thirdLabel 第三个标签
     */
    public DialogImportBookBinding(
            LinearLayout rootLayout,
            ImageView firstIcon,
            ImageView secondIcon,
            ImageView thirdIcon,
            ConstraintLayout firstItem,
            ConstraintLayout secondItem,
            ConstraintLayout thirdItem,
            TextView firstLabel,
            TextView secondLabel,
            TextView thirdLabel) {
        // Fields are assigned in argument order, which groups icons, containers and labels
        // together. The constructor records no link between any container and a particular icon or
        // label.
        this.rootLayout = rootLayout;
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
        this.thirdIcon = thirdIcon;
        this.firstItem = firstItem;
        this.secondItem = secondItem;
        this.thirdItem = thirdItem;
        this.firstLabel = firstLabel;
        this.secondLabel = secondLabel;
        this.thirdLabel = thirdLabel;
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
    public static DialogImportBookBinding bind(View rootView) {
        int id;
        
        // 以下是从布局文件中找到的所有视图ID
        id = ResourceIds.importBookFirstIconId;
        // Icons and labels here use ResourceIds constants with an importBook prefix, while the
        // containers use the unprefixed firstItemId, secondItemId and thirdItemId. Keep that
        // distinction when renaming ids, since the lookups differ only in which constant is read.
        ImageView firstIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (firstIcon != null) {
            
            id = ResourceIds.importBookSecondIconId;
            ImageView secondIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (secondIcon != null) {
                
                id = ResourceIds.importBookThirdIconId;
                ImageView thirdIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
                if (thirdIcon != null) {
                    
                    // Containers are cast to ConstraintLayout. Replacing one in the layout with
                    // another ViewGroup type means changing the field, the parameter and this cast
                    // together.
                    id = ResourceIds.firstItemId;
                    ConstraintLayout firstItem = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                    if (firstItem != null) {
                        
                        id = ResourceIds.secondItemId;
                        ConstraintLayout secondItem = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                        if (secondItem != null) {
                            
                            id = ResourceIds.thirdItemId;
                            ConstraintLayout thirdItem = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                            if (thirdItem != null) {
                                
                                // Labels are resolved last, so a missing label is reported only
                                // after all three icons and containers were found. A missing
                                // second label, for example, leaves id equal to
                                // ResourceIds.importBookSecondLabelId.
                                id = ResourceIds.importBookFirstLabelId;
                                TextView firstLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
                                if (firstLabel != null) {
                                    
                                    id = ResourceIds.importBookSecondLabelId;
                                    TextView secondLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
                                    if (secondLabel != null) {
                                        
                                        id = ResourceIds.importBookThirdLabelId;
                                        TextView thirdLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
                                        if (thirdLabel != null) {
                                            
                                            // All nine lookups have succeeded; only now is
                                            // rootView cast to LinearLayout.
                                            return new DialogImportBookBinding(
                                                    (LinearLayout) rootView,
                                                    firstIcon,
                                                    secondIcon,
                                                    thirdIcon,
                                                    firstItem,
                                                    secondItem,
                                                    thirdItem,
                                                    firstLabel,
                                                    secondLabel,
                                                    thirdLabel);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // The message is built from the id left over from the failed step, so the exception text
        // names exactly one view even if several are missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * 膨胀布局并绑定
     *
     * @param inflater 布局膨胀器
     * @return 当前ViewBinding实例
     */
    public static DialogImportBookBinding inflate(LayoutInflater inflater) {
        // Delegates with a null parent and no attachment, so the returned root is detached and the
        // caller decides where it goes.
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
    public static DialogImportBookBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing parent while keeping attachToRoot false lets the inflater use parent for layout
        // parameters without adding the view. A null parent is allowed when attachToParent is
        // false.
        View view = inflater.inflate(LayoutIds.dialogImportBook, parent, false);
        // The add happens before bind, so a failing bind leaves the new view already inside
        // parent. If attachToParent is true and parent is null, the call fails at addView.
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
}
