/*
 * Binds the layout_onair layout, giving typed access to its left and right images under a
 * LinearLayout root. bind looks up both and builds the instance only when both exist; otherwise it
 * throws a NullPointerException with the missing id's resource name. Each inflate overload
 * inflates the layout and then calls bind.
 */
package it.obvara.android.radio101.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.obvara.android.radio101.R;

public final class LayoutOnairBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageOnAirLeft;

  @NonNull
  public final ImageView imageOnAirRight;

  private LayoutOnairBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageOnAirLeft,
      @NonNull ImageView imageOnAirRight) {
    this.rootView = rootView;
    this.imageOnAirLeft = imageOnAirLeft;
    this.imageOnAirRight = imageOnAirRight;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutOnairBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutOnairBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here the parent only shapes layout params; when attaching is asked for, it happens through
    // addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_onair, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutOnairBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // If imageOnAirLeft is missing, the right image is never searched, so the message names only
    // the left id.
    missingId: {
      id = R.id.imageOnAirLeft;
      ImageView imageOnAirLeft = ViewBindings.findChildViewById(rootView, id);
      if (imageOnAirLeft == null) {
        break missingId;
      }

      id = R.id.imageOnAirRight;
      ImageView imageOnAirRight = ViewBindings.findChildViewById(rootView, id);
      if (imageOnAirRight == null) {
        break missingId;
      }

      // The cast needs a LinearLayout root; any other root type throws ClassCastException instead
      // of the missing-view error.
      return new LayoutOnairBinding((LinearLayout) rootView, imageOnAirLeft, imageOnAirRight);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
