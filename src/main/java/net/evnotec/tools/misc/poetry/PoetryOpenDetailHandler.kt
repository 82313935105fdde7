/*
 * Opens the detail screen for a poem. It serializes the poem to JSON and starts the intent that
 * PoetryDetailActivity.createIntent builds from that string.
 */
package net.evnotec.tools.misc.poetry

import app.util2.JsonUtils
import net.evnotec.tools.db.entities.Poetry

class PoetryOpenDetailHandler(private val activity: PoetryActivity) :
    (Poetry) -> Unit {
    override fun invoke(poetry: Poetry) {
        openDetail(poetry)
    }

    /**
     * 打开诗词详情
     */
    private fun openDetail(poetry: Poetry) {
        val poetryString = JsonUtils.toJson(poetry)
        val intent = PoetryDetailActivity.createIntent(activity, poetryString)
        activity.startActivity(intent)
    }
}
