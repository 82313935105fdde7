package net.evnotec.tools.ui.weight

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import net.evnotec.tools.network.bean.User
import resources.ViewIds

public class UserHeaderPreference : Preference {
  /**
   * Held so bindUser can update the row after it is bound.
   */
  private var viewHolder: PreferenceViewHolder? = null
  private var user: User? = null

  constructor(context: Context) : super(context)

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

  constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int,
  ) : super(context, attrs, defStyleAttr)

  constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int,
    defStyleRes: Int,
  ) : super(context, attrs, defStyleAttr, defStyleRes)

  fun bindUser(user: User?) {
    // Without a user or a bound view, keep the user for onBindViewHolder
    if (user == null || viewHolder == null) {
      this.user = user
      return
    }
    // With both present, the user is kept for a rebind, the logged-out view is hidden and the
    // user's name and VIP badge shown.
    this.user = user
    viewHolder?.itemView?.let {
      it.findViewById<View>(ViewIds.VIEW_ID_NOT_LOGGED_IN).isVisible = false
      it.findViewById<View>(ViewIds.VIEW_ID_USER_INFO).isVisible = true
      it.findViewById<TextView>(ViewIds.VIEW_ID_NICKNAME).text = user.nickname
      it.findViewById<View>(ViewIds.VIEW_ID_VIP).isVisible = user.isVip
      it.findViewById<View>(ViewIds.VIEW_ID_USER_INFO).isVisible = true
    }
  }

  fun toggleLoadingState() {
    // Shows the logged-out view and hides user info, and drops the user so a rebind does not
    // redraw it; calling it twice gives the same state.
    user = null
    viewHolder?.findViewById(ViewIds.VIEW_ID_NOT_LOGGED_IN)?.isVisible = true
    viewHolder?.findViewById(ViewIds.VIEW_ID_USER_INFO)?.isVisible = false
  }

  override fun onBindViewHolder(holder: PreferenceViewHolder) {
    // Stored before bindUser so a pending user is drawn into this holder.
    viewHolder = holder
    bindUser(user)

    // The whole row forwards clicks to the preference click listener.
    holder.itemView.setOnClickListener { onPreferenceClickListener?.onPreferenceClick(this) }
  }
}
