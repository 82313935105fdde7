/*
 * Wraps an already inflated dialog layout whose root is a LinearLayout and exposes twenty-seven of
 * its descendants as public final fields: ten icons, five rows, five dividers, five labels, the
 * switch and the title text. Callers then reach each view without their own lookups. The static
 * bind method resolves every required child by its ResourceIds constant in one fixed order. It
 * either returns a fully populated instance or throws naming the first id it could not find. The
 * inflate method creates the view from LayoutIds.dialogDatePicker, optionally adds it to a parent,
 * and then passes it to bind, so both entry points end in the same checks. Instances hold only
 * view references and no other state.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resources.LayoutIds;
import resources.ResourceIds;

/**
 * 日期选择对话框布局的ViewBinding类
 */
public final class DialogDatePickerBinding implements ViewBinding {

    /**
     * 根布局
     */
    public final LinearLayout rootLayout;

    /**
     * 第一行图标
     */
    public final ImageView firstIcon;

    /**
     * 第二行图标
     */
    public final ImageView secondIcon;

    /**
     * 第三行图标
     */
    public final ImageView thirdIcon;

    /**
     * 第四行图标
     */
    public final ImageView fourthIcon;

    /**
     * 第五行图标
     */
    public final ImageView fifthIcon;

    /**
     * 第一行布局
     */
    public final LinearLayout firstRow;

    /**
     * 第二行布局
     */
    public final LinearLayout secondRow;

    /**
     * 第三行布局
     */
    public final LinearLayout thirdRow;

    /**
     * 第四行布局
     */
    public final LinearLayout fourthRow;

    /**
     * 第五行布局
     */
    public final LinearLayout fifthRow;

    /**
     * 第六个图标
     */
    public final ImageView sixthIcon;

    /**
     * 第七个图标
     */
    public final ImageView seventhIcon;

    /**
     * 第八个图标
     */
    public final ImageView eighthIcon;

    /**
     * 第九个图标
     */
    public final ImageView ninthIcon;

    /**
     * 第十个图标
     */
    public final ImageView tenthIcon;

    /**
     * 第一条分隔线
     */
    public final View firstDivider;

    /**
     * 第二条分隔线
     */
    public final View secondDivider;

    /**
     * 第三条分隔线
     */
    public final View thirdDivider;

    /**
     * 第四条分隔线
     */
    public final View fourthDivider;

    /**
     * 第五条分隔线
     */
    public final View fifthDivider;

    /**
     * 第一行标签
     */
    public final TextView firstLabel;

    /**
     * 第二行标签
     */
    public final TextView secondLabel;

    /**
     * 第三行标签
     */
    public final TextView thirdLabel;

    /**
     * 第四行标签
     */
    public final TextView fourthLabel;

    /**
     * 第五行标签
     */
    public final TextView fifthLabel;

    /**
     * Switch开关
     */
    public final Switch switchToggle;

    /**
     * 标题文本
     */
    public final AppCompatTextView tvInputDate;

