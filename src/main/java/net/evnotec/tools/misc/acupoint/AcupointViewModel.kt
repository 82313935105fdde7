package net.evnotec.tools.misc.acupoint

import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.ViewModel
import net.evnotec.tools.vo.Acupoint
import app.util2.AmountValidator

@StabilityInferred(parameters = 1)
class AcupointViewModel : ViewModel() {

    // Matches points whose title or pinyin contains the trimmed keyword
    fun filterAcupoints(acupointList: List<Acupoint>, keyword: String): List<Acupoint> {
        // Lowercasing applies only when the keyword passes the amount check; otherwise the query
        // keeps its case; matching ignores case either way.
        val query = if (AmountValidator.validateAmount(keyword)) keyword.lowercase().trim() else keyword.trim()
        // Searches every group's points and throws if any group has null points or a matching
        // candidate has null pinyin.
        return acupointList.flatMap { it.points!!.filter { acupoint -> acupoint.title.contains(query, ignoreCase = true) || acupoint.py!!.contains(query, ignoreCase = true) } }
    }
}
