/*
 * Base activity that applies the default status bar styling from StatusBarUtils right after the
 * superclass onCreate runs.
 */
package net.evnotec.tools

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import net.evnotec.tools.utils.StatusBarUtils

abstract class DefaultStatusActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtils.setDefaultStatusBar(this)
    }
}
