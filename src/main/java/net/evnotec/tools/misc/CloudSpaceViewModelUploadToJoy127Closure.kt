/*
 * Streams a picked file to the music upload repository and shows percentage progress in
 * loadingText. On code 1 or 2, it passes the returned link, the name and the size to the cloud
 * space repository. That call's data then goes to uploadFile, or its error goes to message.
 */
package net.evnotec.tools.misc

import android.content.Context
import android.net.Uri
import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine body that uploads the file behind [uri] to Joy127 and, when asked to,
 * registers the returned link in the cloud space.
 */
class CloudSpaceViewModelUploadToJoy127Closure(
    val model: CloudSpaceViewModel,
    val context: Context, val uri: Uri,
    val fileName: String,
    val fileSize: Long
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        model.loadingText.postValue("正在上传...")
        // Progress is computed in Long math, so 250 of 1000 gives 25%. Once written reaches total,
        // the text switches to link generation. A total of 0 with 0 written also takes that
        // branch, so it never divides by zero.
        context.contentResolver.openInputStream(uri)?.use { inputStream ->
            model.musicUploadRepository.uploadStream(inputStream, fileName) { written, total ->
                model.loadingText.postValue(
                    if (written < total) "[${written * 100 / total}%]正在上传..."
                    else "外链生成中..."
                )
            }?.run {
                // Code 0 only posts the response's msg and registers nothing.
                if (code == 0) {
                    model.message.postValue(msg)
                } else if (code == 1 || code == 2) {
                    // Codes 1 and 2 both register the link, and a null link is passed on
                    // unchanged. Any other code posts nothing.
                    val linkResult = model.cloudSpaceRepository.uploadJoy127Async(
                        fileName, fileSize,
                        data?.link
                    )
                    // This uses the same failure rule as the plain upload.
                    if (linkResult == null || linkResult.code != 0) {
                        model.message.postValue(linkResult?.msg ?: "未知错误")
                    } else {
                        model.uploadFile.postValue(linkResult.data)
                    }
                }
            }
        }
    }
}
