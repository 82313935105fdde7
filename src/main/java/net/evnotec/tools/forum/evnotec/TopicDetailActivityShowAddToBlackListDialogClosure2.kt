/*
 * A singleton click listener whose only action is to dismiss its dialog.
 */
package net.evnotec.tools.forum.evnotec

import android.content.DialogInterface

internal object TopicDetailActivityShowAddToBlackListDialogClosure2 : DialogInterface.OnClickListener {
  override fun onClick(di: DialogInterface, i: Int) {
    di.dismiss()
  }
}
