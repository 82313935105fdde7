/*
 * Keeps in-memory state for one question-bank practice session and uploads it through
 * DataBankRepository. start loads the exercises and, optionally, saved mistakes, collections and a
 * previous answer record. answerExercise and collect/cancelCollect then update that state while
 * the session runs. finish or reset uploads an answer record and the user's mistakes and
 * collections, and finish also clears the maps. Being an object, all state is shared process-wide,
 * so one session runs at a time.
 */
package net.evnotec.tools.course.me.databank

import android.text.TextUtils
import net.evnotec.tools.network.repository.DataBankRepository
import net.evnotec.tools.vo.AnswerRecord
import net.evnotec.tools.vo.Exercise
import net.evnotec.tools.vo.UserExercise

/**
 * 题库练习统计
 */
object ExerciseStatisticsHelper {
    private val repository = DataBankRepository()

    /**
     * Epoch milliseconds set at the end of start; uploadAnswerRecord derives elapsed seconds from
     * it.
     */
    private var startTime: Long = 0

    private var dataBankId: Int = 0

    /**
     * Exercise id to the answer string recorded for it; its keys define which exercises count as
     * answered.
     */
    private val answerRecordMap = HashMap<Int, String>()

    private val collectionSet = HashSet<Int>()

    /**
     * Exercise id to the wrong answer character(s), in the same id:answer form that is stored on
     * the server.
     */
    private val mistakeMap = HashMap<Int, String>()

    /**
     * Exercises of the current bank keyed by id; lookups in the other maps resolve through this.
     */
    private var exercises = HashMap<Int, Exercise>()

    /**
     * 开始练习
     */
    fun start(
        dataBankId: Int,
        exerciseList: List<Exercise>,
        answerRecord: AnswerRecord?,
        userExercise: UserExercise?,
        resumable: Boolean
    ) {
        this.dataBankId = dataBankId
        exerciseList.forEach {
            exercises[it.id] = it
        }
        // Mistakes must load before initStatistics, which reads mistakeMap to rebuild past
        // answers.
        if (userExercise != null) {
            initUserExercise(userExercise)
        }
        if (resumable && answerRecord != null) {
            initStatistics(answerRecord)
        }
        startTime = System.currentTimeMillis()
    }

    fun initStatistics(answerRecord: AnswerRecord) {
        val exerciseIds = answerRecord.exerciseIds
        if (exerciseIds.isNullOrEmpty()) {
            return
        }
        // Blank pieces are dropped, so a trailing comma is harmless; a non-numeric id makes toInt
        // throw.
        val ids = exerciseIds.split(",").filter { it.trim().isNotEmpty() }
        ids.forEach {
            val exerciseId = it.toInt()
            val exercise = exercises[exerciseId] ?: return@forEach
            // A previously wrong exercise is restored with its first wrong character, any other
            // with the first character of its correct answer.
            val answer = if (mistakeMap.containsKey(exercise.id)) {
                val tempAnswer = mistakeMap[exercise.id]
                exercise.getAnswerOption(tempAnswer!![0])
            } else {
                exercise.getAnswerOption(exercise.answer[0])
            }
            answerRecordMap[exercise.id] = answer
        }
    }

    fun initUserExercise(userExercise: UserExercise) {
        val oldMistakes = userExercise.mistakes
        val mistakes =
            if (oldMistakes.isNullOrEmpty()) emptyList() else oldMistakes.split(",").filter {
                it.trim().isNotEmpty()
            }
        initMistakes(mistakes)
        val collections =
            userExercise.collections.split(",").filter { it.trim().isNotEmpty() }
        collections.forEach {
            collectionSet.add(it.toInt())
        }
    }

    fun initMistakes(mistakes: List<String>) {
        // 每条记录格式为 习题id:错误答案
        mistakes.forEach {
            // Entries that do not split into exactly two parts are skipped, e.g. "12:B" is kept
            // but "12" is ignored.
            val mistake = it.split(":")
            if (mistake.size != 2) {
                return@forEach
            }
            mistakeMap[mistake[0].toInt()] = mistake[1]
        }
    }

    /**
     * 回答习题
     */
    fun answerExercise(exercise: Exercise, answer: String) {
        answerRecordMap[exercise.id] = answer
        // The first three characters are dropped before mapping to an answer character; an answer
        // shorter than three characters throws.
        val option = answer.substring(3)
        val answerTemp = exercise.getAnswerCharByOption(option)
        // A wrong answer records or replaces the mistake; a correct one clears any earlier mistake
        // for that exercise.
        if (!TextUtils.equals(exercise.answer, answerTemp)) {
            mistakeMap[exercise.id] = answerTemp
        } else {
            if (mistakeMap.containsKey(exercise.id)) {
                mistakeMap.remove(exercise.id)
            }
        }
    }

