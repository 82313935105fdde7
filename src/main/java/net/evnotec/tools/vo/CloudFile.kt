/*
 * Holder of one cloud file as the server lists it; fields stay null or 0 until filled.
 */
package net.evnotec.tools.vo

/**
 * A file in the user's cloud space: an empty fileUrl marks a file that can't be used until the
 * membership is renewed. fileSize is in bytes, uploadDate as the server writes it.
 */
class CloudFile {
    var id: Int = 0
    var fileName: String? = null
    var fileUrl: String? = null
    var fileSize: Long = 0
    var uploadDate: String? = null
}
