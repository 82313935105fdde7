package net.evnotec.tools.ui.weight

import android.app.Dialog

/**
 * dialog item click adapter
 *
 * @property onClick Function2<Dialog, Int, Unit>
 */
class DialogClickAdapter(val onClick: (Dialog, Int) -> Unit) : (Dialog, Int) -> Unit {
  /**
   * item 点击事件处理
   * @param dialog Dialog
   * @param which Int
   */
  override fun invoke(dialog: Dialog, which: Int) {
    // Forwards unchanged, so the wrapped lambda receives the same dialog and item position.
    onClick.invoke(dialog, which)
  }
}
