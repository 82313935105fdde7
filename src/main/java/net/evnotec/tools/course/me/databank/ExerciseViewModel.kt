/*
 * Holds one data bank's exercises and record for observers; the repository's success result is set
 * on exercisesAndRecord, and a failure's code and message go to message.
 */
package net.evnotec.tools.course.me.databank

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import net.evnotec.tools.network.repository.DataBankRepository
import net.evnotec.tools.vo.ExerciseAndRecord

class ExerciseViewModel : ViewModel() {
    private val repository = DataBankRepository()
    val exercisesAndRecord = MutableLiveData<ExerciseAndRecord>()
    val message = MutableLiveData<Pair<Int, String>>()

    fun getExercises(dataBankId: Int) {
        // Each call issues a fresh repository request, and its result replaces whatever value was
        // held before.
        repository.getExerciseAndRecord(dataBankId, exercisesAndRecord::setValue) { code, msg ->
            message.value = Pair(code, msg)
        }
    }
}
