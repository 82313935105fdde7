/*
 * Provides Activity, Fragment and Context extensions that turn server responses into success or
 * failure callbacks, show message, login and permission dialogs, build a banner ad view, and open
 * single-choice pickers. Most response handlers pass the response to a shared dispatcher
 * (dispatchForumResponse, dispatchHttpResult or handleZdResponse), which picks onSuccess or onFail
 * from the response code or flag. The default onFail lambdas show either an alert or a toast, and
 * the alert wins when both flags are set. The banner ad view is returned at once and filled in
 * later by a coroutine on the activity's lifecycle scope. The popup picker dims the activity
 * window while it is open and restores it through its dismiss listener.
 */
package app.ui

import android.animation.ValueAnimator
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.di.RepositoryEntryPoint
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch
import net.evnotec.tools.databinding.DialogBottomSheetListDialogBinding
import net.evnotec.tools.databinding.ItemBannerAdBinding
import net.evnotec.tools.databinding.LayoutSelectPageBinding
import net.evnotec.tools.network.bean.HttpResult
import net.evnotec.tools.network.bean.forum.ForumResponse
import net.evnotec.tools.vo.zd.ZDResponse
import net.evnotec.tools.read.utils.gone
import net.evnotec.tools.read.utils.visible
import net.evnotec.tools.ui.WebActivity
import net.evnotec.tools.ui.login.LoginActivity
import net.evnotec.tools.ui.weight.list.SimpleTextAdapter
import net.evnotec.tools.ui.weight.list.SingleChoiceAdapter
import resources.ColorIds
import resources.ResourceIds3
import resources.StringIds
import app.util2.AccessibilityHelper
import app.util2.ToastUtils
import ui.MessageDialog
import ui.dismissDelayed

/**
 * Shows a one-button message dialog; when finishOnConfirm is true, tapping OK dismisses the dialog
 * and then finishes the activity.
 */
fun Activity.alertMessage(message: String?, finishOnConfirm: Boolean = false) {
    // Null or empty messages show nothing, so default onFail handlers that pass "" stay silent
    // when isAlert is set.
    if (message.isNullOrEmpty()) return
    MessageDialog(this).setMessage(message)
        .setPositiveButton(android.R.string.ok) { dialog, _ ->
            dialog.dismiss()
            if (finishOnConfirm) finish()
        }.show()
}

/**
 * Asks the user to log in. With a launcher, the login screen is started through it so the caller
 * receives its result; otherwise it is started with startActivity and no result comes back.
 */
fun Activity.alertLogin(launcher: ActivityResultLauncher<Intent>? = null) {
    MessageDialog(this).setMessageRes(StringIds.unlogin_msg).setNegativeButton()
        .setPositiveButton(StringIds.go_login) { _, _ ->
            val intent = Intent(this, LoginActivity::class.java)
            if (launcher == null) startActivity(intent) else launcher.launch(intent)
        }.show()
}

/**
 * Offers to open an activation web page in WebActivity, titled with the same string as the
 * positive button.
 */
fun Activity.alertSvip() {
    MessageDialog(this).setMessageRes(StringIds.need_svip_permission).setNegativeButton()
        .setPositiveButton(StringIds.to_activate) { _, _ ->
            startActivity(WebActivity.createIntent(this, "https://vendor.example/inputmethod/agent.html", getString(StringIds.to_activate)))
        }.show()
}

/**
 * 论坛返回结果 ForumResponse的通用回调,处理200和其他服务器结果
 */
fun Activity.handleForumResponse(
    dr: ForumResponse<*>?,
    isToast: Boolean = false,
    isAlert: Boolean = false,
    finishOnConfirm: Boolean = false, // 弹窗后是否关闭Activity
    onSuccess: (Any) -> Unit,
    onFail: (String) -> Unit = {
        if (isAlert) alertMessage(it, finishOnConfirm)
        else if (isToast) ToastUtils.showToast(this, it)
    },
) {
    // A null response is reported as a failure with an empty message rather than ignored.
    if (dr == null) {
        onFail("")
        return
    }
    dispatchForumResponse(dr, onSuccess, onFail)
}

/**
 * 论坛返回结果 ForumResponse的通用回调,处理200和其他服务器结果
 */
