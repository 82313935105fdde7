package net.evnotec.tools.AI.ui.chat

// 移除附件
fun RemoveAttachmentReference(
    viewModel: AIChatViewModel
): (String) -> Unit = viewModel::removeAttachment
