/*
 * Binds the item_alarm_radio layout: a LinearLayout root holding a CardView, a plain View and an
 * ImageView, each found by id. Both inflate overloads end in bind, so every path runs the same
 * check. That check throws NullPointerException naming the first required view it cannot find.
 */
package it.obvara.android.radio101.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.obvara.android.radio101.R;

public final class ItemAlarmRadioBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView buttonSelectRadio;

  /**
   * Typed only as View, so widget-specific calls on it need a cast.
   */
  @NonNull
  public final View groupIsSelected;

  @NonNull
  public final ImageView imageRadioArtwork;

  private ItemAlarmRadioBinding(@NonNull LinearLayout rootView,
      @NonNull CardView buttonSelectRadio, @NonNull View groupIsSelected,
      @NonNull ImageView imageRadioArtwork) {
    this.rootView = rootView;
    this.buttonSelectRadio = buttonSelectRadio;
    this.groupIsSelected = groupIsSelected;
    this.imageRadioArtwork = imageRadioArtwork;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAlarmRadioBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent: the root gets no container layout params and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAlarmRadioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params, and the inflater does not attach the root
    // itself. attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_alarm_radio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAlarmRadioBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookups run in field order, and the first null breaks out with id left on that view. Success
    // returns inside the block, so the throw is reached only when a view is missing.
    missingId: {
      id = R.id.buttonSelectRadio;
      CardView buttonSelectRadio = ViewBindings.findChildViewById(rootView, id);
      if (buttonSelectRadio == null) {
        break missingId;
      }

      id = R.id.groupIsSelected;
      View groupIsSelected = ViewBindings.findChildViewById(rootView, id);
      if (groupIsSelected == null) {
        break missingId;
      }

      id = R.id.imageRadioArtwork;
      ImageView imageRadioArtwork = ViewBindings.findChildViewById(rootView, id);
      if (imageRadioArtwork == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new ItemAlarmRadioBinding((LinearLayout) rootView, buttonSelectRadio, groupIsSelected,
          imageRadioArtwork);
    }
    // The message carries the resource name of the last id tried, which is the missing one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
