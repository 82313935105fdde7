/*
 * Stores one document's parse record locally through Room and converts it to a DocParseRecord. The
 * entity keeps the upload and parse fields along with three mutable fields for local state, and
 * only the parse fields carry over when converted.
 */
package net.evnotec.tools.read.document.model

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "doc_local_record")
data class DocLocalRecord(
    @PrimaryKey
    val id: Int,
    val userId: Int,
    val filename: String,
    val md5Sum: String,
    val pages: Int = 0,
    val sourceUrl: String? = null,

    // native parse result url
    val nativeResultUrl: String? = null,

    // api parse result url
    val apiResultUrl: String? = null,

    val uploaded: Boolean = false,

    val nativeState: Int = 0,

    val apiState: Int = 0,

    val points: Int? = null,
    val apiRequestId: String? = null,
    val deleted: Boolean = false,
    val createdAt: String? = null,
    val uploadedAt: String? = null,
    val nativeResultAt: String? = null,
    val apiResultAt: String? = null,
    val updatedAt: String? = null,

    var localParsedPosition: Int = 0,

    var aiParsedPosition: Int = 0,

    var displayMode: Int = 0,
)

/**
 * Passes the first nineteen properties by position in declaration order, leaving out
 * localParsedPosition, aiParsedPosition and displayMode. Reordering fields here or in
 * DocParseRecord's constructor can silently swap values of matching types.
 */
fun DocLocalRecord.toRecord() = DocParseRecord(
    id,
    userId,
    filename,
    md5Sum,
    pages,
    sourceUrl,
    nativeResultUrl,
    apiResultUrl,
    uploaded,
    nativeState,
    apiState,
    points,
    apiRequestId,
    deleted,
    createdAt,
    uploadedAt,
    nativeResultAt,
    apiResultAt,
    updatedAt,
)
