/*
 * Wraps the fragment_preferiti layout so callers reach its five child views through typed final
 * fields instead of repeated id lookups. Both inflate methods end in bind, and bind finds every
 * required view before it builds the object, so no field of an instance is null.
 */
package it.obvara.android.radio101.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.obvara.android.radio101.R;
import it.obvara.android.radio101.view.RoundedSelector;

public final class FragmentPreferitiBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final ImageView buttonBack;

  public final RecyclerView recycler;

  public final RoundedSelector selector;

  public final LinearLayout textNoFavourites;

  public final TextView textTitle;

  /**
   * Private, so the only way to get an instance is through bind, after each argument has passed
   * its null check.
   */
  private FragmentPreferitiBinding(LinearLayout rootView, ImageView buttonBack,
      RecyclerView recycler, RoundedSelector selector, LinearLayout textNoFavourites,
      TextView textTitle) {
    this.rootView = rootView;
    this.buttonBack = buttonBack;
    this.recycler = recycler;
    this.selector = selector;
    this.textNoFavourites = textNoFavourites;
    this.textTitle = textTitle;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentPreferitiBinding inflate(LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  public static FragmentPreferitiBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed only so the root's layout params fit that container. Attaching is left
    // to the flag below, so a true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_preferiti, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentPreferitiBinding bind(View rootView) {
    // Stops at the first missing view; its id is reported below.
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

      id = R.id.selector;
      RoundedSelector selector = ViewBindings.findChildViewById(rootView, id);
      if (selector == null) {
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

      // The cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new FragmentPreferitiBinding((LinearLayout) rootView, buttonBack, recycler, selector,
          textNoFavourites, textTitle);
    }
    // id still holds the last id assigned: if buttonBack is found but recycler is not, the message
    // carries the full resource name of R.id.recycler.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
