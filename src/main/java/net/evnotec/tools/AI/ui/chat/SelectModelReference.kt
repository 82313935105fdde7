package net.evnotec.tools.AI.ui.chat

// 选择模型
fun SelectModelReference(
    viewModel: AIChatViewModel
): (String) -> Unit = viewModel::setModel
