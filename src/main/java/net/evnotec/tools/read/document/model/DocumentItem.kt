/*
 * Holds one parsed content block as a Gson-mapped data class, with snake_case JSON keys mapped
 * onto properties by @SerializedName. Keys absent from the JSON leave lists and strings null and
 * the level and page index zero.
 */
package net.evnotec.tools.read.document.model

import com.google.gson.annotations.SerializedName

/**
 * String tags for text, table and image blocks, matching the three groups of fields below.
 */
const val STRUCTURE_TEXT = "text"
const val STRUCTURE_TABLE = "table"

const val STRUCTURE_IMAGE = "image"

data class DocumentItem(
    var type: String?,
    var text: String?,
    @SerializedName("text_level")
    var textLevel: Int = 0,
    @SerializedName("table_caption")
    var tableCaption: List<String>? = null,
    @SerializedName("table_footnote")
    var tableFootnote: List<String>? = null,
    @SerializedName("table_body")
    var tableBody: String? = null,
    @SerializedName("img_path")
    var imagePath: String? = null,
    @SerializedName("image_caption")
    var imageCaption: List<String>? = null,
    @SerializedName("image_footnote")
    var imageFootnote: List<String>? = null,
    @SerializedName("page_idx")
    var pageIdx: Int = 0
)
