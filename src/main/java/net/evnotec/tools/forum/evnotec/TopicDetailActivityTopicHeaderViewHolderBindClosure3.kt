package net.evnotec.tools.forum.evnotec

import android.text.SpannableStringBuilder
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo

class TopicDetailActivityTopicHeaderViewHolderBindClosure3(private val userDesc: SpannableStringBuilder) :
    View.AccessibilityDelegate() {
    /**
     * The default node info is filled first, then its text is replaced by userDesc.
     */
    override fun onInitializeAccessibilityNodeInfo(
        view: View,
        info: AccessibilityNodeInfo?
    ) {
        super.onInitializeAccessibilityNodeInfo(view, info)

        // Let screen readers read the user description as the node's text.
        info?.text = userDesc
    }
}
