/*
 * Binds the item_banner_container_300x250 layout: a ConstraintLayout root and the FrameLayout with
 * id bannerContainer inside it. The inflate overloads build the tree and pass it to bind. bind
 * throws NullPointerException naming the id when the FrameLayout is absent.
 */
package it.obvara.android.radio101.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.obvara.android.radio101.R;

public final class ItemBannerContainer300x250Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found by id under the root; the only child view this binding exposes.
   */
  @NonNull
  public final FrameLayout bannerContainer;

  private ItemBannerContainer300x250Binding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout bannerContainer) {
    this.rootView = rootView;
    this.bannerContainer = bannerContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBannerContainer300x250Binding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so no container layout params apply and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBannerContainer300x250Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent informs layout params, but the inflater never adds the root. The addView below
    // does that, and only when attachToParent is true with a non-null parent.
    View root = inflater.inflate(R.layout.item_banner_container_300x250, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBannerContainer300x250Binding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A single lookup, so a miss always reports bannerContainer.
    missingId: {
      id = R.id.bannerContainer;
      FrameLayout bannerContainer = ViewBindings.findChildViewById(rootView, id);
      if (bannerContainer == null) {
        break missingId;
      }

      // A root of any type other than ConstraintLayout throws ClassCastException at this cast.
      return new ItemBannerContainer300x250Binding((ConstraintLayout) rootView, bannerContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
