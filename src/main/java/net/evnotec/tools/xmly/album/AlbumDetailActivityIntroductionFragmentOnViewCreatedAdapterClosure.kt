/*
 * This callback recolors the TextView with id text inside the given item view, using the colors
 * fixed at construction, and always returns false.
 */
package net.evnotec.tools.xmly.album

import android.view.View
import android.widget.TextView

import net.evnotec.tools.R

class AlbumDetailActivityIntroductionFragmentOnViewCreatedAdapterClosure(val textColor: Int, val bgColor: Int) : (View) -> Boolean {
    override fun invoke(item: View): Boolean {
        val textView = item.findViewById<TextView>(R.id.text);
        textView.setTextColor(textColor);
        textView.setBackgroundColor(bgColor);
        return false;
    }
}
