/*
 * Binds the item_programma layout to typed fields, one for each of its thirteen required child
 * views plus the LinearLayout root. The inflate overloads create the tree and delegate to bind.
 * bind fetches each id in turn, records which id it is on, and either throws naming the first one
 * missing or builds the instance through the private constructor. As a result, a successfully
 * returned binding never holds a null view, and the same object can be kept for the life of the
 * row to avoid further lookups.
 */
package it.obvara.android.radio101.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.obvara.android.radio101.R;

public final class ItemProgrammaBinding implements ViewBinding {
  /**
   * This is the private root, exposed only through getRoot, and is the same object bind received,
   * cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout boxOrari;

  @NonNull
  public final CardView buttonOpen;

  @NonNull
  public final ImageView imageHeadset;

  @NonNull
  public final ImageView imageHistogram;

  @NonNull
  public final ImageView imageProgrammaArtwork;

  @NonNull
  public final ProgressBar progressLoading;

  /**
   * Declared as plain View rather than a widget subtype, so the lookup accepts whatever view class
   * the layout places under this id.
   */
  @NonNull
  public final View separator;

  @NonNull
  public final TextView textConduttoriProgramma;

  @NonNull
  public final TextView textHeader;

  @NonNull
  public final TextView textNomeProgramma;

  @NonNull
  public final TextView textProgrammaFine;

  @NonNull
  public final TextView textProgrammaInizio;

  @NonNull
  public final ToggleButton toggleFavourite;

  /**
   * bind is the only caller, and it invokes this only after all thirteen lookups returned non-null
   * views.
   */
  private ItemProgrammaBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout boxOrari,
      @NonNull CardView buttonOpen, @NonNull ImageView imageHeadset,
      @NonNull ImageView imageHistogram, @NonNull ImageView imageProgrammaArtwork,
      @NonNull ProgressBar progressLoading, @NonNull View separator,
      @NonNull TextView textConduttoriProgramma, @NonNull TextView textHeader,
      @NonNull TextView textNomeProgramma, @NonNull TextView textProgrammaFine,
      @NonNull TextView textProgrammaInizio, @NonNull ToggleButton toggleFavourite) {
    this.rootView = rootView;
    this.boxOrari = boxOrari;
    this.buttonOpen = buttonOpen;
    this.imageHeadset = imageHeadset;
    this.imageHistogram = imageHistogram;
    this.imageProgrammaArtwork = imageProgrammaArtwork;
    this.progressLoading = progressLoading;
    this.separator = separator;
    this.textConduttoriProgramma = textConduttoriProgramma;
    this.textHeader = textHeader;
    this.textNomeProgramma = textNomeProgramma;
    this.textProgrammaFine = textProgrammaFine;
    this.textProgrammaInizio = textProgrammaInizio;
    this.toggleFavourite = toggleFavourite;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProgrammaBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the root loses its layout_ attributes;
    // suited to a view that is not placed in a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProgrammaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when attaching is requested, so that the returned
    // root is the layout's own view; attaching is done explicitly on the next lines.
    View root = inflater.inflate(R.layout.item_programma, parent, false);
    if (attachToParent) {
      // This requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProgrammaBinding bind(@NonNull View rootView) {
    // It holds the id currently being looked up, so the error path after the block can name the
    // view that was absent.
    int id;
    // A break from any check lands after this block, on the exception; only a full pass reaches
    // the return.
    missingId: {
      id = R.id.boxOrari;
      // The result is cast to the declared type on assignment, so a view with this id but a
      // different class fails with ClassCastException rather than the missing-view error.
      RelativeLayout boxOrari = ViewBindings.findChildViewById(rootView, id);
      if (boxOrari == null) {
        break missingId;
      }

      id = R.id.buttonOpen;
      CardView buttonOpen = ViewBindings.findChildViewById(rootView, id);
      if (buttonOpen == null) {
        break missingId;
      }

      id = R.id.imageHeadset;
      ImageView imageHeadset = ViewBindings.findChildViewById(rootView, id);
      if (imageHeadset == null) {
        break missingId;
      }

      id = R.id.imageHistogram;
      ImageView imageHistogram = ViewBindings.findChildViewById(rootView, id);
      if (imageHistogram == null) {
        break missingId;
      }

      id = R.id.imageProgrammaArtwork;
      ImageView imageProgrammaArtwork = ViewBindings.findChildViewById(rootView, id);
      if (imageProgrammaArtwork == null) {
        break missingId;
      }

      id = R.id.progressLoading;
      ProgressBar progressLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressLoading == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.textConduttoriProgramma;
      TextView textConduttoriProgramma = ViewBindings.findChildViewById(rootView, id);
      if (textConduttoriProgramma == null) {
        break missingId;
      }

      id = R.id.textHeader;
      TextView textHeader = ViewBindings.findChildViewById(rootView, id);
      if (textHeader == null) {
        break missingId;
      }

      id = R.id.textNomeProgramma;
      TextView textNomeProgramma = ViewBindings.findChildViewById(rootView, id);
      if (textNomeProgramma == null) {
        break missingId;
      }

      id = R.id.textProgrammaFine;
      TextView textProgrammaFine = ViewBindings.findChildViewById(rootView, id);
      if (textProgrammaFine == null) {
        break missingId;
      }

      id = R.id.textProgrammaInizio;
      TextView textProgrammaInizio = ViewBindings.findChildViewById(rootView, id);
      if (textProgrammaInizio == null) {
        break missingId;
      }

      id = R.id.toggleFavourite;
      ToggleButton toggleFavourite = ViewBindings.findChildViewById(rootView, id);
      if (toggleFavourite == null) {
        break missingId;
      }

      // The root cast succeeds only when the layout's top element is a LinearLayout.
      return new ItemProgrammaBinding((LinearLayout) rootView, boxOrari, buttonOpen, imageHeadset,
          imageHistogram, imageProgrammaArtwork, progressLoading, separator,
          textConduttoriProgramma, textHeader, textNomeProgramma, textProgrammaFine,
          textProgrammaInizio, toggleFavourite);
    }
    // Example: if the first twelve views are found and only toggleFavourite is absent, id is
    // R.id.toggleFavourite on the break, and the message ends with that id's
    // package:id/toggleFavourite resource name. Only one missing id is ever reported, and lookup
    // order decides which.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
