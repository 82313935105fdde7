/*
 * Uploads each locally stored offline note to the server through the repository, deletes the local
 * copy only after a successful create, and tallies the outcomes into a SyncResult. syncWithTimeout
 * wraps that run with a lock-guarded busy flag and a 60-second limit, and clears the flag
 * afterwards. syncOfflineNotes takes no lock itself, so calling it directly skips the guard.
 */
package note.sync

import com.tencent.mars.xlog.Log

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout

import net.evnotec.tools.note.data.NoteRepository
import net.evnotec.tools.note.data.OfflineNoteStorage
import net.evnotec.tools.note.model.OfflineNote

/**
 * 离线笔记同步管理器
 * 
 * 负责扫描本地离线笔记文件，并逐一同步到服务器
 * 同步成功后删除本地文件，失败则保留
 */
class NoteSyncManager(
    private val offlineStorage: OfflineNoteStorage,
    private val repository: NoteRepository
) {
    
    companion object
    
    private val lock = Any()
    /**
     * Read and written only inside synchronized(lock).
     */
    private var isSyncing = false
    
    /**
     * 尝试获取同步锁
     * 
     * @return true 如果成功获取锁，false 如果已有同步任务在进行
     */
    private fun tryAcquire(): Boolean {
        // The test and the set happen in one synchronized block, so two concurrent callers cannot
        // both see false and both start.
        synchronized(lock) {
            return if (!isSyncing) {
                isSyncing = true
                true
            } else false
        }
    }
    
    /**
     * 释放同步锁
     */
    private fun release() {
        synchronized(lock) { isSyncing = false }
    }
    
    /**
     * 扫描并同步所有离线笔记
     * 
     * @return 同步结果统计
     */
    suspend fun syncOfflineNotes(): SyncResult {
        Log.d("NoteSyncManager", "开始扫描本地文件")
        
        // 获取所有离线笔记
        val offlineNotes = offlineStorage.listOfflineNotes()
        val totalCount = offlineNotes.size
        
        // An empty listing returns an all-zero result without touching the repository.
        if (totalCount <= 0) {
            Log.d("NoteSyncManager", "未发现离线笔记")
            return SyncResult(successCount = 0, failedCount = 0, totalCount = 0)
        }
        
        Log.d("NoteSyncManager", "发现 $totalCount 条离线笔记: [${offlineNotes.joinToString { it.fileName }}]")
        Log.i("NoteSyncManager", "开始同步 $totalCount 条离线笔记")
        
        var successCount = 0
        var failedCount = 0
        
        // 逐一同步
        offlineNotes.forEachIndexed { index, note ->
            try {
                Log.d("NoteSyncManager", "正在同步笔记 ${index + 1}/$totalCount: ${note.title}")
                
                // 创建笔记到服务器
                val result = repository.createNote(
                    title = note.title,
                    content = note.content,
                    groupId = note.groupId
                )
                
                result.onSuccess { noteId ->
                    // 同步成功，删除本地文件
                    val deleted = offlineStorage.deleteOfflineNote(note.fileName)
                    // A note counts as a success only when both the server create and the local
                    // delete succeed. If the delete fails, the note is counted as failed even
                    // though the server already has it.
                    if (deleted) {
                        successCount++
                        Log.i("NoteSyncManager", "笔记同步成功并删除本地文件: ${note.title}")
                    } else {
                        failedCount++
                        Log.w("NoteSyncManager", "笔记同步成功但删除本地文件失败: ${note.title}")
                    }
                }
                
                // Each note raises exactly one counter, so successes plus failures equal the
                // total. For example, with 3 notes where one create fails and one delete fails,
                // the result is 1 success and 2 failed.
                result.onFailure { error ->
                    // 同步失败，保留本地文件
                    failedCount++
                    Log.e("NoteSyncManager", "笔记同步失败，保留本地文件: ${note.title}", error)
                }
                
            } catch (e: CancellationException) {
                // TimeoutCancellationException is a CancellationException, so a timeout or
                // cancellation ends the loop here instead of being counted as a failed note.
                throw e
            } catch (e: Exception) {
                // Any other exception counts one failure, and the loop moves on to the next note.
                failedCount++
                Log.e("NoteSyncManager", "同步笔记时发生异常: ${note.title}", e)
            }
        }
        
        Log.i("NoteSyncManager", "同步完成: 成功 $successCount, 失败 $failedCount, 总计 $totalCount")
        
        return SyncResult(
            successCount = successCount,
            failedCount = failedCount,
            totalCount = totalCount
        )
    }
    
    /**
     * 带超时的同步操作
     * 
     * 特殊处理：同步超时反馈
     */
    suspend fun syncWithTimeout(): SyncResult {
        // This throw sits outside the try, so the flag held by the running sync is not released.
        if (!tryAcquire()) throw IllegalStateException("同步任务正在进行中")
        try {
            // 60000 ms is 60 seconds. On timeout, notes already deleted stay deleted and the
            // partial counts are discarded.
            return withTimeout(60000) { syncOfflineNotes() }
        } catch (e: TimeoutCancellationException) {
            // Rethrowing as RuntimeException means callers do not see the timeout as a coroutine
            // cancellation.
            throw RuntimeException("同步超时，请稍后重试", e)
        } finally {
            // Runs on success, timeout and any other exception, so the next call can acquire the
            // flag.
            release()
        }
    }
}
