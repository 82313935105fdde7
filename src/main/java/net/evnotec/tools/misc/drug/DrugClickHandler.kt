/*
 * Click callback that ignores its context argument and has DrugActivity open the tapped drug.
 */
package net.evnotec.tools.misc.drug

import android.content.Context
import net.evnotec.tools.db.entities.Drug

class DrugClickHandler(private val activity: DrugActivity) : (Context, Drug) -> Unit {
    override fun invoke(context: Context, drug: Drug) {
        activity.openDrug(drug)
    }
}
