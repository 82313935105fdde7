/*
 * Starts a NewsRepository content request and publishes either the text or the error message
 * through LiveData, which NewsContentActivity observes.
 */
package net.evnotec.tools.news

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import net.evnotec.tools.network.repository.NewsRepository

class NewsContentViewModel : ViewModel() {
    private val repository = NewsRepository()
    val contents = MutableLiveData<String>()
    val error = MutableLiveData<String>()
    fun requestNewsContent(ch: String, url: String, withImage: Boolean) {
        // Each callback sets value directly, so the repository must call it on the main thread.
        repository.getNewsContentAsync(ch, url, withImage,
            { contents.value = it },
            { error.value = it }
        )
    }
}
