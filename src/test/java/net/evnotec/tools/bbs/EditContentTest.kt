/*
 * Builds the edit screen from createIntent with a title and the current text, and checks that save
 * stays disabled while the text is unchanged; after an edit, save finishes with RESULT_OK and the
 * new text in EXTRA_TEXT.
 */
package net.evnotec.tools.bbs

import android.app.Activity
import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import resources.ResourceIds

@RunWith(RobolectricTestRunner::class)
class EditContentTest {

    /** Editing a bio returns the new text; saving stays off until the text changes. */
    @Test
    fun editedBioIsReturned() {
        val intent = EditContentActivity.createIntent(RuntimeEnvironment.getApplication(), "编辑简介", "旧简介")
        val activity = Robolectric.buildActivity(EditContentActivity::class.java, intent).setup().get()
        val save = activity.findViewById<TextView>(ResourceIds.save)
        assertFalse(save.isEnabled)

        // Setting text that differs from the starting text enables save.
        activity.findViewById<EditText>(ResourceIds.editContent).setText("新简介")
        save.performClick()

        val result = shadowOf(activity)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        assertEquals("新简介", result.resultIntent.getStringExtra(Intent.EXTRA_TEXT))
    }
}
