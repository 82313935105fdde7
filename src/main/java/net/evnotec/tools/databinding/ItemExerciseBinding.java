/*
 * Wraps the views of the item_exercise layout in one object, with a final, non-null field for the
 * root and for each of eight children. inflate builds the tree and hands its root to bind. bind
 * finds each child by id and passes them to the constructor. The binding holds references only and
 * keeps no other state. The inflate signature takes a parent, which fits building it inside a list
 * adapter's view holder.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.evnotec.tools.R;

public final class ItemExerciseBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout answerContainer;

  @NonNull
  public final TextView collection;

  @NonNull
  public final TextView correction;

  @NonNull
  public final TextView exerciseAnalyze;

  @NonNull
  public final TextView exerciseTitle;

  @NonNull
  public final TextView nextExercise;

  @NonNull
  public final TextView previousExercise;

  @NonNull
  public final TextView rightAnswer;

  public ItemExerciseBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout answerContainer, @NonNull TextView collection,
      @NonNull TextView correction, @NonNull TextView exerciseAnalyze,
      @NonNull TextView exerciseTitle, @NonNull TextView nextExercise,
      @NonNull TextView previousExercise, @NonNull TextView rightAnswer) {
    this.rootView = rootView;
    this.answerContainer = answerContainer;
    this.collection = collection;
    this.correction = correction;
    this.exerciseAnalyze = exerciseAnalyze;
    this.exerciseTitle = exerciseTitle;
    this.nextExercise = nextExercise;
    this.previousExercise = previousExercise;
    this.rightAnswer = rightAnswer;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemExerciseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, is used only to build LayoutParams; attaching is decided by
    // attachToParent below.
    View root = inflater.inflate(R.layout.item_exercise, parent, false);
    // attachToParent true requires a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemExerciseBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the exception.
    int id;
    missingId: {
      // Resource ids here are snake_case, for example answer_container, and each maps to the
      // camelCase field of the same words.
      id = R.id.answer_container;
      LinearLayout answerContainer = rootView.findViewById(id);
      if (answerContainer == null) {
        break missingId;
      }

      id = R.id.collection;
      TextView collection = rootView.findViewById(id);
      if (collection == null) {
        break missingId;
      }

      id = R.id.correction;
      TextView correction = rootView.findViewById(id);
      if (correction == null) {
        break missingId;
      }

      id = R.id.exercise_analyze;
      TextView exerciseAnalyze = rootView.findViewById(id);
      if (exerciseAnalyze == null) {
        break missingId;
      }

      id = R.id.exercise_title;
      TextView exerciseTitle = rootView.findViewById(id);
      if (exerciseTitle == null) {
        break missingId;
      }

      id = R.id.next_exercise;
      TextView nextExercise = rootView.findViewById(id);
      if (nextExercise == null) {
        break missingId;
      }

      id = R.id.previous_exercise;
      TextView previousExercise = rootView.findViewById(id);
      if (previousExercise == null) {
        break missingId;
      }

      id = R.id.right_answer;
      TextView rightAnswer = rootView.findViewById(id);
      if (rightAnswer == null) {
        break missingId;
      }

      // All eight lookups succeeded; the cast assumes the layout's top element is a LinearLayout,
      // and any other root type throws ClassCastException.
      return new ItemExerciseBinding((LinearLayout) rootView, answerContainer, collection,
          correction, exerciseAnalyze, exerciseTitle, nextExercise, previousExercise, rightAnswer);
    }
    // Example: if only right_answer is missing, the first seven lookups pass, id holds
    // R.id.right_answer, and the message ends with net.evnotec.tools:id/right_answer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
