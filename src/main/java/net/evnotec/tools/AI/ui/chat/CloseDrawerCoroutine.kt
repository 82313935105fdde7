package net.evnotec.tools.AI.ui.chat

import androidx.compose.material3.DrawerState
import kotlinx.coroutines.CoroutineScope

// 关闭抽屉
fun CloseDrawerCoroutine(
    drawerState: DrawerState
): suspend CoroutineScope.() -> Unit = {
    drawerState.close()
}
