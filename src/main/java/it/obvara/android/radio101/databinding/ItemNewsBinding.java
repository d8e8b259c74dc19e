/*
 * Binds the item_news layout: a LinearLayout root holding a CardView, an artwork ImageView, a
 * ProgressBar, three TextViews and a ToggleButton. Each of the seven is required and found by id
 * beneath the root. Both inflate overloads build the tree and pass it to bind. bind returns the
 * binding only when all seven exist, and otherwise throws NullPointerException naming the first
 * one missing.
 */
package it.obvara.android.radio101.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.obvara.android.radio101.R;

public final class ItemNewsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A CardView, not a Button; click handling for opening goes on the card.
   */
  @NonNull
  public final CardView buttonOpen;

  @NonNull
  public final ImageView imageNewsArtwork;

  @NonNull
  public final ProgressBar progressLoading;

  @NonNull
  public final TextView textHeader;

  @NonNull
  public final TextView textNewsLabelDate;

  @NonNull
  public final TextView textNewsTitle;

  /**
   * A ToggleButton, so it carries its own checked state alongside whatever the caller stores.
   */
  @NonNull
  public final ToggleButton toggleFavourite;

  private ItemNewsBinding(@NonNull LinearLayout rootView, @NonNull CardView buttonOpen,
      @NonNull ImageView imageNewsArtwork, @NonNull ProgressBar progressLoading,
      @NonNull TextView textHeader, @NonNull TextView textNewsLabelDate,
      @NonNull TextView textNewsTitle, @NonNull ToggleButton toggleFavourite) {
    this.rootView = rootView;
    this.buttonOpen = buttonOpen;
    this.imageNewsArtwork = imageNewsArtwork;
    this.progressLoading = progressLoading;
    this.textHeader = textHeader;
    this.textNewsLabelDate = textNewsLabelDate;
    this.textNewsTitle = textNewsTitle;
    this.toggleFavourite = toggleFavourite;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNewsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root is neither given container layout params nor attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNewsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed only for layout params, and the inflater does not attach.
    // attachToParent true uses addView below and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_news, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNewsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Views are checked in field order, from buttonOpen to toggleFavourite. For example, if
    // progressLoading is missing, the break happens with id on progressLoading, and the four later
    // views are never looked up. Success returns inside the block.
    missingId: {
      id = R.id.buttonOpen;
      CardView buttonOpen = ViewBindings.findChildViewById(rootView, id);
      if (buttonOpen == null) {
        break missingId;
      }

      id = R.id.imageNewsArtwork;
      ImageView imageNewsArtwork = ViewBindings.findChildViewById(rootView, id);
      if (imageNewsArtwork == null) {
        break missingId;
      }

      id = R.id.progressLoading;
      ProgressBar progressLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressLoading == null) {
        break missingId;
      }

      id = R.id.textHeader;
      TextView textHeader = ViewBindings.findChildViewById(rootView, id);
      if (textHeader == null) {
        break missingId;
      }

      id = R.id.textNewsLabelDate;
      TextView textNewsLabelDate = ViewBindings.findChildViewById(rootView, id);
      if (textNewsLabelDate == null) {
        break missingId;
      }

      id = R.id.textNewsTitle;
      TextView textNewsTitle = ViewBindings.findChildViewById(rootView, id);
      if (textNewsTitle == null) {
        break missingId;
      }

      id = R.id.toggleFavourite;
      ToggleButton toggleFavourite = ViewBindings.findChildViewById(rootView, id);
      if (toggleFavourite == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ItemNewsBinding((LinearLayout) rootView, buttonOpen, imageNewsArtwork,
          progressLoading, textHeader, textNewsLabelDate, textNewsTitle, toggleFavourite);
    }
    // getResourceName turns the stored id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
