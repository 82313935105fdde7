/*
 * Keeps offline notes as one Gson-serialized JSON file each, under the offline_notes directory
 * inside the app's files directory. getOfflineDir creates that directory on demand before every
 * access. A note is identified by its file name, which saveOfflineNote builds from the save time
 * and returns; the other methods take that name back to read, overwrite or delete the file. The
 * name is not stored in the JSON but is attached to each read note through copy. Save and update
 * rethrow failures, while read, list, count and delete log them and return null, an empty list,
 * zero or false.
 */
package net.evnotec.tools.note.data

import android.content.Context
import com.google.gson.Gson
import com.tencent.mars.xlog.Log
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton
import net.evnotec.tools.note.model.OfflineNote

/**
 * 离线笔记本地文件存储
 * 使用文件系统存储任意数量的笔记
 * 目录: /data/data/包名/files/offline_notes/
 * 文件名格式: note_<timestamp>.json
 */
@Singleton
class OfflineNoteStorage @Inject constructor(
    @ApplicationContext private val context: Context,
) {
    /**
     * One shared Gson instance converts OfflineNote to and from the JSON text kept in each file.
     */
    private val gson = Gson()
    
    companion object {
        private const val OFFLINE_DIR = "offline_notes"
        private const val FILE_PREFIX = "note_"
        private const val FILE_SUFFIX = ".json"
    }
    
    /**
     * Builds the path under filesDir and creates it if absent; the result of mkdirs is not
     * checked, so a failure only shows up later as a write or listing error.
     */
    private fun getOfflineDir(): File {
        val dir = File(context.filesDir, OFFLINE_DIR)
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return dir
    }
    
    /**
     * Only regular files named with the note_ prefix and .json suffix count as notes, so other
     * files or subdirectories in the folder are ignored by the list and count methods.
     */
    private fun isOfflineNoteFile(file: File): Boolean {
        return file.isFile &&
            file.name.startsWith(FILE_PREFIX) &&
            file.name.endsWith(FILE_SUFFIX)
    }
    
    /**
     * 保存离线笔记到本地文件
     * @return 文件名（用于标识笔记）
     */
    fun saveOfflineNote(title: String, content: String, groupId: Int = 0): String {
        return try {
            // One millisecond reading serves as createdAt, updatedAt and the name; for example 42
            // gives note_42.json.
            val timestamp = System.currentTimeMillis()
            val fileName = "$FILE_PREFIX$timestamp$FILE_SUFFIX"
            val offlineNote = OfflineNote(
                title = title,
                content = content,
                groupId = groupId,
                createdAt = timestamp,
                updatedAt = timestamp)
            
            val json = gson.toJson(offlineNote)
            val file = File(getOfflineDir(), fileName)
            file.writeText(json)
            
            Log.i("OfflineNoteStorage", "保存离线笔记成功: $fileName")
            fileName
        } catch (e: Exception) {
            Log.e("OfflineNoteStorage", "保存离线笔记失败", e)
            throw e
        }
    }
    
    /**
     * 删除离线笔记
     */
    fun deleteOfflineNote(fileName: String): Boolean {
        return try {
            val file = File(getOfflineDir(), fileName)
            // A missing file returns false without throwing, the same result as a failed delete.
            if (file.exists()) {
                val deleted = file.delete()
                if (deleted) {
                    Log.i("OfflineNoteStorage", "删除离线笔记成功: $fileName")
                } else {
                    Log.w("OfflineNoteStorage", "删除离线笔记失败: $fileName")
                }
                deleted
            } else {
                Log.w("OfflineNoteStorage", "离线笔记文件不存在: $fileName")
                false
            }
        } catch (e: Exception) {
            Log.e("OfflineNoteStorage", "删除离线笔记失败: $fileName", e)
            false
        }
    }
    
    /**
     * 读取所有离线笔记
     */
    fun listOfflineNotes(): List<OfflineNote> {
        return try {
            val offlineDir = getOfflineDir()
            // listFiles returns null when the directory cannot be listed, and that case gives an
            // empty list.
            val files = offlineDir.listFiles { file -> isOfflineNoteFile(file) } ?: return emptyList()
            Log.d("OfflineNoteStorage", "离线目录: ${offlineDir.absolutePath}, 文件数: ${files.size}")
            
            // A file that cannot be read or parsed is logged and skipped, so one bad file does not
            // fail the whole list.
            val notes = files.mapNotNull { file ->
                try {
                    val json = file.readText()
                    gson.fromJson(json, OfflineNote::class.java).copy(fileName = file.name)
                } catch (e: Exception) {
                    Log.e("OfflineNoteStorage", "解析离线笔记失败: ${file.name}", e)
                    null
                }
            }
            
            Log.i("OfflineNoteStorage", "读取离线笔记成功，共 ${notes.size} 条")
            // Most recently edited notes come first.
            notes.sortedByDescending { it.updatedAt }
        } catch (e: Exception) {
            Log.e("OfflineNoteStorage", "读取离线笔记列表失败", e)
            emptyList()
        }
    }
    
    /**
     * 读取单个离线笔记
     */
    fun getOfflineNote(fileName: String): OfflineNote? {
        return try {
            val file = File(getOfflineDir(), fileName)
            if (file.exists()) {
                val json = file.readText()
                val note = gson.fromJson(json, OfflineNote::class.java)
                Log.i("OfflineNoteStorage", "读取离线笔记成功: $fileName")
                note.copy(fileName = fileName)
            } else {
                Log.w("OfflineNoteStorage", "离线笔记文件不存在: $fileName")
                null
            }
        } catch (e: Exception) {
            Log.e("OfflineNoteStorage", "读取离线笔记失败: $fileName", e)
            null
        }
    }
    
    /**
     * 更新离线笔记（编辑后覆盖保存）
     */
    fun updateOfflineNote(fileName: String, title: String, content: String, groupId: Int) {
        try {
            val file = File(getOfflineDir(), fileName)
            // Unlike get and delete, a missing file is an error here; the catch below logs it and
            // rethrows it to the caller.
            if (!file.exists()) {
                throw IllegalArgumentException("离线笔记文件不存在: $fileName")
            }
            
            // Only createdAt is carried over from the stored note; title, content and group come
            // from the arguments, and updatedAt is reset to the current time.
            val existingNote = gson.fromJson(file.readText(), OfflineNote::class.java)
            val updatedNote = OfflineNote(
                title = title,
                content = content,
                groupId = groupId,
                createdAt = existingNote.createdAt,
                updatedAt = System.currentTimeMillis()
            )
            
            file.writeText(gson.toJson(updatedNote))
            Log.i("OfflineNoteStorage", "更新离线笔记成功: $fileName")
        } catch (e: Exception) {
            Log.e("OfflineNoteStorage", "更新离线笔记失败: $fileName", e)
            throw e
        }
    }
    
    /**
     * 获取离线笔记总数
     */
    fun getOfflineNoteCount(): Int {
        return try {
            // Counts matching files without parsing them, so a file that listOfflineNotes would
            // skip as unreadable is still counted here.
            val files = getOfflineDir().listFiles { file -> isOfflineNoteFile(file) }
            val count = files?.size ?: 0
            Log.i("OfflineNoteStorage", "离线笔记数量: $count")
            count
        } catch (e: Exception) {
            Log.e("OfflineNoteStorage", "获取离线笔记数量失败", e)
            0
        }
    }
}