    /**
     * 构造函数
     *
     * @param rootLayout 根布局
     * @param firstIcon 第一行图标
     * @param secondIcon 第二行图标
     * @param thirdIcon 第三行图标
     * @param fourthIcon 第四行图标
     * @param fifthIcon 第五行图标
     * @param firstRow 第一行布局
     * @param secondRow 第二行布局
     * @param thirdRow 第三行布局
     * @param fourthRow 第四行布局
     * @param fifthRow 第五行布局
     * @param sixthIcon 第六个图标
     * @param seventhIcon 第七个图标
     * @param eighthIcon 第八个图标
     * @param ninthIcon 第九个图标
     * @param tenthIcon 第十个图标
     * @param firstDivider 第一条分隔线
     * @param secondDivider 第二条分隔线
     * @param thirdDivider 第三条分隔线
     * @param fourthDivider 第四条分隔线
     * @param fifthDivider 第五条分隔线
     * @param firstLabel 第一行标签
     * @param secondLabel 第二行标签
     * @param thirdLabel 第三行标签
     * @param fourthLabel 第四行标签
     * @param fifthLabel 第五行标签
     * @param switchToggle Switch开关
     * @param titleText 标题文本
     */
    public DialogDatePickerBinding(
            LinearLayout rootLayout,
            ImageView firstIcon,
            ImageView secondIcon,
            ImageView thirdIcon,
            ImageView fourthIcon,
            ImageView fifthIcon,
            LinearLayout firstRow,
            LinearLayout secondRow,
            LinearLayout thirdRow,
            LinearLayout fourthRow,
            LinearLayout fifthRow,
            ImageView sixthIcon,
            ImageView seventhIcon,
            ImageView eighthIcon,
            ImageView ninthIcon,
            ImageView tenthIcon,
            View firstDivider,
            View secondDivider,
            View thirdDivider,
            View fourthDivider,
            View fifthDivider,
            TextView firstLabel,
            TextView secondLabel,
            TextView thirdLabel,
            TextView fourthLabel,
            TextView fifthLabel,
            Switch switchToggle,
            AppCompatTextView titleText) {
        // Each argument is stored as given with no null check. bind only calls this constructor
        // after every lookup has returned a non-null view. Code that builds an instance directly
        // must supply views from the same layout itself, since nothing here verifies that they
        // belong to rootLayout.
        this.rootLayout = rootLayout;
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
        this.thirdIcon = thirdIcon;
        this.fourthIcon = fourthIcon;
        this.fifthIcon = fifthIcon;
        // Row containers are stored separately from the icons and labels; bind looks each one up
        // by its own id, so the constructor records no link between a row and the views inside it.
        this.firstRow = firstRow;
        this.secondRow = secondRow;
        this.thirdRow = thirdRow;
        this.fourthRow = fourthRow;
        this.fifthRow = fifthRow;
        // The sixth to tenth icons follow the rows in argument order, matching the order in which
        // bind looks them up and passes them.
        this.sixthIcon = sixthIcon;
        this.seventhIcon = seventhIcon;
        this.eighthIcon = eighthIcon;
        this.ninthIcon = ninthIcon;
        this.tenthIcon = tenthIcon;
        // Dividers are stored as plain View references; bind fills them from lookups that perform
        // no cast.
        this.firstDivider = firstDivider;
        this.secondDivider = secondDivider;
        this.thirdDivider = thirdDivider;
        this.fourthDivider = fourthDivider;
        this.fifthDivider = fifthDivider;
        this.firstLabel = firstLabel;
        this.secondLabel = secondLabel;
        this.thirdLabel = thirdLabel;
        this.fourthLabel = fourthLabel;
        this.fifthLabel = fifthLabel;
        // switchToggle keeps the platform Switch type, so callers can read or set its checked
        // state directly through this field.
        this.switchToggle = switchToggle;
        // The constructor's titleText argument lands in the field named tvInputDate. bind passes
        // the view found under ResourceIds.titleTextId, so callers reading tvInputDate get that
        // view.
        this.tvInputDate = titleText;
    }

    /**
     * 获取根布局
     *
     * @return 根布局
     */
    @Override
    public LinearLayout getRoot() {
        // Returns the LinearLayout passed as rootLayout, which is the view bind received. For a
        // binding made by inflate this is the inflated layout root, the view to hand to a dialog
        // or add to a hierarchy.
        return rootLayout;
    }

