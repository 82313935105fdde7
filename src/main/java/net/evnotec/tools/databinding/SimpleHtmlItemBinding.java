/*
 * getRoot returns the public HtmlTextView field rootView, which stays null unless a caller assigns
 * it first.
 */
package net.evnotec.tools.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import net.evnotec.tools.ui.weight.html.HtmlTextView;

public final class SimpleHtmlItemBinding implements ViewBinding {
  public HtmlTextView rootView;

  @Override
  @NonNull
  public HtmlTextView getRoot() {
    return rootView;
  }
}
