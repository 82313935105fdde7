/*
 * Loads the user's saved exercise sets, putting the list on userExercises and a failure's code and
 * message on error.
 */
package net.evnotec.tools.course.me.databank

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import net.evnotec.tools.network.repository.DataBankRepository
import net.evnotec.tools.vo.UserExercise

class UserExerciseViewModel : ViewModel() {
    private val repository = DataBankRepository()
    val userExercises = MutableLiveData<List<UserExercise>>()
    val error = MutableLiveData<Pair<Int, String>>()

    /**
     * Each call starts a new repository request; the activity calls this on every resume.
     */
    fun getUserExercises_2() {
        repository.getUserExercises(userExercises::setValue) { code, msg ->
            error.value = Pair(code, msg)
        }
    }
}
