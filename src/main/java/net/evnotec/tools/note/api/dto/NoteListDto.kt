package net.evnotec.tools.note.api.dto

import com.google.gson.annotations.SerializedName

/**
 * 后端返回的分页结构
 */
data class NoteListDto(
    @SerializedName("result")
    val result: List<NoteDetailDto> = emptyList(),
    @SerializedName("total")
    val total: Long = 0,
    @SerializedName("pageNum")
    val pageNum: Int = 1,
    @SerializedName("pageSize")
    val pageSize: Int = 20,
    @SerializedName("pages")
    val pages: Int = 1,
    @SerializedName("size")
    val size: Int = 0,
)
