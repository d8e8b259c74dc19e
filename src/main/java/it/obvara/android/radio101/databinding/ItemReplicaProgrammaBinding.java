/*
 * Binds the item_replica_programma layout by locating its ten required child views once and
 * keeping them in final fields next to the LinearLayout root. inflate builds the tree and passes
 * it to bind. bind checks each id in sequence and either fails on the first absent one or calls
 * the private constructor with all of them. Every field of a returned instance is therefore
 * non-null, and getRoot hands back the root to place in a container.
 */
package it.obvara.android.radio101.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.obvara.android.radio101.R;

public final class ItemReplicaProgrammaBinding implements ViewBinding {
  /**
   * The private root is returned by getRoot; it is the view bind was given, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout buttonPlay;

  @NonNull
  public final ImageView buttonShare;

  @NonNull
  public final CardView card;

  @NonNull
  public final ImageView imageFavourite;

  @NonNull
  public final ImageView imageHistogram;

  @NonNull
  public final ImageView imageReplicaArtwork;

  @NonNull
  public final TextView textCategory;

  @NonNull
  public final TextView textReplicaDate;

  @NonNull
  public final TextView textReplicaTitle;

  @NonNull
  public final ToggleButton toggleFavourite;

  /**
   * It is reached only from bind, after every lookup succeeded, which is why each parameter can be
   * marked non-null.
   */
  private ItemReplicaProgrammaBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout buttonPlay, @NonNull ImageView buttonShare, @NonNull CardView card,
      @NonNull ImageView imageFavourite, @NonNull ImageView imageHistogram,
      @NonNull ImageView imageReplicaArtwork, @NonNull TextView textCategory,
      @NonNull TextView textReplicaDate, @NonNull TextView textReplicaTitle,
      @NonNull ToggleButton toggleFavourite) {
    this.rootView = rootView;
    this.buttonPlay = buttonPlay;
    this.buttonShare = buttonShare;
    this.card = card;
    this.imageFavourite = imageFavourite;
    this.imageHistogram = imageHistogram;
    this.imageReplicaArtwork = imageReplicaArtwork;
    this.textCategory = textCategory;
    this.textReplicaDate = textReplicaDate;
    this.textReplicaTitle = textReplicaTitle;
    this.toggleFavourite = toggleFavourite;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemReplicaProgrammaBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the inflater discards the root's layout_ attributes; the
    // three-argument form keeps them by supplying a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemReplicaProgrammaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can create matching layout params; attachToRoot
    // stays false, and attaching is handled below.
    View root = inflater.inflate(R.layout.item_replica_programma, parent, false);
    if (attachToParent) {
      // Only when attachToParent is true; parent must then be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemReplicaProgrammaBinding bind(@NonNull View rootView) {
    // Each lookup first stores its id here, so the error path can report which view was not found.
    int id;
    missingId: {
      // Lookups run in a fixed order, and the first failure ends the search, so later ids are
      // never checked in that call.
      id = R.id.buttonPlay;
      LinearLayout buttonPlay = ViewBindings.findChildViewById(rootView, id);
      if (buttonPlay == null) {
        break missingId;
      }

      id = R.id.buttonShare;
      ImageView buttonShare = ViewBindings.findChildViewById(rootView, id);
      if (buttonShare == null) {
        break missingId;
      }

      id = R.id.card;
      CardView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.imageFavourite;
      ImageView imageFavourite = ViewBindings.findChildViewById(rootView, id);
      if (imageFavourite == null) {
        break missingId;
      }

      id = R.id.imageHistogram;
      ImageView imageHistogram = ViewBindings.findChildViewById(rootView, id);
      if (imageHistogram == null) {
        break missingId;
      }

      id = R.id.imageReplicaArtwork;
      ImageView imageReplicaArtwork = ViewBindings.findChildViewById(rootView, id);
      if (imageReplicaArtwork == null) {
        break missingId;
      }

      id = R.id.textCategory;
      TextView textCategory = ViewBindings.findChildViewById(rootView, id);
      if (textCategory == null) {
        break missingId;
      }

      id = R.id.textReplicaDate;
      TextView textReplicaDate = ViewBindings.findChildViewById(rootView, id);
      if (textReplicaDate == null) {
        break missingId;
      }

      id = R.id.textReplicaTitle;
      TextView textReplicaTitle = ViewBindings.findChildViewById(rootView, id);
      if (textReplicaTitle == null) {
        break missingId;
      }

      id = R.id.toggleFavourite;
      ToggleButton toggleFavourite = ViewBindings.findChildViewById(rootView, id);
      if (toggleFavourite == null) {
        break missingId;
      }

      // This throws ClassCastException if the layout's root is not a LinearLayout.
      return new ItemReplicaProgrammaBinding((LinearLayout) rootView, buttonPlay, buttonShare, card,
          imageFavourite, imageHistogram, imageReplicaArtwork, textCategory, textReplicaDate,
          textReplicaTitle, toggleFavourite);
    }
    // Example: with buttonPlay, buttonShare and card present but imageFavourite absent, id is
    // R.id.imageFavourite, and the message ends with its package:id/imageFavourite resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
