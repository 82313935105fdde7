/*
 * Wraps a save function as a suspend lambda that ignores its CoroutineScope and calls it.
 */
package net.evnotec.tools.recognize

import kotlinx.coroutines.CoroutineScope

/**
 * 保存文件
 * @param saveImage 保存文件的函数
 */
class WordRecognizeActivityOnImageAnalysisClosure3(private val saveImage: () -> Unit) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        saveImage()
    }
}
