/*
 * Inflates each listed layout under the app theme and walks its view tree. It collects every
 * visible control that gives a screen reader nothing to read. The test passes only while that list
 * stays empty, and a failing assertion prints the layout/view names it found.
 */
package net.evnotec.tools

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckedTextView
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ControlLabelsTest {
    /**
     * For a screen-reader user each shown button, icon, check and field of these screens says what it is:
     * a text, a hint or a description (views hidden or left out of accessibility aside).
     */
    @Test
    fun controlsSayWhatTheyAre() {
        // The theme wrapper lets theme attributes referenced by the layouts resolve during
        // inflation.
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
        val layouts = listOf(
            R.layout.activity_qrcode, R.layout.dialog_date_picker, R.layout.activity_list, R.layout.activity_camera_preview,
            R.layout.activity_constellate, R.layout.activity_garbage_sorting, R.layout.activity_location_phone,
            R.layout.activity_location_search, R.layout.activity_topic_detail, R.layout.fragment_catalogue_search,
            R.layout.fragment_player, R.layout.view_mini_player, R.layout.zd_player_control, R.layout.fragment_acupoint,
        )
        val unlabelled = mutableListOf<String>()
        fun walk(layout: Int, view: View) {
            // Returning here also skips the whole subtree, so children of a hidden or excluded
            // group are never checked.
            if (view.visibility != View.VISIBLE || view.importantForAccessibility == View.IMPORTANT_FOR_ACCESSIBILITY_NO) return
            // Only these types count as controls; other views are walked but never reported.
            val control = view is ImageView || view is Button || view is EditText || view is CheckedTextView ||
                view is net.evnotec.tools.ui.weight.AccessibilityTextButton || view is net.evnotec.tools.vision.graphic.GraphicOverlay
            // A content description wins. Otherwise a TextView's text is used, or its hint when
            // the text is empty, which is how empty fields with a hint pass.
            val label = view.contentDescription ?: (view as? TextView)?.let { it.text.ifEmpty { it.hint } }
            if (control && label.isNullOrBlank()) {
                // Entries read as layout/id, or layout/ClassName for views without an id.
                unlabelled += context.resources.getResourceEntryName(layout) + "/" +
                    (if (view.id != View.NO_ID) context.resources.getResourceEntryName(view.id) else view.javaClass.simpleName)
            }
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(layout, view.getChildAt(i))
        }
        // Inflating against a FrameLayout without attaching gives the root layout params from a
        // parent while keeping it detached.
        for (layout in layouts) walk(layout, LayoutInflater.from(context).inflate(layout, FrameLayout(context), false))
        assertEquals(emptyList<String>(), unlabelled)
    }
}
