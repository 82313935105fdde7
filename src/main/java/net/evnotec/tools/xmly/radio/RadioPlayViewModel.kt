/*
 * Keeps a radio screen's current radio, its schedules and error text in LiveData, filled by
 * CommonRequest calls that reply through callbacks. getSchedules and getRadio each build a
 * string-valued query map. On success, getSchedules sets schedules and getRadio routes the first
 * returned radio through switchRadio. On error, either one writes the code and message into
 * message. switchRadio replaces radio only when its dataId differs, and all writes use setValue,
 * which LiveData permits only on the main thread.
 */
package net.evnotec.tools.xmly.radio

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio
import com.ximalaya.ting.android.opensdk.model.live.radio.RadioListById
import com.ximalaya.ting.android.opensdk.model.live.schedule.Schedule
import com.ximalaya.ting.android.opensdk.model.live.schedule.ScheduleList

import net.evnotec.tools.xmly.XmlyDataCallback

class RadioPlayViewModel : ViewModel() {
    val message = MutableLiveData<String>()
    val schedules = MutableLiveData<List<Schedule>>()
    val radio = MutableLiveData<Radio>()
    /**
     * A weekday below zero leaves the key out, so the query covers no single day.
     */
    fun getSchedules(radioId: Long, weekday: Int = -1) {
        // All query values go in as strings, so radio 5 becomes radio_id "5".
        val map = hashMapOf("radio_id" to radioId.toString()).apply {
            if (weekday >= 0) put("weekday", weekday.toString())
        }
        CommonRequest.getSchedules(map, object : XmlyDataCallback<ScheduleList>() {
            override fun onSuccess(scheduleList: ScheduleList?) {
                // A null result or null inner list leaves schedules unchanged.
                scheduleList?.getmScheduleList()?.let {
                    schedules.value = it
                }
            }

            override fun onError(code: Int, message: String?) {
                this@RadioPlayViewModel.message.value = "错误：${code},${message ?: ""}"
            }
        })
    }

    fun getRadio(radioId: Long) {
        CommonRequest.getRadiosByIds(
            hashMapOf("ids" to radioId.toString()),
            object : XmlyDataCallback<RadioListById>() {
                override fun onSuccess(radioList: RadioListById?) {
                    // A null or empty result changes nothing, and only the first radio is used.
                    if (radioList?.radios?.isNotEmpty() == true) {
                        switchRadio(radioList.radios[0])
                    }
                }

                override fun onError(code: Int, message: String?) {
                    this@RadioPlayViewModel.message.value = "错误：${code},${message ?: ""}"
                }
            })
    }

    /**
     * Stays null until a radio has been switched in.
     */
    fun currentRadio() = radio.value

    fun switchRadio(radio: Radio) {
        val radioId = radio.dataId
        val currRadioId = this.radio.value?.dataId
        // Same radio already selected: keep the current value
        if (currRadioId != null && radioId == currRadioId) return
        this.radio.value = radio

    }


}