    /**
     * 获取某题回答记录
     */
    fun getAnswer(exerciseId: Int): String? {
        return if (answerRecordMap.containsKey(exerciseId)) {
            answerRecordMap[exerciseId]
        } else null
    }

    /**
     * 获取已作答习题中序号最大的一题
     */

    fun lastExercise(): Exercise? {
        var lastExercise: Exercise? = null
        // HashMap key order is unspecified, so the result comes only from comparing ordering; ids
        // missing from exercises are skipped.
        for (exerciseId in answerRecordMap.keys) {
            if (lastExercise == null) {
                lastExercise = exercises[exerciseId]
                continue
            }
            val exercise = exercises[exerciseId] ?: continue
            if (exercise.ordering > lastExercise.ordering) {
                lastExercise = exercise
            }
        }
        return lastExercise
    }

    /**
     * 纠错
     */
    fun correctionExercise(exercise: Exercise, desc: String, callback: (String) -> Unit) {
        // The same callback receives both the success and the failure message.
        repository.correction(exercise.id, desc, { callback(it) }, { callback(it) })
    }

    /**
     * 收藏习题
     */
    fun collect(exerciseId: Int) {
        collectionSet.add(exerciseId)
    }

    /**
     * 取消收藏
     */
    fun cancelCollect(exerciseId: Int) {
        collectionSet.remove(exerciseId)
    }

    fun isCollect(exerciseId: Int): Boolean {
        return collectionSet.contains(exerciseId)
    }

    /**
     * 结束练习
     */
    fun finish(uploadAnswerRecord: Boolean) {
        if (uploadAnswerRecord) {
            uploadAnswerRecord()
        }
        // Uploads run before the clears below, so they send this session's state; dataBankId and
        // startTime are not reset.
        uploadUserMistakesAndCollections()
        collectionSet.clear()
        answerRecordMap.clear()
        mistakeMap.clear()
        exercises.clear()
    }

    /**
     * 重置回答记录
     */
    fun reset() {
        // Clearing first means the uploaded record has no ids, score 0 and "0%", and saved
        // mistakes become empty.
        answerRecordMap.clear()
        mistakeMap.clear()
        uploadAnswerRecord()
        uploadUserMistakesAndCollections()
    }

    fun uploadAnswerRecord() {
        // Also guards the division by exercises.size below.
        if (exercises.isEmpty()){
            return
        }
        val useTime = (System.currentTimeMillis() - startTime) / 1000
        var score = 0
        val exerciseIds = StringBuilder()
        val mistakes = StringBuilder()
        // Score sums answered exercises that are not in mistakeMap; mistakes lists their ordering
        // values, not ids.
        for (exerciseId in answerRecordMap.keys) {
            exerciseIds.append(exerciseId).append(",")
            if (mistakeMap.containsKey(exerciseId)) {
                val exercise = exercises[exerciseId]
                if (exercise != null) {
                    mistakes.append(exercise.ordering).append(",")
                }
            } else {
                val exercise = exercises[exerciseId]
                val exerciseScore = exercise?.score ?: 0
                score += exerciseScore
            }
        }
        // Integer percentage over all exercises, counting every mistakeMap entry including loaded
        // ones: 3 mistakes of 8 exercises gives 300 / 8 = 37, sent as "37%".
        val errorRate = mistakeMap.size * 100 / exercises.size
        val answerRecord = AnswerRecord()
        answerRecord.dataBankId = dataBankId
        answerRecord.useTime = useTime.toInt()
        answerRecord.score = score
        answerRecord.exerciseIds = exerciseIds.toString()
        answerRecord.mistakes = mistakes.toString()
        answerRecord.errorRate = "$errorRate%"
        repository.addAnswerRecord(answerRecord)
    }

    fun uploadUserMistakesAndCollections() {
        val mistakes = StringBuilder()
        mistakeMap.forEach {
            // Written back as "id:answer," with a trailing comma, which initMistakes' blank filter
            // drops on the next load.
            mistakes.append("${it.key}:${it.value}").append(",")
        }
        val collections = StringBuilder()
        collectionSet.forEach {
            collections.append(it).append(",")
        }
        val userExercise = UserExercise()
        userExercise.dataBankId = dataBankId
        userExercise.mistakes = mistakes.toString()
        userExercise.collections = collections.toString()
        repository.addUserExercise(userExercise)
    }
}
