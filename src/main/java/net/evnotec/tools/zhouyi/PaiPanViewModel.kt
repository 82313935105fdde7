/*
 * Holds the chosen birth time and requests a chart through the repository, sending the time as a
 * yyyyMMddHHmm string. The returned BaZiRecord is published in data, and a failure is published in
 * message as an error code paired with its text.
 */
package net.evnotec.tools.zhouyi

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import net.evnotec.tools.network.repository.BaZiRepository
import utils.TimeUtils
import net.evnotec.tools.vo.bazi.BaZiRecord
import java.util.Date

class PaiPanViewModel : ViewModel() {

    private val repository: BaZiRepository = BaZiRepository()

    /**
     * This default comes from a fixed yyyyMMddHHmm string, and startPaiPan reads the value at call
     * time.
     */
    var selectedDate: Date =
        Date(
            TimeUtils.getTimeFromString(
                "202107010800",
                "yyyyMMddHHmm"
            )
        )

    val data = MutableLiveData<BaZiRecord>()

    val message = MutableLiveData<Pair<Int, String>>()


    fun startPaiPan(name: String?, sex: Int) {
        val datetime = TimeUtils.getTimeString(selectedDate.time, "yyyyMMddHHmm")
        // The fourth argument is passed as null.
        repository.paiPan(datetime, sex, name, null, callback = {
            data.value = it
        }, error = { code, msg ->
            message.value = Pair(code, msg)
        })
    }
}