fun Fragment.handleFragmentForumResponse(
    dr: ForumResponse<*>?,
    isToast: Boolean = false,
    isAlert: Boolean = false,
    onSuccess: (Any) -> Unit,
    onFail: (String) -> Unit = {
        if (isAlert) showMessageAlertFragment(it)
        else if (isToast) ToastUtils.showToast(requireActivity(), it)
    },
) {
    // Unlike the Activity variant, a null response here calls neither onSuccess nor onFail.
    dr?.let { forumResponse ->
        dispatchForumResponse(forumResponse, onSuccess, onFail)
    }
}

/**
 * Only code 200 counts as success. For example, code 200 with a null detail still calls onSuccess
 * with a fresh Any, while code 500 with a null description calls onFail("").
 */
fun dispatchForumResponse(
    forumResponse: ForumResponse<*>,
    onSuccess: (Any) -> Unit,
    onFail: (String) -> Unit,
) {
    when {
        forumResponse.code == 200 -> onSuccess(forumResponse.detail ?: Any())
        else -> onFail(forumResponse.description ?: "")
    }
}

/**
 * 网络返回HttpResult的通用回调,判断code成功和失败
 * @param dr HttpResult
 * @param isToast 失败是否Toast提示
 * @param isAlert 失败是否弹窗alertMessage提示,如果弹窗默认不关闭当前Activity
 * @param onSuccess 成功回调
 * @param onFail 失败回调
 */
fun Activity.handleHttpResultCode(
    dr: HttpResult<*>?,
    isToast: Boolean = true,
    isAlert: Boolean = false,
    onSuccess: (Any) -> Unit,
    onFail: (Int, String) -> Unit = { _, msg ->
        if (isAlert) alertMessage(msg)
        else if (isToast) ToastUtils.showToast(this, msg)
    },
) {
    // Failures arrive with the server code; dispatchHttpResult reports a null result as code 404
    // with an empty message.
    dispatchHttpResult(dr, onSuccess, onFail)
}

fun dispatchHttpResult(
    dr: HttpResult<*>?,
    onSuccess: (Any) -> Unit,
    onFail: (Int, String) -> Unit,
) {
    // A missing result is mapped to code 404 and an empty message, so callers handle it like a
    // server failure.
    if(dr == null){
        onFail(404,"")
        return
    }
    when (dr.code) {
        // Code 0 is success, but onSuccess runs only when data is non-null; code 0 with null data
        // calls neither callback.
        0 -> dr.data?.let { onSuccess(it) }
        else -> onFail(dr.code, dr.msg ?: "")
    }
}

/**
 * Activity 中快速处理 网络访问结果的回调,
 * 未指定onFail时,使用默认提示Toast,
 * result.data非null时用result.data替换default,
 */
fun Activity.handleHttpResult(
    result: HttpResult<*>,
    default: Any? = null,
    isToast: Boolean = true,
    isAlert: Boolean = false,
    finishOnConfirm: Boolean = false, // 弹窗后是否关闭Activity
    onSuccess: (Any) -> Unit,
    onFail: (String) -> Unit = {
        if (isAlert) alertMessage(it, finishOnConfirm)
        else if (isToast) ToastUtils.showToast(this, it)
    },
) {
    // Success uses data, or default when data is null; if both are null, no callback runs. Failure
    // passes msg or "" and drops the code.
    if (result.isSuccessful()) (result.data ?: default)?.let { onSuccess(it) }
    else onFail(result.msg ?: "")
}

/**
 * Fragment 快速处理 网络访问结果的回调,
 * 未指定onFail时,使用默认提示Toast,
 */
fun Fragment.handleFragmentHttpResult(result: HttpResult<*>?,
                    isToast: Boolean = true,
                    isAlert: Boolean = false,
                    onSuccess: (Any) -> Unit,
                    onFail: (Int, String) -> Unit = { _, msg ->
                        if (isAlert) showMessageAlertFragment(msg)
                        else if (isToast) showToastFragment(msg)
                    },) {
    // Shares dispatchHttpResult with the Activity variant, so a null result reaches onFail as
    // (404, "").
    dispatchHttpResult(result, onSuccess, onFail)
}

/**
 * 网络返回zd信息统一处理：能使用redirect_url重定义返回
 */
fun Activity.handleZdResponseActivity(
    dr: ZDResponse<*>?,
    isToast: Boolean = false,
    isAlert: Boolean = false,
    finishOnConfirm: Boolean = false, // 弹窗后是否关闭Activity
    onSuccess: (Any) -> Unit,
    onFail: (String, String?) -> Unit = { msg,_ ->
        if (isAlert) alertMessage(msg, finishOnConfirm)
        else if (isToast) ToastUtils.showToast(this, msg)
    },) {
    if (dr == null){
        // A null response fails with an empty message and no redirect URL.
        onFail("",null)
    }else{
        handleZdResponse(dr,onSuccess,onFail)
    }
}

