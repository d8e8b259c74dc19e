/*
 * Binds the views of the item_webradio layout to typed fields, so callers reach the open button,
 * share icon, card, histogram and artwork images and the three text lines without looking them up.
 * An instance comes only from bind, called directly on an inflated view or reached through either
 * inflate overload. bind resolves all eight children by id and builds the binding only when every
 * one is found. The first absent id ends the lookup with a NullPointerException naming that
 * resource.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.obvara.android.radio101.R;

public final class ItemWebradioBinding implements ViewBinding {
  /**
   * Handed back by getRoot; bind casts whatever view it receives to LinearLayout, so a layout with
   * a different root type fails there with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout buttonOpenWebRadio;

  @NonNull
  public final ImageView buttonWebRadioShare;

  @NonNull
  public final CardView card;

  @NonNull
  public final ImageView imageHistogram;

  @NonNull
  public final ImageView imageWebRadioArtwork;

  @NonNull
  public final TextView textWebRadioCategory;

  @NonNull
  public final TextView textWebRadioSubtitle;

  @NonNull
  public final TextView textWebRadioTitle;

  /**
   * Private, so bind is the only caller and has already checked each argument for null.
   */
  private ItemWebradioBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout buttonOpenWebRadio, @NonNull ImageView buttonWebRadioShare,
      @NonNull CardView card, @NonNull ImageView imageHistogram,
      @NonNull ImageView imageWebRadioArtwork, @NonNull TextView textWebRadioCategory,
      @NonNull TextView textWebRadioSubtitle, @NonNull TextView textWebRadioTitle) {
    this.rootView = rootView;
    this.buttonOpenWebRadio = buttonOpenWebRadio;
    this.buttonWebRadioShare = buttonWebRadioShare;
    this.card = card;
    this.imageHistogram = imageHistogram;
    this.imageWebRadioArtwork = imageWebRadioArtwork;
    this.textWebRadioCategory = textWebRadioCategory;
    this.textWebRadioSubtitle = textWebRadioSubtitle;
    this.textWebRadioTitle = textWebRadioTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWebradioBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout params from a container and is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWebradioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater build layout params that suit it, while false stops it
    // from attaching the view; attaching happens by hand below. When attachToParent is true the
    // parent must be non-null, or addView throws.
    View root = inflater.inflate(R.layout.item_webradio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWebradioBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // A failed lookup breaks out of this block, which skips the return and falls through to the
    // throw with id still holding the view that was not found.
    missingId: {
      id = R.id.buttonOpenWebRadio;
      LinearLayout buttonOpenWebRadio = ViewBindings.findChildViewById(rootView, id);
      if (buttonOpenWebRadio == null) {
        break missingId;
      }

      id = R.id.buttonWebRadioShare;
      ImageView buttonWebRadioShare = ViewBindings.findChildViewById(rootView, id);
      if (buttonWebRadioShare == null) {
        break missingId;
      }

      id = R.id.card;
      CardView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.imageHistogram;
      ImageView imageHistogram = ViewBindings.findChildViewById(rootView, id);
      if (imageHistogram == null) {
        break missingId;
      }

      id = R.id.imageWebRadioArtwork;
      ImageView imageWebRadioArtwork = ViewBindings.findChildViewById(rootView, id);
      if (imageWebRadioArtwork == null) {
        break missingId;
      }

      id = R.id.textWebRadioCategory;
      TextView textWebRadioCategory = ViewBindings.findChildViewById(rootView, id);
      if (textWebRadioCategory == null) {
        break missingId;
      }

      id = R.id.textWebRadioSubtitle;
      TextView textWebRadioSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (textWebRadioSubtitle == null) {
        break missingId;
      }

      id = R.id.textWebRadioTitle;
      TextView textWebRadioTitle = ViewBindings.findChildViewById(rootView, id);
      if (textWebRadioTitle == null) {
        break missingId;
      }

      return new ItemWebradioBinding((LinearLayout) rootView, buttonOpenWebRadio,
          buttonWebRadioShare, card, imageHistogram, imageWebRadioArtwork, textWebRadioCategory,
          textWebRadioSubtitle, textWebRadioTitle);
    }
    // getResourceName turns the numeric id into a readable package:type/entry name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
