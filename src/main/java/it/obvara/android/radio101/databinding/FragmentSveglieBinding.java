/*
 * Turns the fragment_sveglie layout into a set of typed view references: a title, a back image, an
 * add button, a RecyclerView and a LinearLayout group, all held with their LinearLayout root. Both
 * inflate overloads build the view tree and then hand it to bind. A tree inflated elsewhere can
 * also go straight to bind. Either way, bind runs the same required-view check and throws if any
 * of the five views is absent.
 */
package it.obvara.android.radio101.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.obvara.android.radio101.R;

public final class FragmentSveglieBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot. Every public field below is found by id beneath
   * it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonAggiungiSveglia;

  @NonNull
  public final ImageView buttonBack;

  @NonNull
  public final LinearLayout groupNessunaSveglia;

  @NonNull
  public final RecyclerView recyclerSveglie;

  @NonNull
  public final TextView textTitle;

  private FragmentSveglieBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonAggiungiSveglia, @NonNull ImageView buttonBack,
      @NonNull LinearLayout groupNessunaSveglia, @NonNull RecyclerView recyclerSveglie,
      @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.buttonAggiungiSveglia = buttonAggiungiSveglia;
    this.buttonBack = buttonBack;
    this.groupNessunaSveglia = groupNessunaSveglia;
    this.recyclerSveglie = recyclerSveglie;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSveglieBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSveglieBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params that fit it. Passing false
    // stops the inflater from adding the root, and the addView below does that when asked.
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_sveglie, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSveglieBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Views are checked in field order. The first one not found breaks out of this block with id
    // still holding that view's id, and later views are not looked up. A full match returns from
    // inside the block, so the throw below runs only on a miss.
    missingId: {
      id = R.id.buttonAggiungiSveglia;
      Button buttonAggiungiSveglia = ViewBindings.findChildViewById(rootView, id);
      if (buttonAggiungiSveglia == null) {
        break missingId;
      }

      id = R.id.buttonBack;
      ImageView buttonBack = ViewBindings.findChildViewById(rootView, id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.groupNessunaSveglia;
      LinearLayout groupNessunaSveglia = ViewBindings.findChildViewById(rootView, id);
      if (groupNessunaSveglia == null) {
        break missingId;
      }

      id = R.id.recyclerSveglie;
      RecyclerView recyclerSveglie = ViewBindings.findChildViewById(rootView, id);
      if (recyclerSveglie == null) {
        break missingId;
      }

      id = R.id.textTitle;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a tree with another root type fails here with
      // ClassCastException.
      return new FragmentSveglieBinding((LinearLayout) rootView, buttonAggiungiSveglia,
          buttonBack, groupNessunaSveglia, recyclerSveglie, textTitle);
    }
    // getResourceName turns the integer id into its full package:type/entry name, so the message
    // names the view that is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
