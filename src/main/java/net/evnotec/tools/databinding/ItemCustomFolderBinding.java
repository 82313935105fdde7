/*
 * Keeps a LinearLayout root in a public field; getRoot returns it, null until assigned.
 */
package net.evnotec.tools.databinding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

/**
 * 自定义文件夹项目布局
 */
public final class ItemCustomFolderBinding implements ViewBinding {
  public LinearLayout rootView;

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
