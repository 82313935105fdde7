/*
 * Click listener that only dismisses the given popup window, whatever view was clicked.
 */
package net.evnotec.tools.forum.evnotec

import android.view.View
import android.widget.PopupWindow

class PublishTopicActivityShowTagSelectPopClosure(val popView: PopupWindow) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        popView.dismiss()
    }
}
