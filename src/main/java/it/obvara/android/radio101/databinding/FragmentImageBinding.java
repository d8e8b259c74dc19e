/*
 * Binds the single ImageView of the fragment_image layout, rooted in a FrameLayout, to a typed
 * field. The inflate overloads create the tree and pass it to bind, which throws if the image view
 * is missing and otherwise returns the binding.
 */
package it.obvara.android.radio101.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.obvara.android.radio101.R;

public final class FragmentImageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imageThumb;

  private FragmentImageBinding(@NonNull FrameLayout rootView, @NonNull ImageView imageThumb) {
    this.rootView = rootView;
    this.imageThumb = imageThumb;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentImageBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root gets no LayoutParams from the inflater.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_image, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentImageBinding bind(@NonNull View rootView) {
    // With only one view to find, a plain if replaces the labeled block used for multi-view
    // layouts.
    int id = R.id.imageThumb;
    ImageView imageThumb = ViewBindings.findChildViewById(rootView, id);
    if (imageThumb == null) {
      // The message carries the resource name, of the form package:id/imageThumb, rather than the
      // raw integer id.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root cast runs after the lookup, so a non-FrameLayout root throws ClassCastException
    // only when the image view exists.
    return new FragmentImageBinding((FrameLayout) rootView, imageThumb);
  }
}
