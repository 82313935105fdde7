/*
 * Base activity that applies StatusBarHelper's status bar setup on every create, after the
 * framework's own onCreate; subclasses that override onCreate must call super to keep it.
 */
package net.evnotec.tools.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.internal.StabilityInferred
import app.ui.StatusBarHelper

@StabilityInferred(parameters = 1)
open class DefaultStatusBarActivity: AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarHelper.setupStatusBar(this)
    }
}
