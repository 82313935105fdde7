/*
 * Holds the course list, the latest study record and error messages for KnowledgeSchoolFragment as
 * LiveData. The record is read from the record repository on a background thread, and the courses
 * arrive through callbacks from CourseRepository.
 */
package net.evnotec.tools.course

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import net.evnotec.tools.AsyncTasks
import net.evnotec.tools.db.entities.CourseStudyRecord
import net.evnotec.tools.network.repository.CourseRepository
import app.tally.CourseStudyRecordRepository
import net.evnotec.tools.vo.TrainingCourse

@HiltViewModel
class KnowledgeSchoolViewModel @Inject constructor(
    private val repository: CourseRepository,
    private val recordRepository: CourseStudyRecordRepository,

    ) : ViewModel() {
    private val coursesLiveData = MutableLiveData<List<TrainingCourse>>()

    private val errorLiveData = MutableLiveData<String>()

    private val recordLiveData = MutableLiveData<CourseStudyRecord>()

    fun requestLatestRecord() {
        AsyncTasks.runInBackground {
            // postValue is needed because this runs off the main thread. When there is no record
            // nothing is posted, so any earlier record stays shown.
            recordRepository.getLatestRecord()?.let { recordLiveData.postValue(it) }
        }
    }

    fun getRecordLiveData(): MutableLiveData<CourseStudyRecord> {
        return recordLiveData
    }

    fun getCoursesLiveData(): MutableLiveData<List<TrainingCourse>> {
        return coursesLiveData
    }

    fun getErrorLiveData(): MutableLiveData<String> {
        return errorLiveData
    }

    fun loadCourses(type:Int) {
        repository.getCourseByType(type, {
            // Both callbacks use setValue, which LiveData allows only on the main thread. A null
            // result is reported with the same failure message as an error.
            if (it == null) {
                errorLiveData.value = "加载失败"
            } else {
                coursesLiveData.value = it
            }
        }, {
            errorLiveData.value = it ?: "加载失败"
        })
    }


}
