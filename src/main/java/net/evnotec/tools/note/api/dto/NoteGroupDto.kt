package net.evnotec.tools.note.api.dto

import com.google.gson.annotations.SerializedName

/**
 * Note group DTO
 */
data class NoteGroupDto(
    @SerializedName("groupId") val groupId: Int,
    @SerializedName("groupName") val groupName: String,
    @SerializedName("userId") val userId: Int = 0,
    @SerializedName("noteCount") val noteCount: Int = 0,
    @SerializedName("deleted") val deleted: Boolean = false,
    @SerializedName("createdAt") val createdAt: String? = null,
    @SerializedName("updatedAt") val updatedAt: String? = null
)
