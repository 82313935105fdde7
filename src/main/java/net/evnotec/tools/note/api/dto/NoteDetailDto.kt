package net.evnotec.tools.note.api.dto

import com.google.gson.annotations.SerializedName

/**
 * Note detail DTO
 */
data class NoteDetailDto(
    @SerializedName("noteId") val noteId: Int,
    @SerializedName("userId") val userId: Int,
    @SerializedName("groupId") val groupId: Int,
    @SerializedName("title") val title: String,
    @SerializedName("content") val content: String,
    @SerializedName("deleted") val deleted: Boolean = false,
    @SerializedName("createdAt") val createdAt: String? = null,
    @SerializedName("updatedAt") val updatedAt: String? = null
)
