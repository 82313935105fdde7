/*
 * Thin client for the question-bank endpoints: each method forwards its arguments to the matching
 * ToolsApi call and hands that call, with its success and error lambdas, to
 * subscribeServerResponse, so results arrive through callbacks rather than return values. Error
 * lambdas take either a message alone or a code plus message, fixed per method. The two record
 * methods build string-keyed maps and pass empty lambdas, so the caller never learns their
 * outcome.
 */
package net.evnotec.tools.network.repository

import kotlin.collections.hashMapOf

import net.evnotec.tools.ServiceLocator
import net.evnotec.tools.vo.AnswerRecord
import net.evnotec.tools.vo.DataBank
import net.evnotec.tools.vo.DataBankOrderDto
import net.evnotec.tools.vo.Exercise
import net.evnotec.tools.vo.ExerciseAndRecord
import net.evnotec.tools.vo.LastPractice
import net.evnotec.tools.vo.UserExercise

class DataBankRepository {

    private val api = ServiceLocator.getInstance().getToolsApi()

    fun getDataBankByPid(
        pid: Int = 0,
        callback: (List<DataBank>) -> Unit, error: (String) -> Unit
    ) {
        subscribeServerResponse(api.getDataBankByPid(pid), callback, error)
    }

    fun getExercises(
        dataBankId: Int,
        callback: (List<Exercise>) -> Unit,
        error: (Int, String) -> Unit
    ) {
        subscribeServerResponse(api.getExercises(dataBankId), callback, error)
    }

    fun getExerciseAndRecord(
        exerciseId: Int,
        callback: (ExerciseAndRecord) -> Unit,
        error: (Int, String) -> Unit
    ) {
        subscribeServerResponse(api.getExerciseAndRecord(exerciseId), callback, error)
    }

    fun getUserExercises(
        callback: (List<UserExercise>) -> Unit,
        error: (Int, String) -> Unit
    ) {
        subscribeServerResponse(api.getUserExercises(), callback, error)
    }

    fun getLastPractice(
        callback: (LastPractice?) -> Unit,
        error: (String) -> Unit
    ) {
        subscribeServerResponse(api.getLastPractice(), callback, error)
    }

    fun correction(id: Int, desc: String, callback: (String) -> Unit, error: (String) -> Unit) {
        subscribeServerResponse(api.correction(id, desc), callback, error)
    }

    fun hasPurchase(
        dataBankId: Int,
        callback: (Boolean?) -> Unit,
        error: (String) -> Unit
    ) {
        subscribeServerResponse(api.hasPurchase(dataBankId), callback, error)
    }

    fun getDataBankOrderInfo(
        dataBankId: Int,
        callback: (DataBankOrderDto?) -> Unit,
        error: (Int, String) -> Unit
    ) {
        subscribeServerResponse(api.getDataBankOrderInfo(dataBankId), callback, error)
    }

    fun payDataBank(
        dataBankId: Int,
        payChannel: String,
        amount: Long,
        callback: (Map<String, Any>?) -> Unit,
        error: (String) -> Unit
    ) {
        // amount is passed on unchanged as a Long; the callback may receive a null map.
        subscribeServerResponse(api.payDataBank(dataBankId, payChannel, amount), callback, error)
    }

    fun addAnswerRecord(record: AnswerRecord) {
        // Numeric fields are turned into strings; exerciseIds, errorRate and mistakes are put in
        // the map as they are.
        val entity = hashMapOf(
            "dataBankId" to record.dataBankId.toString(),
            "exerciseIds" to record.exerciseIds,
            "score" to record.score.toString(),
            "useTime" to record.useTime.toString(),
            "errorRate" to record.errorRate,
            "mistakes" to record.mistakes
        )
        // Both lambdas are empty, so success and failure are dropped and nothing waits on the
        // call.
        subscribeServerResponse(api.addAnswerRecord(entity), {}, {})
    }

    fun addUserExercise(exercise: UserExercise) {
        // Same shape as addAnswerRecord: only dataBankId is converted to a string.
        val entity = hashMapOf(
            "dataBankId" to exercise.dataBankId.toString(),
            "mistakes" to exercise.mistakes,
            "collections" to exercise.collections
        )
        subscribeServerResponse(api.addUserExercise(entity), {}, {})
    }
}