fun handleZdResponse(
    dr: ZDResponse<*>,
    onSuccess: (Any)-> Unit,
    onFail: (String, String?) -> Unit,
) {
    // The phone-binding check runs before isSuccessful. A response whose message mentions binding
    // a phone, or whose redirect_url contains bind_mobile, goes to onFail with its redirect_url
    // even when it is marked successful.
    if (dr.message?.toString()?.contains("需要绑定手机") == true || dr.redirect_url?.contains("bind_mobile") == true) {
        onFail(dr.message?.toString() ?: "", dr.redirect_url)
    } else {
        if (dr.isSuccessful) {
            // onSuccess receives the raw message object, or a fresh Any when message is null.
            onSuccess(dr.message ?: Any())
        } else {
            // The failure text is message as a string, else servererror, else "". For example, a
            // null message with servererror "timeout" gives onFail("timeout", redirect_url).
            onFail(dr.message?.toString() ?: dr.servererror ?: "", dr.redirect_url)
        }
    }
}

/**
 * 创建广告视图
 */
fun Activity.createBannerAd(isAccessible:Boolean = true, onClosed: () -> Unit = {}, isShow:(Boolean) -> Unit = {}) =
    createBannerAdView(isAccessible,onClosed,isShow)

/**
 * 初始化广告View
 */
fun Activity.createBannerAdView(isAccessible:Boolean, onClosed: () -> Unit, isShow: (Boolean) -> Unit): View {
    // Inflated without a parent, because the caller attaches the returned root. The root keeps the
    // layout's own visibility until the coroutine below hides or shows it.
    val binding = ItemBannerAdBinding.inflate(LayoutInflater.from(this))
    // Only the cover (close) view is taken out of accessibility; the rest of the ad stays
    // readable.
    if (!isAccessible) binding.cover.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
    // lifecycleScope needs a LifecycleOwner, so other activities get a hidden view and
    // isShow(false) synchronously.
    if(this !is AppCompatActivity){
        binding.root.gone()
        isShow(false)
        return binding.root
    }
    // Extension functions have no injected fields, so the repository is looked up through the Hilt
    // entry point on the application context.
    val repository = EntryPointAccessors.fromApplication(applicationContext, RepositoryEntryPoint::class.java)
        .getAdRepository()
    lifecycleScope.launch {
        // Only the first emission of the ad flow is read; an empty flow gives null.
        val ad = repository.getAd().firstOrNull()?.data
        // A missing ad, or one with id 0, is treated as no ad.
        if (ad == null || ad.id == 0) {
            binding.root.gone()
            isShow(false)
        } else {
            binding.root.visible()
            binding.action.text = ad.title
            binding.subtitle.text = ad.content
            // Tapping the cover hides the ad and reports onClosed, then isShow(false). This means
            // isShow can run twice: true when shown and false after closing.
            binding.cover.setOnClickListener {
                binding.root.gone()
                onClosed()
                isShow(false)
            }
            // Recorded once per shown ad, before the action type is checked, so action type 0 ads
            // count as views too.
            repository.addAdView(ad.id)
            // Action type 0 has no click action. The ad is shown with only the cover's close
            // listener, and taps on the root do nothing.
            if(ad.actionType == 0 ){
                isShow(true)
                return@launch
            }
            // Action types 1 and 3 show actionParam as a message, and type 2 opens it with its
            // scheme replaced. Any other type does nothing on click except launch the coroutine
            // below.
            binding.root.setOnClickListener {
                when (ad.actionType) {
                    1 -> ToastUtils.showMessage(this@createBannerAdView, ad.actionParam ?: "")
                    // Keeps the host, path and query of actionParam and swaps only the scheme. If
                    // no app handles that scheme, openUri returns false and nothing opens.
                    2 -> openUri(Intent.ACTION_VIEW, Uri.parse(ad.actionParam).buildUpon().scheme("taobao").build())
                    3 -> ToastUtils.showMessage(this@createBannerAdView, ad.actionParam ?: "")
                    // Type 5 opens the parameter as-is with ACTION_VIEW.
                    5 -> openUri(Intent.ACTION_VIEW, Uri.parse(ad.actionParam))
                    else -> {}
                }
                // 点击动作统计广告点击
                lifecycleScope.launch(block = ClickAdCoroutine(repository, ad))
            }
            // Reported only after the click listener is in place.
            isShow(true)
        }
    }
    return binding.root
}

