/*
 * Single-method callback given an opening flag, a tag, an Editable output and SAX attributes; it
 * returns a boolean.
 */
package net.evnotec.tools.view.html;

import android.text.Editable;

import org.xml.sax.Attributes;

public interface WrapperTagHandler {

    boolean handleTag(final boolean opening, final String tag, Editable output, final Attributes attributes);


}
