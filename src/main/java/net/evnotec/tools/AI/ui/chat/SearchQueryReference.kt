package net.evnotec.tools.AI.ui.chat

// 更新搜索查询
fun SearchQueryReference(
    viewModel: AIChatViewModel
): (String) -> Unit = viewModel::updateSearch
