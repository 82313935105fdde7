/*
 * Click callback for poetry rows that asks the activity to delete the tapped poem by its id.
 */
package net.evnotec.tools.misc.poetry

import android.content.Context
import net.evnotec.tools.db.entities.Poetry

class PoetryItemClickHandler(private val activity: PoetryActivity) :
    (Context, Poetry) -> Unit {

    override fun invoke(context: Context, poetry: Poetry) {
        onPoetryClick(context, poetry)
    }

    private fun onPoetryClick(context: Context, poetry: Poetry) {
        // The !! throws for a poem with no id.
        activity.deletePoetry(poetry.id!!)
    }

}
