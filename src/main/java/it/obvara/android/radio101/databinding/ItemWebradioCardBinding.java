/*
 * Binds the views of the item_webradio_card layout to typed fields. The fields, lookup order and
 * failure message are the same as in ItemWebradioBinding, and only the inflated layout resource
 * differs. An instance comes only from bind, either directly or after one of the inflate overloads
 * inflates the layout. bind checks each of the eight ids in turn and throws a NullPointerException
 * naming the first view it cannot find, so a half-filled binding is never returned.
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

public final class ItemWebradioCardBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the view it receives to LinearLayout, so this layout's root
   * must be a LinearLayout or binding fails with ClassCastException.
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

  private ItemWebradioCardBinding(@NonNull LinearLayout rootView,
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
  public static ItemWebradioCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWebradioCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to derive layout params, and false keeps the inflater from
    // attaching. When attachToParent is true, parent must be non-null because addView is called on
    // it.
    View root = inflater.inflate(R.layout.item_webradio_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWebradioCardBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // Lookups run top to bottom, and the first null breaks out of this block. Later ids are never
    // searched, so the message names only the earliest missing view.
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

      return new ItemWebradioCardBinding((LinearLayout) rootView, buttonOpenWebRadio,
          buttonWebRadioShare, card, imageHistogram, imageWebRadioArtwork, textWebRadioCategory,
          textWebRadioSubtitle, textWebRadioTitle);
    }
    // Reached only through a break, with id holding the failed lookup, which getResourceName
    // renders as a package:type/entry string.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
