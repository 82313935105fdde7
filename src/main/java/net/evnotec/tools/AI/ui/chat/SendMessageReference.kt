package net.evnotec.tools.AI.ui.chat

// 发送消息
fun SendMessageReference(
    viewModel: AIChatViewModel,
): () -> Unit = viewModel::sendMessage
