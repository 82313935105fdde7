/*
 * Opens the file behind the URI and uploads it through the cloud space repository, showing a
 * loading text while it runs. It then posts either the returned data to uploadFile or an error
 * text to message.
 */
package net.evnotec.tools.misc

import android.content.Context
import android.net.Uri
import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine body that uploads the file behind [uri] to the cloud space.
 */
class CloudSpaceViewModelUploadClosure(
    val model: CloudSpaceViewModel,
    val context: Context, val uri: Uri,
    val fileName: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        model.loadingText.postValue("正在上传...")
        // If no stream can be opened, only the loading text is posted. `use` closes the stream
        // once the upload returns or throws.
        context.contentResolver.openInputStream(uri)?.use { inputStream ->
            val result = model.cloudSpaceRepository.upload(
                inputStream, fileName,
                CloudSpaceViewModelUploadInvokeSuspendInlinedUseLambda1x1(this)
            )
            // A null result and any nonzero code both count as failure. A null result posts the
            // fixed fallback text.
            if (result == null || result.code != 0) {
                model.message.postValue(result?.msg ?: "未知错误")
            } else {
                model.uploadFile.postValue(result.data)
            }
        }
    }
}
