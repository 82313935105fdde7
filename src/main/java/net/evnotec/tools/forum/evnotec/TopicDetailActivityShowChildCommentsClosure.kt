/*
 * Click listener that dismisses its popup window whenever the attached view is clicked.
 */
package net.evnotec.tools.forum.evnotec

import android.view.View
import android.widget.PopupWindow

/**
 * 点击任何控件关闭窗口
 */
class TopicDetailActivityShowChildCommentsClosure(private val popView: PopupWindow) : View.OnClickListener {
    override fun onClick(v: View?) {
        popView.dismiss()
    }
}
