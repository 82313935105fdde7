package net.evnotec.tools.AI.ui.chat

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope

// Loads the picked file and either attaches it or reports the failure message.
fun UriLoadSuspend(
    context: Context,
    uri: Uri,
    model: AIChatViewModel,
    chatState: State<ChatUiState>,
): suspend CoroutineScope.() -> Unit = {
    when (val result = importVideoFile(context, uri)) {
        is BaseConnection.Success -> model.attachAndSend(result.value, chatStateOf(chatState).messages.isNotEmpty())
        is BaseConnection.Failure -> model.setErrorMessage(result.message)
    }
}
