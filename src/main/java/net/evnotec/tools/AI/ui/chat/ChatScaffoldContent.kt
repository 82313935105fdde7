package net.evnotec.tools.AI.ui.chat

import android.content.Context
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

// Scaffold body: renders the chat content inside the scaffold's padding and wires the view model actions.
fun ChatScaffoldContent(
    listState: LazyListState,
    model: AIChatViewModel,
    chatState: State<ChatUiState>,
    context: Context,
    launcher: ManagedActivityResultLauncher<String, Uri>,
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
