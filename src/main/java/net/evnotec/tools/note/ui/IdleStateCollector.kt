/*
 * Accepts boolean values and discards them, leaving all UI untouched.
 */
package net.evnotec.tools.note.ui

/**
 * 空闲状态收集器
 */
class IdleStateCollector : suspend (Boolean) -> Unit {
    override suspend fun invoke(loading: Boolean) {
        // 忽略收到的值
    }
}
