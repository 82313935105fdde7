/*
 * Adds an up arrow to the action bar of DefaultStatusBarActivity subclasses and treats a tap on
 * that arrow as a back press.
 */
package net.evnotec.tools.ui

import android.os.Bundle
import android.view.MenuItem
import androidx.compose.runtime.internal.StabilityInferred

/**
 * Sub class of [DefaultStatusBarActivity] support [androidx.appcompat.app.ActionBar.DISPLAY_HOME_AS_UP]
 */
@StabilityInferred(parameters = 1)
abstract class DisplayHomeAsUpActivity : DefaultStatusBarActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // supportActionBar is null when the theme provides no action bar, so both calls are
        // skipped in that case.
        val actionBar = supportActionBar
        actionBar?.show()
        actionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }
}
