/*
 * A closed set of list rows, so a when over ReplaceRuleItem needs only the Header and Rule
 * branches.
 */
package net.evnotec.tools.read.ui.replacerule

import net.evnotec.tools.read.data.entities.ReplaceRule

/** A row of the replace-rule list: a section header, or a rule. */
sealed class ReplaceRuleItem {
    data class Header(val title: String) : ReplaceRuleItem()

    data class Rule(val rule: ReplaceRule) : ReplaceRuleItem()
}
