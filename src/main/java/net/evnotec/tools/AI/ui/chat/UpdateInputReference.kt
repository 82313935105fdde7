package net.evnotec.tools.AI.ui.chat

// 更新输入文本
fun UpdateInputReference(
    viewModel: AIChatViewModel
): (String) -> Unit = viewModel::updateInput
