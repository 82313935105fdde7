/*
 * Binds the fragment_exercise layout, a LinearLayout root with a header, several text views and a
 * data bank list, into final fields. inflate creates the tree and passes it to bind. bind checks
 * seven child ids in order and builds the holder only when every one resolves. A missing child
 * stops the bind with an exception carrying its resource name.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import net.evnotec.tools.R;

public final class FragmentExerciseBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView collections;

  @NonNull
  public final RecyclerView dataBankList;

  @NonNull
  public final ConstraintLayout header;

  @NonNull
  public final TextView mistakes;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView study;

  public FragmentExerciseBinding(@NonNull LinearLayout rootView, @NonNull TextView collections,
      @NonNull RecyclerView dataBankList, @NonNull ConstraintLayout header,
      @NonNull TextView mistakes, @NonNull TextView name, @NonNull TextView study,
      @NonNull TextView studyLabel) {
    this.rootView = rootView;
    this.collections = collections;
    this.dataBankList = dataBankList;
    this.header = header;
    this.mistakes = mistakes;
    this.name = name;
    this.study = study;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentExerciseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation uses the parent only for layout parameters. Attachment happens below, and only
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_exercise, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentExerciseBinding bind(@NonNull View rootView) {
    int id;
    // Each check breaks out of this block on the first null lookup, which skips the constructor
    // and falls through to the error path.
    missingId: {
      id = R.id.collections;
      TextView collections = rootView.findViewById(id);
      if (collections == null) {
        break missingId;
      }

      id = R.id.data_bank_list;
      RecyclerView dataBankList = rootView.findViewById(id);
      if (dataBankList == null) {
        break missingId;
      }

      id = R.id.header;
      ConstraintLayout header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }

      id = R.id.mistakes;
      TextView mistakes = rootView.findViewById(id);
      if (mistakes == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.study;
      TextView study = rootView.findViewById(id);
      if (study == null) {
        break missingId;
      }

      // studyLabel is part of the required set, so bind fails if the layout lacks it, just as for
      // the stored views.
      id = R.id.studyLabel;
      TextView studyLabel = rootView.findViewById(id);
      if (studyLabel == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new FragmentExerciseBinding((LinearLayout) rootView, collections, dataBankList, header,
          mistakes, name, study, studyLabel);
    }
    // The qualified resource name comes from the root's resources. The reported id is the earliest
    // missing one in lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
