/*
 * Holds the state ConstellateActivity observes: the fetched result, an error message and the
 * display date. fetchConstellation passes two callbacks to MiscRepository.getConstellate, and they
 * fill constellateData or errorData.
 */
package net.evnotec.tools.misc

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import net.evnotec.tools.network.repository.MiscRepository
import net.evnotec.tools.vo.Constellate
import resources.ResourceIds3
import app.util2.PrefsUtils

@HiltViewModel
class ConstellateViewModel @Inject constructor(private val repository: MiscRepository) :
    ViewModel() {
    val constellateData = MutableLiveData<Constellate>()
    val errorData = MutableLiveData<String>()
    val dateData = MutableLiveData<String>()

    fun fetchConstellation(date: String) {
        repository.getConstellate(date,
            { 
                // Setting value directly requires the repository to call back on the main thread.
                constellateData.value = it 
            }, 
            {
                errorData.value = it
            })
    }

    fun getSavedDate(context: Context): Long {
        // With no saved date this returns the current time, so the picker opens on today.
        return PrefsUtils.getDefaultPrefs(context)
            .getLong(context.getString(ResourceIds3.key_misc_constellation), System.currentTimeMillis())
    }
}
