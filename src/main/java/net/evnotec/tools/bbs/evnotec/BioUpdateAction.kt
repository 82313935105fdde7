/*
 * Runs after a bio update succeeds: it shows a success toast and writes the new bio into the
 * profile's brief view.
 */
package net.evnotec.tools.bbs.evnotec

import resources.ResourceIds3
import app.util2.ToastUtils

/**
 * 简介更新成功回调。
 */
internal class BioUpdateAction(private val activity: ForumUserActivity, private val bio: String) :
    (Any) -> Unit {
    override fun invoke(_result: Any) {
        ToastUtils.show(
            activity,
            activity.getString(ResourceIds3.actionSucceededFormat, activity.getString(ResourceIds3.updateLabel)),
        )
        // An empty bio shows the empty-bio hint instead of blank text.
        activity.binding.brief.text = bio.ifEmpty { activity.getString(ResourceIds3.emptyBioHint) }
    }
}
