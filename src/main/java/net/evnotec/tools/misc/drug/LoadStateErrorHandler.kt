package net.evnotec.tools.misc.drug

import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import kotlinx.coroutines.CoroutineScope
import net.evnotec.tools.vo.ErrorInfo
import app.util2.JsonUtils

class LoadStateErrorHandler(
    private val states: CombinedLoadStates,
    private val activity: DrugActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Only a failed refresh is handled; append and prepend errors pass through here unchanged.
        if (states.refresh is LoadState.Error) {
            activity.hasErrorState = true
            val state = states.refresh as LoadState.Error
            // The error message carries the server's error info as JSON
            val errorInfo = runCatching {
                JsonUtils.fromJson(state.error.message, ErrorInfo::class.java)
            }.getOrNull()
            // A message that is not parseable ErrorInfo, or has no msg, is shown as plain text.
            if (errorInfo?.msg != null) activity.showError(errorInfo.code, errorInfo.msg)
            else activity.showError(0, state.error.message.orEmpty())
        }
    }
}
