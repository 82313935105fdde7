/*
 * Factory helpers for LoadingDialog, both defaulting the message to the loading string resource;
 * showLoadingDialog also shows the dialog before returning it.
 */
package app.dialog

import android.content.Context

/**
 * 显示加载弹窗（Dialog 版）
 */
fun showLoadingDialog(
    context: Context,
    loadingText: String = context.getString(resources.StringResIds.loading)
): LoadingDialog {
    return createLoadingDialog(context, loadingText).also { it.show() }
}

fun createLoadingDialog(
    context: Context,
    loadingText: String = context.getString(resources.StringResIds.loading)
): LoadingDialog {
    return LoadingDialog(context, loadingText)
}
