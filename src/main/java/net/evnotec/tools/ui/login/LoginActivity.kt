/*
 * Shows the login screen by placing one of two login fragments as the whole window content, using
 * LoginLauncher.shouldUseLoginBy to choose which.
 */
package net.evnotec.tools.ui.login

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import dagger.hilt.android.AndroidEntryPoint
import app.util.LoginLauncher

@AndroidEntryPoint
class LoginActivity : Hilt_LoginActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs only on first creation: after recreation the fragment manager restores the fragment
        // already placed, and adding another would stack a second one.
        if (savedInstanceState == null) {
            val fragment: Fragment = if (LoginLauncher.shouldUseLoginBy(this)) LoginByFragment() else LoginFragment()
            supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment).commit()
        }
    }
}
