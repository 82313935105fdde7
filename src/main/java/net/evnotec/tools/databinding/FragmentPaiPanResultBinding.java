/*
 * Holds the two children of fragment_pai_pan_result, a remark text view and a result list,
 * alongside the LinearLayout root. inflate builds the tree and calls bind, which requires both ids
 * to resolve before constructing the holder.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import net.evnotec.tools.R;

public final class FragmentPaiPanResultBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView addRemark;

  @NonNull
  public final RecyclerView resultList;

  public FragmentPaiPanResultBinding(@NonNull LinearLayout rootView, @NonNull TextView addRemark,
      @NonNull RecyclerView resultList) {
    this.rootView = rootView;
    this.addRemark = addRemark;
    this.resultList = resultList;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPaiPanResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is detached here. The caller's flag decides whether it is added to parent, which
    // must then be non-null.
    View root = inflater.inflate(R.layout.fragment_pai_pan_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPaiPanResultBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.add_remark;
      TextView addRemark = rootView.findViewById(id);
      if (addRemark == null) {
        break missingId;
      }

      id = R.id.result_list;
      RecyclerView resultList = rootView.findViewById(id);
      if (resultList == null) {
        break missingId;
      }

      // Both lookups succeeded. The cast fails if the root is not a LinearLayout.
      return new FragmentPaiPanResultBinding((LinearLayout) rootView, addRemark, resultList);
    }
    // id is add_remark if that lookup failed first; otherwise it is result_list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
