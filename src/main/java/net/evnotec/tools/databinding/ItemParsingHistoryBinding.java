/*
 * Wraps the views of the item_parsing_history layout: a LinearLayout root plus two image views and
 * two text views, each in a final, non-null field. inflate builds the tree and passes its root to
 * bind. bind resolves the four children by id and constructs the binding. If any child is absent,
 * bind throws instead of returning.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.evnotec.tools.R;

public final class ItemParsingHistoryBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView buttonImport;

  @NonNull
  public final TextView fileName;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView uploadDate;

  public ItemParsingHistoryBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView buttonImport, @NonNull TextView fileName, @NonNull ImageView icon,
      @NonNull TextView uploadDate) {
    this.rootView = rootView;
    this.buttonImport = buttonImport;
    this.fileName = fileName;
    this.icon = icon;
    this.uploadDate = uploadDate;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemParsingHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching; parent still shapes the LayoutParams, and
    // the add happens below if asked.
    View root = inflater.inflate(R.layout.item_parsing_history, parent, false);
    // A null parent with attachToParent true makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemParsingHistoryBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the exception.
    int id;
    missingId: {
      // The order of these lookups decides which id the exception names when more than one view is
      // missing.
      id = R.id.button_import;
      ImageView buttonImport = rootView.findViewById(id);
      if (buttonImport == null) {
        break missingId;
      }

      id = R.id.file_name;
      TextView fileName = rootView.findViewById(id);
      if (fileName == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.upload_date;
      TextView uploadDate = rootView.findViewById(id);
      if (uploadDate == null) {
        break missingId;
      }

      // The cast needs the layout's top element to be a LinearLayout; otherwise ClassCastException
      // is thrown here.
      return new ItemParsingHistoryBinding((LinearLayout) rootView, buttonImport, fileName, icon,
          uploadDate);
    }
    // Example: a missing file_name leaves id at R.id.file_name, so the message ends with
    // net.evnotec.tools:id/file_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
