/*
 * Gives typed access to the views of the activity_about layout. inflate builds the view tree and
 * hands its root to bind, and bind can also take a root inflated elsewhere. A binding exists only
 * when all four required TextViews are found under that root; otherwise bind throws and names the
 * absent ID.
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

public final class ActivityAboutBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView concatUs;

  @NonNull
  public final TextView license;

  @NonNull
  public final TextView nameAndVersion;

  @NonNull
  public final TextView policy;

  public ActivityAboutBinding(@NonNull LinearLayout rootView, @NonNull TextView concatUs,
      @NonNull TextView license, @NonNull TextView nameAndVersion, @NonNull TextView policy) {
    this.rootView = rootView;
    this.concatUs = concatUs;
    this.license = license;
    this.nameAndVersion = nameAndVersion;
    this.policy = policy;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent without attaching lets the parent supply layout parameters for the root,
    // while the call still returns the inflated root itself. Passing attachToParent true with a
    // null parent fails in addView.
    View root = inflater.inflate(R.layout.activity_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAboutBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block with id still set to the ID just searched. The
    // message below therefore names the first missing view in lookup order, for example
    // package:id/license when only license is absent.
    missingId: {
      id = R.id.concatUs;
      TextView concatUs = rootView.findViewById(id);
      if (concatUs == null) {
        break missingId;
      }

      id = R.id.license;
      TextView license = rootView.findViewById(id);
      if (license == null) {
        break missingId;
      }

      id = R.id.nameAndVersion;
      TextView nameAndVersion = rootView.findViewById(id);
      if (nameAndVersion == null) {
        break missingId;
      }

      id = R.id.policy;
      TextView policy = rootView.findViewById(id);
      if (policy == null) {
        break missingId;
      }

      return new ActivityAboutBinding((LinearLayout) rootView, concatUs, license, nameAndVersion,
          policy);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
