/*
 * Holds state shared by class playback and the record list: loadClass fetches a class into
 * trainingClass and remembers its id, which checkValid and saveCurrentRecord then depend on, while
 * study records are read and written on background work through the record repository.
 */
package net.evnotec.tools.course

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.tally.CourseStudyRecordRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import net.evnotec.tools.AsyncTasks
import net.evnotec.tools.db.entities.CourseStudyRecord
import net.evnotec.tools.network.repository.CourseRepository
import net.evnotec.tools.vo.TrainingClass

/**
 * Shared view model for playing class and record list
 */
@HiltViewModel
class ClassPlayViewModel @Inject constructor(
    val courseRepository: CourseRepository,
    val recordRepository: CourseStudyRecordRepository
) : ViewModel() {
    /**
     * Stays 0 until a successful loadClass sets it from the loaded class's courseId, not from the
     * method argument.
     */
    private var classId = 0
    val trainingClass = MutableLiveData<TrainingClass>()
    val errorMessage = MutableLiveData<String>()
    val courseValid = MutableLiveData<Boolean>()
    val recordList = MutableLiveData<List<CourseStudyRecord>>()
    var lastPosition: Long = 0
        private set

    fun recordView(classId: Int) {
        courseRepository.addViews(classId)
    }

    fun checkValid(callback: (Boolean) -> Unit) {
        // Both outcomes update courseValid before the callback runs, and a failed request counts
        // as invalid.
        courseRepository.checkCourseValid(classId, {
            courseValid.value = it
            callback(it)
        }, {
            courseValid.value = false
            callback(false)
        })
    }

    fun loadClass(classId: Int) {
        AsyncTasks.runInBackground {
            val record = recordRepository.getRecordById(classId)
            // A class with no saved record resumes from position 0.
            lastPosition = record?.lastPosition ?: 0
        }
        courseRepository.getClass(classId, {
            if (it == null) {
                // A null class is reported with the same fixed message the failure path uses when
                // it receives no text.
                errorMessage.value = "\u8bfe\u65f6\u83b7\u53d6\u5931\u8d25"
            } else {
                trainingClass.value = it
                this.classId = it.courseId.toInt()
            }
        }, {
            errorMessage.value = it ?: "\u8bfe\u65f6\u83b7\u53d6\u5931\u8d25"
        })
    }

    fun requestRecords() {
        AsyncTasks.runInBackground {
            // postValue is needed because this runs off the main thread, and a null result is
            // published as an empty list.
            recordList.postValue(recordRepository.getAllRecords() ?: emptyList())
        }
    }

    fun saveCurrentRecord() {
        // If current is not valid, don't save
        val currentClass = trainingClass.value ?: return
        val record = CourseStudyRecord()
        record.classId = currentClass.classId.toInt()
        record.className = currentClass.className
        record.courseName = currentClass.courseName
        record.ordering = currentClass.ordering
        record.lastStudyTime = System.currentTimeMillis()
        AsyncTasks.runInBackground { recordRepository.saveRecord(record) }
    }

    fun saveStudyPosition(classId: Int, position: Long) {
        AsyncTasks.runInBackground { recordRepository.updateRecord(classId, position) }
    }
}
