/*
 * Hosts the navigation graph in nav_bazi and makes the toolbar's Up button step back through that
 * graph before it closes the screen.
 */
package net.evnotec.tools.zhouyi

import android.os.Bundle
import android.view.MenuItem
import androidx.navigation.findNavController
import net.evnotec.tools.DisplayHomeAsUpActivity
import net.evnotec.tools.R

class BaZiActivity : DisplayHomeAsUpActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bazi)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        android.R.id.home -> {
            // popBackStack returns false at the start destination, so Up then finishes the
            // activity; either way the event counts as handled.
            if (!findNavController(R.id.nav_bazi).popBackStack()) {
                finish()
            }
            true
        }
        else -> super.onOptionsItemSelected(item)
    }
}
