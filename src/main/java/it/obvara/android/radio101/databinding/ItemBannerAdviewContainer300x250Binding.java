/*
 * Binds the item_banner_adview_container_300x250 layout, whose ConstraintLayout root must contain
 * one AdViewContainer with id bannerAdViewContainer. The inflate overloads create the tree and
 * defer to bind. bind either returns the binding or throws NullPointerException naming the missing
 * id.
 */
package it.obvara.android.radio101.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.obvara.android.radio101.R;
import it.obvara.android.radio101.view.AdViewContainer;

public final class ItemBannerAdviewContainer300x250Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Looked up by id beneath the root. The binding only keeps the reference and never creates the
   * container.
   */
  @NonNull
  public final AdViewContainer bannerAdViewContainer;

  private ItemBannerAdviewContainer300x250Binding(@NonNull ConstraintLayout rootView,
      @NonNull AdViewContainer bannerAdViewContainer) {
    this.rootView = rootView;
    this.bannerAdViewContainer = bannerAdViewContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBannerAdviewContainer300x250Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBannerAdviewContainer300x250Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. The root is added to it by the addView below, and
    // only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_banner_adview_container_300x250, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBannerAdviewContainer300x250Binding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // With a single lookup, bannerAdViewContainer is the only id that can reach the throw below.
    missingId: {
      id = R.id.bannerAdViewContainer;
      AdViewContainer bannerAdViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (bannerAdViewContainer == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new ItemBannerAdviewContainer300x250Binding((ConstraintLayout) rootView,
          bannerAdViewContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
