/*
 * Gives typed access to the one child of the activity_exercise layout, the exercise list, under a
 * ConstraintLayout root. inflate builds the layout and passes its root to bind. bind returns a
 * binding only if the exercise_list lookup succeeds, and otherwise throws naming that ID.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import net.evnotec.tools.R;

public final class ActivityExerciseBinding {
  /**
   * Root of the layout. bind casts its argument to ConstraintLayout, so the layout must use one.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView exerciseList;

  public ActivityExerciseBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView exerciseList) {
    this.rootView = rootView;
    this.exerciseList = exerciseList;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityExerciseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExerciseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout params without attaching. addView then attaches only when requested
    // and needs parent to be non-null.
    View root = inflater.inflate(R.layout.activity_exercise, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityExerciseBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    // With a single lookup, any failure reports exercise_list.
    missingId: {
      id = R.id.exercise_list;
      RecyclerView exerciseList = rootView.findViewById(id);
      if (exerciseList == null) {
        break missingId;
      }

      // The cast happens after the lookup, so a root of the wrong type gives ClassCastException.
      return new ActivityExerciseBinding((ConstraintLayout) rootView, exerciseList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
