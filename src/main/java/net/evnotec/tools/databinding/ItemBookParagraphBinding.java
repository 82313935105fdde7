/*
 * Holds a FrameLayout root in a public mutable field that getRoot returns unchanged, null until
 * assigned.
 */
package net.evnotec.tools.databinding;

import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

/**
 * 书籍段落项目布局
 */
public final class ItemBookParagraphBinding implements ViewBinding {
  public FrameLayout rootView;

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }
}
