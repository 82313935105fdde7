/*
 * Click handler for a CheckedTextView: flips its checked state, labels it asc when checked or desc
 * otherwise, then reports the new state.
 */
package net.evnotec.tools.forum.evnotec

import android.view.View
import android.widget.CheckedTextView

import net.evnotec.tools.R

class TopicDetailActivityCommentTitleViewHolderClosure(private val switchOrderClicked: (checked: Boolean) -> Unit) : View.OnClickListener {
    override fun onClick(view: View) {
        if (view !is CheckedTextView) return
        view.toggle()
        view.setText(if (view.isChecked) R.string.asc else R.string.desc)
        switchOrderClicked(view.isChecked)
    }
}
