package net.evnotec.tools.note.model

import com.google.gson.annotations.SerializedName

/**
 * 用于JSON序列化的离线笔记数据模型
 * @property title 笔记标题
 * @property content 笔记内容
 * @property groupId 笔记分组ID
 * @property createdAt 创建时间戳
 * @property updatedAt 最后更新时间戳
 * @property fileName 文件名，用于文件管理（不参与JSON序列化）
 */
data class OfflineNote(
    @SerializedName("title")
    val title: String,
    
    @SerializedName("content")
    val content: String,
    
    @SerializedName("groupId")
    val groupId: Int = 0,
    
    @SerializedName("createdAt")
    val createdAt: Long,
    
    @SerializedName("updatedAt")
    val updatedAt: Long = createdAt,
    
    // fileName字段不参与JSON序列化
    @Transient
    val fileName: String = ""
)
