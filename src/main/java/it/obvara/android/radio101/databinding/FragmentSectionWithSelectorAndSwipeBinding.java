/*
 * Binds the fragment_section_with_selector_and_swipe layout, exposing its seven required child
 * views as final fields next to a private LinearLayout root. The flow runs inflate, then bind,
 * then the private constructor. bind checks the views in a fixed order and throws on the first one
 * it cannot find, so a returned object always has all seven references set. It shares its field
 * names and lookup order with the swipe-less selector binding, but adds swipeRefresh.
 */
package it.obvara.android.radio101.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.legacy.widget.Space;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.obvara.android.radio101.R;
import it.obvara.android.radio101.view.LoadingProgressScreen;
import it.obvara.android.radio101.view.RoundedSelector;

public final class FragmentSectionWithSelectorAndSwipeBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final ImageView buttonBack;

  public final LoadingProgressScreen loadingProgressScreen;

  public final RecyclerView recycler;

  public final RoundedSelector selector;

  public final Space spaceForTabStrip;

  /**
   * Only this variant of the selector bindings holds a SwipeRefreshLayout.
   */
  public final SwipeRefreshLayout swipeRefresh;

  public final TextView textTitle;

  /**
   * Reached only from bind, so each argument has already been checked for null.
   */
  private FragmentSectionWithSelectorAndSwipeBinding(LinearLayout rootView, ImageView buttonBack,
      LoadingProgressScreen loadingProgressScreen, RecyclerView recycler,
      RoundedSelector selector, Space spaceForTabStrip, SwipeRefreshLayout swipeRefresh,
      TextView textTitle) {
    this.rootView = rootView;
    this.buttonBack = buttonBack;
    this.loadingProgressScreen = loadingProgressScreen;
    this.recycler = recycler;
    this.selector = selector;
    this.spaceForTabStrip = spaceForTabStrip;
    this.swipeRefresh = swipeRefresh;
    this.textTitle = textTitle;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentSectionWithSelectorAndSwipeBinding inflate(LayoutInflater inflater) {
    // A null parent and a false flag give a detached root with no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  public static FragmentSectionWithSelectorAndSwipeBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, even when the flag is true. Attaching happens once
    // below, and bind always runs on the inflated root itself.
    View root = inflater.inflate(R.layout.fragment_section_with_selector_and_swipe, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentSectionWithSelectorAndSwipeBinding bind(View rootView) {
    // Stops at the first missing view; its id is reported below.
    int id;
    missingId: {
      id = R.id.buttonBack;
      // ViewBindings.findChildViewById searches the view tree under rootView for this id and
      // returns null when nothing matches.
      ImageView buttonBack = ViewBindings.findChildViewById(rootView, id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.loadingProgressScreen;
      LoadingProgressScreen loadingProgressScreen = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgressScreen == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.selector;
      RoundedSelector selector = ViewBindings.findChildViewById(rootView, id);
      if (selector == null) {
        break missingId;
      }

      id = R.id.spaceForTabStrip;
      Space spaceForTabStrip = ViewBindings.findChildViewById(rootView, id);
      if (spaceForTabStrip == null) {
        break missingId;
      }

      id = R.id.swipeRefresh;
      // If the layout has every view up to spaceForTabStrip but no swipeRefresh, control breaks
      // here with id set to R.id.swipeRefresh, and textTitle is never looked up.
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.textTitle;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // A root that is not a LinearLayout makes this cast throw ClassCastException after all seven
      // lookups have passed.
      return new FragmentSectionWithSelectorAndSwipeBinding((LinearLayout) rootView, buttonBack,
          loadingProgressScreen, recycler, selector, spaceForTabStrip, swipeRefresh, textTitle);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so the exception
    // names the layout entry rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
