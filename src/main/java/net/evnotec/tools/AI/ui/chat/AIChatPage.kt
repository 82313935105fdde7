/*
 * Draws the whole chat screen from one AIChatUiState: a drawer with a search box, a new-chat
 * button and conversations grouped by day, and a scaffold whose body is ChatMessageListSection.
 * User actions travel back through small objects built around the view model, and a picked video
 * is loaded in a coroutine. The remaining functions render single messages, message parts,
 * attachment rows and drawer rows, and conversationItems flattens conversations into header and
 * row items.
 */
package net.evnotec.tools.AI.ui.chat

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalDrawerSheet
import androidx.compose.material3.ModalNavigationDrawer
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.rememberDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.semantics.CustomAccessibilityAction
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.customActions
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.ai.AIConversation
import app.ai.chat.AIAttachment
import app.ai.chat.AIChatThemeColors
import app.ai.chat.AIChatUiState
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.launch
import me.quanebex.ai.core.MessageRole
import me.quanebex.ai.ui.UIMessage
import me.quanebex.ai.ui.UIMessagePart
import util.showListDialog

/** The chat page: conversations in the drawer, the title bar, the messages and the input. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AIChatPage(viewModel: AIChatViewModel) {
    val context = LocalContext.current
    val view = LocalView.current
    // collectAsState subscribes while this composable stays in composition. chatState itself is
    // passed on whole, so the coroutine and the scaffold content read the newest value when they
    // run.
    val chatState = viewModel.uiState.collectAsState()
    val listState = rememberLazyListState()
    val drawerState = rememberDrawerState(DrawerValue.Closed)
    val scope = rememberCoroutineScope()
    // A picked video is imported and sent.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val uri = result.data?.data ?: return@rememberLauncherForActivityResult
        // Reached only with a Uri. The load runs in the page's coroutine scope, so it is cancelled
        // if the page leaves composition.
        scope.launch(block = UriLoadSuspend(context, uri, viewModel, chatState))
    }
    // Keyed on viewModel, so collection starts once and lasts while the page is shown; each event
    // goes to an AccessibilityAnnouncer built on the host view.
    LaunchedEffect(viewModel) { viewModel.events.collect(AccessibilityAnnouncer(view)) }
    // Active only while the drawer is open, so back closes the drawer first; with the drawer
    // closed, back falls through to the activity.
    BackHandler(enabled = drawerState.isOpen) { scope.launch(block = CloseDrawerCoroutine(drawerState)) }
    // Reading the value here makes the whole page recompose on every state change.
    val uiState = chatStateOf(chatState)
    ModalNavigationDrawer(
        drawerState = drawerState,
        drawerContent = {
            ModalDrawerSheet {
                OutlinedTextField(value = uiState.searchQuery, onValueChange = SearchQueryReference(viewModel), label = { Text("搜索对话") })
                TextButton(onClick = NewChatAction(viewModel, scope, drawerState)) { Text("新建对话") }
                // Case-sensitive substring match on the trimmed query, so a blank query matches
                // every title and "  周报 " matches titles containing 周报.
                val conversations = uiState.conversations.filter { it.title.contains(uiState.searchQuery.trim()) }
                val onOptions = ConversationOptionsAction(context, viewModel)
                // A long press looks up the row's id in the filtered list, so options open only
                // for conversations still shown; a miss does nothing.
                LazyColumn(
                    content = LazyColumnContent(
                        conversationItems(conversations),
                        uiState,
                        SelectConversationAction(viewModel, scope, drawerState),
                    ) { item -> conversations.firstOrNull { it.id == item.id }?.let(onOptions) },
                )
            }
        },
    ) {
        // The title bar gets null when no conversation's id equals currentConversationId.
        Scaffold(
            topBar = {
                val current = uiState.conversations.firstOrNull { it.id == uiState.currentConversationId }
                TopAppBar(title = TopBarContent(current, scope, drawerState, context))
            },
            content = ChatScaffoldContent(listState, viewModel, chatState, context, launcher),
        )
    }
}

internal fun chatStateOf(state: State<AIChatUiState>): AIChatUiState = state.value

/** The model and points row, the messages, the attachments and the input with its buttons. */
@Composable
internal fun ChatMessageListSection(
    uiState: AIChatUiState,
    listState: LazyListState,
    innerPadding: PaddingValues,
    onInputChange: (String) -> Unit,
    onRemoveAttachment: (String) -> Unit,
    onOpenPoints: () -> Unit,
    onSelectModel: (String) -> Unit,
    onSend: () -> Unit,
    onPickAttachment: () -> Unit,
) {
    val context = LocalContext.current
    // Holds the open model dialog so the dispose step below can reach it; remember keeps it across
    // recompositions.
    val dialogState = remember { mutableStateOf<Dialog?>(null) }
    // Keyed on Unit, so it is set up once, and
    // AIChatPageAIChatPageInvokeInlinedOnDisposeClosure5x1x1 runs over dialogState when the
    // section leaves composition.
    DisposableEffect(Unit) { AIChatPageAIChatPageInvokeInlinedOnDisposeClosure5x1x1(dialogState) }
    val scheme = MaterialTheme.colorScheme
    val colors = AIChatThemeColors(scheme.primary, scheme.onPrimary, scheme.background, scheme.surface, scheme.onSurface, scheme.onSurfaceVariant)
    val messages = uiState.messages
    // Keyed on the count only. A new message scrolls to the last one (5 messages scroll to index
    // 4), but text growing inside an existing message does not; with no messages, no scroll is
    // tried.
    LaunchedEffect(messages.size) {
        if (messages.isNotEmpty()) listState.scrollToItem(messages.size - 1)
    }
    Column(Modifier.fillMaxSize().padding(innerPadding)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Shows "--" when no model is chosen. A click with an empty option list does nothing,
            // and a long press is ignored.
            renderActionButton(
                text = "模型：${uiState.selectedModelId ?: "--"}",
                onClick = {
                    val items = uiState.modelOptions
                    if (items.isNotEmpty()) {
                        dialogState.value = context.showListDialog(items, "选择模型", DialogItemSelectListener(items, onSelectModel))
                    }
                },
                onLongClick = {},
            )
            renderActionButton(text = "积分：${uiState.quotaText}", onClick = onOpenPoints, onLongClick = onOpenPoints)
        }
        uiState.error?.let { Text(it, color = scheme.error, modifier = Modifier.padding(8.dp)) }
        // weight(1f) gives the list all the height left over, which keeps the attachment row and
        // the input at the bottom.
        LazyColumn(state = listState, modifier = Modifier.weight(1f).fillMaxWidth()) {
            // Lazy lists throw on duplicate keys, so the keys produced through IndexedKeyMapper2
            // must be unique across messages.
            items(messages.size, IndexedKeyMapper2(MessageIdMapper, messages), IndexedTypeMapper2(NullKeyMapper2, messages), MessageItemContent(messages))
            // While sending, one extra item follows the messages; the scroll above never targets
            // it.
            if (uiState.sending) item(content = LoadingIndicatorItem(uiState, colors))
        }
        val attachments = uiState.attachments
        LazyRow {
            items(attachments.size, ItemKeyMapper(KeyExtractor, attachments), ItemTypeMapper(VoidMapper, attachments), LazyMessageItemContent(attachments, onRemoveAttachment))
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            TextButton(onClick = onPickAttachment) { Text("视频") }
            OutlinedTextField(value = uiState.input, onValueChange = onInputChange, modifier = Modifier.weight(1f), label = { Text("输入消息") })
            // The label switches to 停止 while sending, but the click always runs onSend, so
            // stopping is onSend's job in that state.
            Button(onClick = onSend) { Text(if (uiState.sending) "停止" else "发送") }
        }
    }
    // The dismiss handler is empty and there are no buttons, so the user cannot close this dialog;
    // it stays until uploadDialogText is null.
    uiState.uploadDialogText?.let { text ->
        AlertDialog(onDismissRequest = {}, confirmButton = {}, text = { Text(text) })
    }
}

