/*
 * Binds the layout_loading_progress layout, exposing its retry button, progress image and progress
 * text under a FrameLayout root. Instances come only from bind, reached directly or through either
 * inflate overload. bind throws a NullPointerException naming the first of the three ids it cannot
 * find.
 */
package it.obvara.android.radio101.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.obvara.android.radio101.R;

public final class LayoutLoadingProgressBinding implements ViewBinding {
  /**
   * bind casts the view it receives to FrameLayout, so the layout's root must be a FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button buttonRetry;

  @NonNull
  public final ImageView imageLoadingProgress;

  @NonNull
  public final TextView textLoadingProgress;

  private LayoutLoadingProgressBinding(@NonNull FrameLayout rootView, @NonNull Button buttonRetry,
      @NonNull ImageView imageLoadingProgress, @NonNull TextView textLoadingProgress) {
    this.rootView = rootView;
    this.buttonRetry = buttonRetry;
    this.imageLoadingProgress = imageLoadingProgress;
    this.textLoadingProgress = textLoadingProgress;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLoadingProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLoadingProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params but is not attached by the inflater. When attachToParent
    // is true it must be non-null for addView.
    View root = inflater.inflate(R.layout.layout_loading_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLoadingProgressBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // Lookups run in the order button, image, text. The first null breaks here and leaves id on
    // that view for the message below, so with both the button and the text missing only the
    // button is reported.
    missingId: {
      id = R.id.buttonRetry;
      Button buttonRetry = ViewBindings.findChildViewById(rootView, id);
      if (buttonRetry == null) {
        break missingId;
      }

      id = R.id.imageLoadingProgress;
      ImageView imageLoadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (imageLoadingProgress == null) {
        break missingId;
      }

      id = R.id.textLoadingProgress;
      TextView textLoadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (textLoadingProgress == null) {
        break missingId;
      }

      return new LayoutLoadingProgressBinding((FrameLayout) rootView, buttonRetry,
          imageLoadingProgress, textLoadingProgress);
    }
    // getResourceName turns the failed id into a package:type/entry name before it is added to the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
