package net.evnotec.tools.AI.ui.chat

import android.content.Context
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import app.ai.chat.AIChatUiState

// Scaffold body: renders the chat content inside the scaffold's padding and wires the view model actions.
fun ChatScaffoldContent(
    listState: LazyListState,
    model: AIChatViewModel,
    chatState: State<AIChatUiState>,
    context: Context,
    launcher: ManagedActivityResultLauncher<Intent, ActivityResult>,
): @Composable (PaddingValues) -> Unit = { innerPadding ->
    ChatMessageListSection(
        chatStateOf(chatState),
        listState,
        innerPadding,
        UpdateInputReference(model),
        RemoveAttachmentReference(model),
        OpenPointsDetailAction(context),
        SelectModelReference(model),
        SendMessageReference(model),
        PickAttachmentAction(launcher, context),
    )
}