/** One message: who said it, then each of its parts. */
@Composable
internal fun MessageItem(message: UIMessage) {
    val context = LocalContext.current
    // mergeDescendants makes the speaker label and all the parts a single node for screen readers.
    Column(Modifier.fillMaxWidth().padding(8.dp).semantics(mergeDescendants = true) {}) {
        // Only MessageRole.USER shows 我; any other role shows AI.
        Text(
            if (message.role == MessageRole.USER) "我" else "AI",
            style = MaterialTheme.typography.labelMedium,
            modifier = Modifier.clearAndSetSemantics(EmptySemanticsBlock),
        )
        // Each part is wrapped in ChatRow.ChatRowSingle, and the result of MessageBubbleContent is
        // invoked right away in this composition.
        message.parts.forEach { part -> MessageBubbleContent(ChatRow.ChatRowSingle(part), context)() }
    }
}

/** A message laid out part by part. */
sealed class ChatRow {
    data class ChatRowSingle(val part: UIMessagePart) : ChatRow()
}

@Composable
internal fun renderMessagePart(part: UIMessagePart, context: Context) {
    // Text is shown as it is, reasoning is muted and smaller after 思考：, and video is a tappable
    // [视频]; any other part type renders nothing.
    when (part) {
        is UIMessagePart.Text -> Text(part.text)
        is UIMessagePart.Reasoning -> Text(
            "思考：${part.reasoning}",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall,
        )
        is UIMessagePart.Video -> Text(
            "[视频]",
            modifier = Modifier.clickable {
                // Prefers ossUrl and falls back to fileUrl. If no app can play the video or the
                // start fails for another reason, the error is dropped and nothing is shown.
                runCatching {
                    context.startActivity(Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(part.ossUrl ?: part.fileUrl), "video/*"))
                }
            },
        )
        else -> {}
    }
}

