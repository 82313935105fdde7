/*
 * Carries an optional id, a source URL read from JSON key sourceUrl, and an uploaded flag.
 */
package net.evnotec.tools.network.bean

import com.google.gson.annotations.SerializedName

data class AiVideoUploadConfig(@SerializedName("id") val id: Int? = null, @SerializedName("sourceUrl") val url: String?,
                               val uploaded: Boolean = false)
