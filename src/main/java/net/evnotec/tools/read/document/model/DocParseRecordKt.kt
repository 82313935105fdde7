/*
 * Sorts file extensions by which parse routes apply to them and turns a DocParseRecord into a
 * reader Book or a DocLocalRecord. The state constants match the numeric codes kept in nativeState
 * and apiState. toBook keys each book on the record's id, else md5Sum, else filename, and adds a
 * per-result-type suffix, so the native and AI results of one record become separate books.
 */
@file:JvmName("DocParseRecordKt")

package net.evnotec.tools.read.document.model

import com.tencent.mars.xlog.Log
import net.evnotec.tools.read.data.entities.Book

const val STATE_UNHANDLED = 0
const val STATE_PARSING = 1
const val STATE_COMPLETE = 2
const val STATE_FAILED = 3

private val apiParseOnly = hashSetOf(
    "pdf", "png", "jpg", "jpeg", "bmp"
)

private val supportAiSwitch = hashSetOf(
    "doc", "docx", "ppt", "pptx"
)

/**
 * Only doc, docx, ppt and pptx give true, in any letter case; pdf and images give false.
 */
fun supportAiParse(ext: String): Boolean{
    return supportAiSwitch.contains(ext.lowercase())
}

fun supportNativeParse(ext: String): Boolean{
    // As in supportAiParse, ext is lowercased here, so "PDF" or "JPG" is found in
    // apiParseOnly and does not count as natively parseable.
    return !apiParseOnly.contains(ext.lowercase())
}

fun DocParseRecord.toBook(type: ParseResultType = ParseResultType.NATIVE): Book {
    val suffix = when (type) {
        ParseResultType.AI -> "_ai"
        ParseResultType.NATIVE -> "_native"
    }
    // Example: id 7 with AI gives "doc_parse_7_ai"; with no id and a blank md5Sum, the filename is
    // used.
    val raw = if (id != null) "doc_parse_${id}$suffix" else "doc_parse_${if (md5Sum.isBlank()) filename else md5Sum}$suffix"
    val bookUrl = "document://$raw"
    val bookName = filename.ifBlank { "文档-$raw" }
    // A negative page count becomes 0 chapters.
    val totalChapters = pages.coerceAtLeast(0)
    return Book().apply {
        this.bookUrl = bookUrl
        this.name = bookName
        this.compareName = bookName
        this.originName = filename.ifBlank { "Document" }
        this.customTag = raw
        this.type = 1024
        this.totalChapterNum = totalChapters
    }.also {
        Log.i("DocParseRecord", "toBook: recordId=${id ?: -1} type=$type -> bookUrl=${it.bookUrl}, name=${it.name}")
    }
}

/**
 * A null id is stored as 0.
 */
fun DocParseRecord.toLocalCache(): DocLocalRecord {
    return DocLocalRecord(
        id = id ?: 0,
        userId = userId,
        filename = filename,
        md5Sum = md5Sum,
        pages = pages,
        sourceUrl = sourceUrl,
        nativeResultUrl = nativeResultUrl,
        apiResultUrl = apiResultUrl,
        uploaded = uploaded,
        nativeState = nativeState,
        apiState = apiState,
        points = points,
        apiRequestId = apiRequestId,
        deleted = deleted,
        createdAt = createdAt,
        uploadedAt = uploadedAt,
        nativeResultAt = nativeResultAt,
        apiResultAt = apiResultAt,
        updatedAt = updatedAt,
        0,
        0,
        0
    )
}
