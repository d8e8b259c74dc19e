/*
 * Binds the fragment_section_with_selector layout, holding a LinearLayout root and six required
 * child views. The fields match the swipe variant except that there is no swipe container. Callers
 * either inflate through this class or hand an inflated view to bind. bind resolves the views in
 * declaration order and builds the instance only once all six are present, so every public field
 * is non-null.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.obvara.android.radio101.R;
import it.obvara.android.radio101.view.LoadingProgressScreen;
import it.obvara.android.radio101.view.RoundedSelector;

public final class FragmentSectionWithSelectorBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final ImageView buttonBack;

  public final LoadingProgressScreen loadingProgressScreen;

  public final RecyclerView recycler;

  public final RoundedSelector selector;

  public final Space spaceForTabStrip;

  public final TextView textTitle;

  /**
   * Private; instances come only from bind.
   */
  private FragmentSectionWithSelectorBinding(LinearLayout rootView, ImageView buttonBack,
      LoadingProgressScreen loadingProgressScreen, RecyclerView recycler,
      RoundedSelector selector, Space spaceForTabStrip, TextView textTitle) {
    this.rootView = rootView;
    this.buttonBack = buttonBack;
    this.loadingProgressScreen = loadingProgressScreen;
    this.recycler = recycler;
    this.selector = selector;
    this.spaceForTabStrip = spaceForTabStrip;
    this.textTitle = textTitle;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentSectionWithSelectorBinding inflate(LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the caller must add getRoot to a container
    // itself.
    return inflate(inflater, null, false);
  }

  public static FragmentSectionWithSelectorBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false lets the inflater size the root for that container
    // without adding it. The explicit addView below then adds the root only when asked. If
    // attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.fragment_section_with_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentSectionWithSelectorBinding bind(View rootView) {
    // Stops at the first missing view; its id is reported below.
    int id;
    missingId: {
      id = R.id.buttonBack;
      ImageView buttonBack = ViewBindings.findChildViewById(rootView, id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.loadingProgressScreen;
      // A LoadingProgressScreen is expected at this id. The generic lookup returns it as that
      // type, so a view of another type there would fail with a ClassCastException at this
      // assignment.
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

      id = R.id.textTitle;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // Casting to LinearLayout requires the layout's root element to be a LinearLayout.
      return new FragmentSectionWithSelectorBinding((LinearLayout) rootView, buttonBack,
          loadingProgressScreen, recycler, selector, spaceForTabStrip, textTitle);
    }
    // Because id is overwritten before each lookup, it names the view that failed: a missing
    // selector gives the resource name of R.id.selector.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