    /**
     * 绑定视图
     *
     * @param rootView 根视图
     * @return 当前ViewBinding实例
     */
    public static DialogDatePickerBinding bind(View rootView) {
        // id is reassigned before every lookup and read again after the nested checks fall
        // through, so at that point it always holds the id of the lookup that returned null. It
        // must keep being set before each findChildViewById call, or the error message would name
        // the wrong view.
        int id;
        
        // 以下是从布局文件中找到的所有视图ID
        id = ResourceIds.firstIconId;
        // ViewBindings.findChildViewById searches below rootView for the id and returns null when
        // nothing matches. The result is cast without a type check, so a view with this id that is
        // not an ImageView raises ClassCastException here rather than the NullPointerException at
        // the end.
        ImageView firstIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
        // Each nested if guards one required view and the lookups run strictly in constructor
        // order. The first null skips every later lookup, so a layout lacking several views
        // reports only the earliest one in this sequence.
        if (firstIcon != null) {
            
            id = ResourceIds.secondIconId;
            // The second to fifth icons repeat the same pattern; each step overwrites id, so its
            // value at any moment is the most recent id tried.
            ImageView secondIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (secondIcon != null) {
                
                id = ResourceIds.thirdIconId;
                ImageView thirdIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
                if (thirdIcon != null) {
                    
                    id = ResourceIds.fourthIconId;
                    ImageView fourthIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
                    if (fourthIcon != null) {
                        
                        id = ResourceIds.fifthIconId;
                        ImageView fifthIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
                        if (fifthIcon != null) {
                            
                            // The five row containers are looked up after the first five icons,
                            // and each is cast to LinearLayout. Changing a row's container type in
                            // the layout without changing this cast and the field type makes
                            // binding fail with ClassCastException.
                            id = ResourceIds.firstRowId;
                            LinearLayout firstRow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                            if (firstRow != null) {
                                
                                id = ResourceIds.secondRowId;
                                LinearLayout secondRow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                if (secondRow != null) {
                                    
                                    id = ResourceIds.thirdRowId;
                                    LinearLayout thirdRow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                    if (thirdRow != null) {
                                        
                                        id = ResourceIds.fourthRowId;
                                        LinearLayout fourthRow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                        if (fourthRow != null) {
                                            
                                            id = ResourceIds.fifthRowId;
                                            // fifthRow is the last of the row lookups. A failure
                                            // here, for example, leaves id at
                                            // ResourceIds.fifthRowId after ten successful lookups.
                                            LinearLayout fifthRow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                            if (fifthRow != null) {
                                                
                                                // The sixth to tenth icons are resolved only after
                                                // all five rows. For example, if the layout lacks
                                                // the seventh icon, lookups stop with id holding
                                                // ResourceIds.seventhIconId, and no divider, label,
                                                // switch or title is searched.
                                                id = ResourceIds.sixthIconId;
                                                ImageView sixthIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                if (sixthIcon != null) {
                                                    
                                                    id = ResourceIds.seventhIconId;
                                                    ImageView seventhIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                    if (seventhIcon != null) {
                                                        
                                                        id = ResourceIds.eighthIconId;
                                                        ImageView eighthIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                        if (eighthIcon != null) {
                                                            
                                                            id = ResourceIds.ninthIconId;
                                                            ImageView ninthIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                            if (ninthIcon != null) {
                                                                
                                                                id = ResourceIds.tenthIconId;
                                                                ImageView tenthIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                                // Once the tenth icon is found, fifteen lookups have
                                                                // succeeded; the remaining twelve cover the
                                                                // dividers, labels, switch and title.
                                                                if (tenthIcon != null) {
                                                                    
                                                                    // Dividers are taken as plain View with no cast, so
                                                                    // any widget type under these ids is accepted; only
                                                                    // their presence is checked.
                                                                    id = ResourceIds.firstDividerId;
                                                                    View firstDivider = ViewBindings.findChildViewById(rootView, id);
                                                                    if (firstDivider != null) {
                                                                        
                                                                        id = ResourceIds.secondDividerId;
                                                                        View secondDivider = ViewBindings.findChildViewById(rootView, id);
                                                                        if (secondDivider != null) {
                                                                            
                                                                            id = ResourceIds.thirdDividerId;
                                                                            View thirdDivider = ViewBindings.findChildViewById(rootView, id);
                                                                            if (thirdDivider != null) {
                                                                                
                                                                                id = ResourceIds.fourthDividerId;
                                                                                View fourthDivider = ViewBindings.findChildViewById(rootView, id);
                                                                                if (fourthDivider != null) {
                                                                                    
                                                                                    id = ResourceIds.fifthDividerId;
                                                                                    View fifthDivider = ViewBindings.findChildViewById(rootView, id);
                                                                                    if (fifthDivider != null) {
                                                                                        
                                                                                        // Labels are cast to TextView, which also accepts
                                                                                        // any TextView subclass placed at these ids, because
                                                                                        // a Java cast succeeds for every subtype.
                                                                                        id = ResourceIds.firstLabelId;
                                                                                        TextView firstLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                        if (firstLabel != null) {
                                                                                            
                                                                                            id = ResourceIds.secondLabelId;
                                                                                            TextView secondLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                            if (secondLabel != null) {
                                                                                                
                                                                                                id = ResourceIds.thirdLabelId;
                                                                                                TextView thirdLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                if (thirdLabel != null) {
                                                                                                    
                                                                                                    id = ResourceIds.fourthLabelId;
                                                                                                    TextView fourthLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                    if (fourthLabel != null) {
                                                                                                        
                                                                                                        id = ResourceIds.fifthLabelId;
                                                                                                        TextView fifthLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                        if (fifthLabel != null) {
                                                                                                            
                                                                                                            // The toggle is cast to the platform
                                                                                                            // android.widget.Switch, so a switch widget at this
                                                                                                            // id that does not derive from that class fails with
                                                                                                            // ClassCastException.
                                                                                                            id = ResourceIds.switchToggleId;
                                                                                                            Switch switchToggle = (Switch) ViewBindings.findChildViewById(rootView, id);
                                                                                                            if (switchToggle != null) {
                                                                                                                
                                                                                                                // The title lookup comes last and is the only one
                                                                                                                // cast to AppCompatTextView. A plain TextView at
                                                                                                                // this id fails the cast even though the label
                                                                                                                // lookups above accept one.
                                                                                                                id = ResourceIds.titleTextId;
                                                                                                                AppCompatTextView titleText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                if (titleText != null) {
                                                                                                                    
                                                                                                                    // Reached only when all twenty-seven lookups
                                                                                                                    // succeed. The root is cast to LinearLayout here,
                                                                                                                    // after every child check, so a root of another type
                                                                                                                    // fails with ClassCastException only once all
                                                                                                                    // children have been found.
                                                                                                                    return new DialogDatePickerBinding(
                                                                                                                            (LinearLayout) rootView,
                                                                                                                            firstIcon,
                                                                                                                            secondIcon,
                                                                                                                            thirdIcon,
                                                                                                                            fourthIcon,
                                                                                                                            fifthIcon,
                                                                                                                            firstRow,
                                                                                                                            secondRow,
                                                                                                                            thirdRow,
                                                                                                                            fourthRow,
                                                                                                                            fifthRow,
                                                                                                                            sixthIcon,
                                                                                                                            seventhIcon,
                                                                                                                            eighthIcon,
                                                                                                                            ninthIcon,
                                                                                                                            tenthIcon,
                                                                                                                            firstDivider,
                                                                                                                            secondDivider,
                                                                                                                            thirdDivider,
                                                                                                                            fourthDivider,
                                                                                                                            fifthDivider,
                                                                                                                            firstLabel,
                                                                                                                            secondLabel,
                                                                                                                            thirdLabel,
                                                                                                                            fourthLabel,
                                                                                                                            fifthLabel,
                                                                                                                            switchToggle,
                                                                                                                            titleText);
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Runs only when some lookup returned null. getResourceName turns the integer id into its
        // full resource name in the package:type/entry form, and it throws
        // Resources.NotFoundException itself if the id is unknown to rootView's resources.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view is reported as a NullPointerException and never returned as null. bind
        // therefore either yields a binding with every field set or throws, and callers need not
        // check individual fields for null.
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
    public static DialogDatePickerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The layout is inflated with attachToRoot false while still passing parent, so parent can
        // supply layout parameters for the new root without the inflater attaching it. With a null
        // parent, the layout attributes on the root element have no parent to produce parameters
        // from.
        View view = inflater.inflate(LayoutIds.dialogDatePicker, parent, false);
        // Attaching is done by hand rather than by the inflater. When attachToParent is true,
        // parent must not be null, because addView is called on it directly.
        if (attachToParent) {
            parent.addView(view);
        }
        // addView runs before bind, so if bind throws for a missing view, the new view has already
        // been added to parent.
        return bind(view);
    }
}
