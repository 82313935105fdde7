package net.evnotec.tools.read.document.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * 解析记录信息
 */
@Parcelize
data class DocParseRecord(
    var id: Int? = null,
    var userId: Int,
    var filename: String,
    var md5Sum: String,
    var pages: Int = 0,
    var sourceUrl: String? = null,
    var nativeResultUrl: String? = null,
    var apiResultUrl: String? = null,
    var uploaded: Boolean = false,
    var nativeState: Int = 0, // 0:未处理，1:解析中，2:完成，3:失败
    var apiState: Int = 0, // 0:未处理，1:解析中，2:完成，3:失败
    var points: Int? = null,
    var apiRequestId: String? = null,
    var deleted: Boolean = false,
    var createdAt: String? = null,          // 记录创建时间
    var uploadedAt: String? = null, // 上传完成时间
    var nativeResultAt: String? = null,       // 本地解析时间
    var apiResultAt: String? = null,       // AI解析时间
    var updatedAt: String? = null            // 最后更新时间
) : Parcelable
