/*
 * Callback taking the clicked view, a spannText string and an href string, returning a boolean.
 */
package net.evnotec.tools.view.html;

import android.view.View;

public interface OnClickATagListener {
    boolean onClick(View widget, String spannText, String href);
}