/**
 * Returns true when an activity was started and false when startActivity threw, for example when
 * no installed app handles the intent; callers here ignore the result.
 */
fun Activity.openUri(action: String, uri: Uri):Boolean {
    val intent = Intent(action).also { it.data = uri }
    try { // run startActivity catching if it fails
        startActivity(intent)
        return true
    } catch (e: Exception) {
        return false
    }
}

/**
 * 单选弹窗,透明背景,popupwindow弹窗,可播报当前标题
 */
fun Context.showBottomSheetSelectPopWindow(
    view: View, entries: List<String>, title: String, choice:Int,
    onItemClickedListener: (PopupWindow, position: Int) -> Unit
): PopupWindow {
    // Inflated without a parent because the root becomes the PopupWindow content.
    val binding: LayoutSelectPageBinding = LayoutSelectPageBinding.inflate(getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
    // The last argument makes the popup focusable, so it takes touches and key events such as
    // back.
    val popupWindow = PopupWindow(binding.root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
    // A background drawable lets outside touches and back presses dismiss the popup; a transparent
    // one keeps the layout's own look.
    popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    // accessibilityPaneTitle exists from API 28, so older devices get only the visible title.
    if (AccessibilityHelper.isAtLeastP()) binding.root.accessibilityPaneTitle = title
    binding.title.text = title
    // The selected position is passed back together with the popup, so the listener decides
    // whether to dismiss it.
    binding.recyclerView.adapter = SingleChoiceAdapter(entries.toTypedArray(), choice, 1001) { onItemClickedListener.invoke(popupWindow, it) }
    binding.icon.setOnClickListener { popupWindow.dismissDelayed() }
    // Set before showing, so every dismissal (icon, back or outside touch) restores the window
    // alpha dimmed below.
    popupWindow.setOnDismissListener { (this as? Activity)?.resumeBackgroundDim() }
    popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0)
    (this as? Activity)?.dimBackgroundWithAnimator()
    return popupWindow
}

/**
 * Animates the window alpha from 1 to 0.7 over 300 ms; with the default accelerate-decelerate
 * interpolator, the value at the midpoint is 0.85.
 */
fun Activity.dimBackgroundWithAnimator() {
    val win = window
    val wl = win.attributes
    val valueAnimator = ValueAnimator.ofFloat(1F, 0.7F)
    valueAnimator.setDuration(300) // 动画持续时间
    valueAnimator.addUpdateListener { animation ->
        val alpha = animation.animatedValue as Float
        wl.alpha = alpha // 透明度
        // Reassigning the same attributes object makes the window apply the changed alpha on each
        // frame.
        win.attributes = wl
    }
    valueAnimator.start()
}

/**
 * 弹窗后还原Activity的背景alpha
 */
fun Activity.resumeBackgroundDim() {
    val win = window
    val wl = win.attributes
    // Always starts from 0.7, the end value of dimBackgroundWithAnimator, whatever the current
    // alpha is.
    val valueAnimator = ValueAnimator.ofFloat(0.7F, 1F)
    valueAnimator.setDuration(300) // 动画持续时间
    valueAnimator.addUpdateListener { animation ->
        val alpha = animation.animatedValue as Float
        wl.alpha = alpha // 透明度
        win.attributes = wl
    }
    valueAnimator.start()
}

/**
 * 单选弹窗
 */
fun Context.showSingleChoiceBottomSheet(
    entries: List<String>,
    title: String,
    onItemClickedListener: (BottomSheetDialog, Int) -> Unit,
): BottomSheetDialog {
    // Expanded and not draggable, so the sheet opens at full height and cannot be swiped away; it
    // closes through the button, back or an outside touch.
    val bottomSheetDialog = BottomSheetDialog(this, ResourceIds3.bottomSheetDialogTheme)
    bottomSheetDialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
    bottomSheetDialog.behavior.isDraggable = false
    bottomSheetDialog.setTitle(title)
    bottomSheetDialog.setCancelable(true)
    val binding: DialogBottomSheetListDialogBinding = DialogBottomSheetListDialogBinding.inflate(getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
    binding.secondText.text = title
    bottomSheetDialog.setContentView(binding.root)
    binding.button.setOnClickListener { bottomSheetDialog.dismiss() }
    // The item callback receives the dialog and does not dismiss it, so closing is up to the
    // caller.
    binding.recyclerView.adapter = SimpleTextAdapter(entries, 17, true, true) { onItemClickedListener.invoke(bottomSheetDialog,it) }
    bottomSheetDialog.show()
    // Looked up after show, once the sheet container exists. Only the container is hidden from
    // accessibility; its children stay reachable.
    bottomSheetDialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)?.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
    return bottomSheetDialog
}

/**
 * 单选弹窗
 */
fun Context.showSingleChoiceDialog(
    entries: List<String>,
    title: String, choice:Int = 0, message: String = "",
    onItemClickedListener: (BottomSheetDialog, Int) -> Unit,
): Dialog {
    // Same sheet setup as showSingleChoiceBottomSheet, plus a preselected choice and an optional
    // message.
    val bottomSheetDialog = BottomSheetDialog(this, ResourceIds3.bottomSheetDialogTheme)
    bottomSheetDialog.behavior.isDraggable = false
    bottomSheetDialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
    bottomSheetDialog.setTitle(title)
    bottomSheetDialog.setCancelable(true)
    val binding: DialogBottomSheetListDialogBinding = DialogBottomSheetListDialogBinding.inflate(getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
    binding.secondText.text = title
    binding.secondText.visible()
    // The message line is shown only for a non-empty message.
    if (message.isNotEmpty()) {
        binding.firstText.text = message
        binding.firstText.visible()
    }
    binding.recyclerView.background = ColorDrawable(getColor(ColorIds.white))
    bottomSheetDialog.setContentView(binding.root)
    binding.button.setOnClickListener { bottomSheetDialog.dismiss() }
    // choice marks the preselected row. Tapping a row calls the listener with its position and
    // leaves dismissal to the caller.
    binding.recyclerView.adapter = SingleChoiceAdapter(entries.toTypedArray(), choice, 1002) { onItemClickedListener.invoke(bottomSheetDialog,it) }
    bottomSheetDialog.show()
    return bottomSheetDialog
}

/**
 * 单选弹窗
 */
fun Context.showLightSingleChoiceDialog(
    entries: List<String>,
    title: String, choice:Int = 0, message: String = "",
    onItemClickedListener: (BottomSheetDialog, Int) -> Unit
): Dialog {
    // Identical to showSingleChoiceDialog except for the constant passed to SingleChoiceAdapter.
    val bottomSheetDialog = BottomSheetDialog(this, ResourceIds3.bottomSheetDialogTheme)
    bottomSheetDialog.behavior.isDraggable = false
    bottomSheetDialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
    bottomSheetDialog.setTitle(title)
    bottomSheetDialog.setCancelable(true)
    val binding: DialogBottomSheetListDialogBinding = DialogBottomSheetListDialogBinding.inflate(getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
    binding.secondText.text = title
    binding.secondText.visible()
    if (message.isNotEmpty()) {
        binding.firstText.text = message
        binding.firstText.visible()
    }
    binding.recyclerView.background = ColorDrawable(getColor(ColorIds.white))
    bottomSheetDialog.setContentView(binding.root)
    binding.button.setOnClickListener { bottomSheetDialog.dismiss() }
    binding.recyclerView.adapter = SingleChoiceAdapter(entries.toTypedArray(), choice, 1004) { onItemClickedListener.invoke(bottomSheetDialog,it) }
    bottomSheetDialog.show()
    return bottomSheetDialog
}

/**
 * Fragment form of alertMessage without the finish option; requireContext throws if the fragment
 * is not attached.
 */
fun Fragment.showMessageAlertFragment(message: String?) {
    if (message.isNullOrEmpty()) return
    MessageDialog(requireContext()).setMessage(message)
        .setPositiveButton(android.R.string.ok) { dialog, _ ->
            dialog.dismiss()
        }.show()
}

/**
 * Shows a toast from a string resource id using the fragment's context, so the fragment must be
 * attached.
 */
fun Fragment.showToastResource(reStringId: Int) {
    ToastUtils.showToastRes(requireContext(), reStringId)
}

/**
 * Also needs an attached fragment, because requireContext throws otherwise.
 */
fun Fragment.showToastFragment(message: CharSequence) {
    ToastUtils.showToast(requireContext(), message)
}