/**
 * A Text that acts as a button: it has click and long-press handlers, and role Button so screen
 * readers announce it as one.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
internal fun renderActionButton(text: String, onClick: () -> Unit, onLongClick: () -> Unit) {
    Text(
        text,
        modifier = Modifier
            .combinedClickable(onClick = onClick, onLongClick = onLongClick)
            .semantics { role = Role.Button }
            .padding(8.dp),
    )
}

/** An attachment waiting to be sent, with its upload state and a remove button. */
@Composable
internal fun renderAssistantStatus(attachment: AIAttachment, onRemove: () -> Unit) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // While uploading, an attachment named clip.mp4 reads clip.mp4（上传中）, and 移除 stays disabled
        // until the upload ends.
        Text(attachment.displayName + if (attachment.isUploading) "（上传中）" else "")
        TextButton(onClick = onRemove, enabled = !attachment.isUploading) { Text("移除") }
    }
}

/** The drawer's rows: conversations under the day they were last changed. */
sealed class ChatListItem {
    data class DateItem(val date: String) : ChatListItem()
    data class MessageItem(val message: ChatMessageItem) : ChatListItem()
}

data class ChatMessageItem(val id: String, val title: String)

/**
 * Groups by local calendar day of updatedAt, read as epoch millis in the default time zone, and
 * groupBy keeps first-appearance order. For input A, B, C, with A and C on one day and B on an
 * earlier day, the result is A's day header, A, C, then B's day header, B. Empty input gives an
 * empty list.
 */
internal fun conversationItems(conversations: List<AIConversation>): List<ChatListItem> {
    val format = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
    return conversations.groupBy { format.format(Date(it.updatedAt)) }.flatMap { (date, list) ->
        listOf(ChatListItem.DateItem(date)) + list.map { ChatListItem.MessageItem(ChatMessageItem(it.id, it.title)) }
    }
}

/**
 * Draws the date header of a ChatListItem.DateItem in label style.
 */
@Composable
internal fun renderLoading(item: ChatListItem.DateItem) {
    Text(item.date, style = MaterialTheme.typography.labelMedium, modifier = Modifier.padding(12.dp))
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
internal fun renderMessage(message: ChatMessageItem, isSelected: Boolean, onClick: () -> Unit, onLongClick: () -> Unit) {
    // Selected rows are bold. Screen readers get the selected state and a custom action 更多操作,
    // built from onLongClick by ConfirmAction, which reaches the long-press options without a long
    // press.
    Text(
        message.title,
        fontWeight = if (isSelected) FontWeight.Bold else null,
        modifier = Modifier
            .fillMaxWidth()
            .combinedClickable(onClick = onClick, onLongClick = onLongClick)
            .semantics {
                selected = isSelected
                customActions = listOf(CustomAccessibilityAction("更多操作", ConfirmAction(onLongClick)))
            }
            .padding(12.dp),
    )
}
