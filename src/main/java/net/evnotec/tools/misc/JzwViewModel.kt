/*
 * Forwards the repository's getJzw result to the activity: each loadJzw call passes a success
 * callback that sets jzwLiveData and a failure callback that sets errorLiveData with the message.
 */
package net.evnotec.tools.misc

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import net.evnotec.tools.network.ToolsApi
import net.evnotec.tools.network.repository.MiscRepository

@HiltViewModel
class JzwViewModel @Inject constructor(private val repository: MiscRepository) : ViewModel() {

    val jzwLiveData: MutableLiveData<ToolsApi.Jzw> = MutableLiveData()
    val errorLiveData: MutableLiveData<String> = MutableLiveData()

    fun loadJzw() {
        // Assigning value rather than calling postValue means these callbacks must run on the main
        // thread.
        repository.getJzw({ jzwLiveData.value = it }, { errorLiveData.value = it })
    }
}
