/*
 * Base activity that shows the action-bar up arrow and, when it is tapped, finishes the screen,
 * first starting HomeActivity if ActivityUtils.size() returns 1.
 */
package net.evnotec.tools

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import net.evnotec.tools.utils.ActivityUtils
import net.evnotec.tools.ui.HomeActivity

/**
 * 返回首页
 */
abstract class DisplayHomeAsUpActivity : DefaultStatusActivity() {
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    supportActionBar?.setDisplayHomeAsUpEnabled(true)
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    // Only the up arrow's android.R.id.home is handled here; every other item goes to the
    // superclass.
    return if (item.itemId == android.R.id.home) {
      jumpToHomeIfNeed()
      finish()
      true
    } else {
      super.onOptionsItemSelected(item)
    }
  }

  fun jumpToHomeIfNeed() {
    if (ActivityUtils.size() == 1) {
      startActivity(Intent(this, HomeActivity::class.java))
    }
  }
}
