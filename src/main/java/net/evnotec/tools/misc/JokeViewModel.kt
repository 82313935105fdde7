/*
 * Loads a joke through MiscRepository and publishes either the text or the error message through
 * two LiveData fields for a screen to observe.
 */
package net.evnotec.tools.misc

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import net.evnotec.tools.network.repository.MiscRepository

@HiltViewModel
class JokeViewModel @Inject constructor(private val repository: MiscRepository) :
    ViewModel() {

    val jokeResult = MutableLiveData<String>()
    val jokeError = MutableLiveData<String>()

    /**
     * Each call sends a new request.
     */
    fun loadJoke() {
        repository.getJoke({
                jokeResult.value = it
            }, { jokeError.value = it })
    }
}
