package net.evnotec.tools.AI.ui.chat

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.State
import app.ai.chat.AIChatUiState
import kotlinx.coroutines.CoroutineScope

// Loads the picked file and either attaches it or reports the failure message.
fun UriLoadSuspend(
    context: Context,
    uri: Uri,
    model: AIChatViewModel,
    chatState: State<AIChatUiState>,
): suspend CoroutineScope.() -> Unit = {
    when (val result = importVideoFile(context, uri)) {
        is ImportResult.Success -> model.addAttachmentAndSend(result.value, chatStateOf(chatState).messages.isNotEmpty())
        is ImportResult.Failure -> model.setError(result.message)
    }
}
