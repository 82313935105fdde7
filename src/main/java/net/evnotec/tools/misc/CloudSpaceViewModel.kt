/*
 * Backs a cloud-file screen by exposing space totals, user data, progress text and errors as
 * LiveData, and a paged file list that is rebuilt from the repository whenever getCloudFiles posts
 * to typeLiveData. Repository callbacks set values directly, while coroutine work on
 * Dispatchers.IO uses postValue. Uploads run as closure objects launched in viewModelScope.
 * Downloads read their target from downloadFile, which must be assigned before download is called.
 * Scrolling near the end of the list asks the repository for more pages.
 */
package net.evnotec.tools.misc

import android.content.Context
import android.net.Uri
import androidx.documentfile.provider.DocumentFile
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.launch
import net.evnotec.tools.PagingViewModel
import net.evnotec.tools.network.repository.CloudSpaceRepository
import net.evnotec.tools.network.repository.DownloadRepository
import net.evnotec.tools.network.repository.MusicUploadRepository
import net.evnotec.tools.network.repository.UserRepository
import net.evnotec.tools.vo.CloudFile
import net.evnotec.tools.network.bean.User

class CloudSpaceViewModel : PagingViewModel() {

    internal val cloudSpaceRepository = CloudSpaceRepository()
    private val userRepository = UserRepository()
    internal val musicUploadRepository = MusicUploadRepository()
    private val downloadRepository = DownloadRepository()

    val spaceInfo = MutableLiveData<Map<String, Long>>()
    val user = MutableLiveData<User>()
    val loadingText = MutableLiveData<String>()
    val message = MutableLiveData<String>()
    val shouldLogin = MutableLiveData<Boolean>()
    val uploadFile = MutableLiveData<CloudFile>()

    private val typeLiveData = MutableLiveData<Boolean>()
    /**
     * flatMapLatest drops the previous paging flow when a new value arrives, and cachedIn keeps
     * loaded pages in viewModelScope so new collectors reuse them instead of reloading.
     */
    val files: Flow<PagingData<CloudFile>> = typeLiveData.asFlow().flatMapLatest {
        cloudSpaceRepository.getFiles()
    }.cachedIn(viewModelScope)

    fun getSpaceInfo() {
        cloudSpaceRepository.getSpaceInfo({
            spaceInfo.value = it
        }, {
            // On failure an empty map is still published, so observers get an update either way.
            spaceInfo.value = HashMap()
        })
    }

    fun getCloudFiles() {
        // The posted value itself is ignored; each post, even a repeated true, starts a fresh
        // getFiles flow.
        typeLiveData.postValue(true)
    }

    fun getUserInfo() {
        viewModelScope.launch(Dispatchers.IO) {
            val user = userRepository.getUserSync()
            // A null response skips both checks and reaches the else branch, which posts a null
            // message.
            if (user?.code == 403) {
                shouldLogin.postValue(true)
            } else if (user?.code == 0) {
                this@CloudSpaceViewModel.user.postValue(user.data)
            } else {
                message.postValue(user?.msg)
            }
        }
    }

    fun upload(context: Context, uri: Uri, fileName: String) {
        viewModelScope.launch(
            Dispatchers.IO,
            block = CloudSpaceViewModelUploadClosure(this, context, uri, fileName)
        )
    }

    fun uploadToJoy127(context: Context, uri: Uri, fileName: String, fileSize: Long) {
        viewModelScope.launch(
            Dispatchers.IO,
            block = CloudSpaceViewModelUploadToJoy127Closure(
                this,
                context,
                uri,
                fileName,
                fileSize
            )
        )
    }

    fun deleteFile(fileId: Int, callback: (Boolean) -> Unit) {
        cloudSpaceRepository.delete(fileId, callback, {
            message.value = it
        })
    }

    fun rename(fileId: Int, name: String, callback: (CloudFile?) -> Unit) {
        cloudSpaceRepository.rename(fileId, name, {
            callback(it)
        }, {
            message.value = it
        })
    }

    var downloadFile: CloudFile? = null
    fun download(context: Context, doc: DocumentFile, complete: () -> Unit) {
        // When downloadFile is null nothing is launched and complete is never called.
        downloadFile?.apply {
            viewModelScope.launch(Dispatchers.IO) {
                // Any existing file with the same name is removed first, so the new file can take
                // that exact name.
                doc.findFile(fileName ?: "")?.delete()
                doc.createFile("", fileName ?: "")?.let { file ->
                    context.contentResolver.openOutputStream(file.uri)?.use { output ->
                        downloadRepository.download(fileUrl ?: "", output) { current, total ->
                            loadingText.postValue("[${current * 100 / total}%]正在下载...")
                        }
                        // Runs on the IO thread, after download returns and before use closes the
                        // stream.
                        complete()
                    }
                }
            }
        }
    }

    override fun listScrolled(firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
        // For example, first 10, visible 6 and total 20 gives 21 >= 20, which loads more, while
        // total 30 does not.
        if (firstVisibleItem + visibleItemCount + 5 >= totalItemCount) {
            viewModelScope.launch {
                cloudSpaceRepository.requireMore()
            }
        }
    }

}
