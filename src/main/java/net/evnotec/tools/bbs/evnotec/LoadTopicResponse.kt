/*
 * Takes only the first value the view model's response flow emits, closes the loading dialog, then
 * passes the result to the shared forum-response handler.
 */
package net.evnotec.tools.bbs.evnotec

import common.handleActivityForumResponse

import app.dialog.LoadingDialog

import kotlinx.coroutines.flow.firstOrNull

suspend fun TopicDetailsActivity.loadTopicResponse(dialog: LoadingDialog) {
    val response = viewModel.fetchResponse(topicId).firstOrNull()
    // The dialog closes even when firstOrNull yields null for an empty flow.
    dialog.dismiss()
    handleActivityForumResponse(response, detailLoaded = DetailLoadedAction(this))
}
