/*
 * Takes each emitted rule list, refills the activity's rule cache, submits the filtered copy to
 * the adapter and toggles the empty view against the list.
 */
package net.evnotec.tools.read.ui.replacerule

import android.view.View
import net.evnotec.tools.read.data.entities.ReplaceRule

class RuleListCollector(private val activity: ReplaceRuleActivity) : suspend (List<ReplaceRule>) -> Unit {
    override suspend fun invoke(rules: List<ReplaceRule>) {
        activity.rules.clear()
        activity.rules.addAll(rules)
        val filterRules = activity.filterRulesForDisplay(activity.rules)
        activity.adapter.submitList(filterRules)
        // Visibility depends on the unfiltered rules, so a filter that hides every rule still
        // shows the empty list, not the empty view.
        activity.binding.listContainer.visibility = if (rules.isEmpty()) View.VISIBLE else View.GONE
        activity.binding.ruleList.visibility = if (rules.isEmpty()) View.GONE else View.VISIBLE
    }
}
