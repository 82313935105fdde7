/*
 * Holds the screen's state across configuration changes. MiscRepository.getConstellate reports
 * success into data and failure into error. date keeps the last chosen date as text, and
 * selectDateMillis turns it back into a timestamp.
 */
package net.evnotec.tools.misc.constellate

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import net.evnotec.tools.network.repository.MiscRepository
import net.evnotec.tools.utils.TimeUtils
import net.evnotec.tools.vo.Constellate

class ConstellateViewModel : ViewModel() {
    private val repository = MiscRepository()
    val data = MutableLiveData<Constellate>()
    val error = MutableLiveData<String>()
    val date = MutableLiveData<String?>()
    /**
     * Uses setValue, so the repository callbacks must run on the main thread.
     */
    fun requestData(date: String) {
        repository.getConstellate(date, {
            data.value = it
        }) {
            error.value = it
        }
    }

    fun selectDateMillis(): Long {
        // date is null until the first pick, so the current time is used.
        if (date.value == null) {
            return System.currentTimeMillis()
        }
        return TimeUtils.getTimeFromString(date.value, "MM月dd日")
    }
}
