/*
 * Uses context rather than requireContext, so a detached fragment skips the toast instead of
 * throwing.
 */
package utils

import android.widget.Toast
import androidx.fragment.app.Fragment

/** A short toast from a fragment; nothing once it has left its activity. */
fun Fragment.showToastFragment(text: CharSequence) {
    context?.let { Toast.makeText(it, text, Toast.LENGTH_SHORT).show() }
}
