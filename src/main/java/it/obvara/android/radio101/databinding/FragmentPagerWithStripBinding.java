/*
 * Binds the views of fragment_pager_with_strip: a back ImageView, a RecyclerView, a
 * NavigationTabStrip from an external library, a LinearLayout and a title TextView, all under a
 * LinearLayout root. inflate builds the layout and hands its root to bind. bind resolves the five
 * ids in order and builds the object only when all are found; otherwise it throws, naming the
 * first missing one.
 */
package it.obvara.android.radio101.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gigamole.navigationtabstrip.NavigationTabStrip;

import it.obvara.android.radio101.R;

public final class FragmentPagerWithStripBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView buttonBack;

  @NonNull
  public final RecyclerView recycler;

  /**
   * Type comes from the external tab-strip library, so the view with id tab_strip must be that
   * class, or the lookup throws ClassCastException.
   */
  @NonNull
  public final NavigationTabStrip tabStrip;

  /**
   * Despite the text prefix this is a LinearLayout, so callers can change its visibility or
   * children but cannot set text on it through this reference.
   */
  @NonNull
  public final LinearLayout textNoFavourites;

  @NonNull
  public final TextView textTitle;

  private FragmentPagerWithStripBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView buttonBack, @NonNull RecyclerView recycler,
      @NonNull NavigationTabStrip tabStrip, @NonNull LinearLayout textNoFavourites,
      @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.buttonBack = buttonBack;
    this.recycler = recycler;
    this.tabStrip = tabStrip;
    this.textNoFavourites = textNoFavourites;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPagerWithStripBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPagerWithStripBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the layout root comes back; parent only shapes its layout
    // parameters.
    View root = inflater.inflate(R.layout.fragment_pager_with_strip, parent, false);
    // A true attachToParent with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPagerWithStripBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is not found.
    int id;
    missingId: {
      id = R.id.buttonBack;
      ImageView buttonBack = ViewBindings.findChildViewById(rootView, id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      // The layout id is tab_strip while the field is tabStrip.
      id = R.id.tab_strip;
      NavigationTabStrip tabStrip = ViewBindings.findChildViewById(rootView, id);
      if (tabStrip == null) {
        break missingId;
      }

      id = R.id.textNoFavourites;
      LinearLayout textNoFavourites = ViewBindings.findChildViewById(rootView, id);
      if (textNoFavourites == null) {
        break missingId;
      }

      id = R.id.textTitle;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; passing a FrameLayout or any other type throws
      // ClassCastException here.
      return new FragmentPagerWithStripBinding((LinearLayout) rootView, buttonBack, recycler,
          tabStrip, textNoFavourites, textTitle);
    }
    // Converts the failed id to its resource name so the message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
