/*
 * Gives typed access to the views of fragment_palinsesto_dettaglio under a LinearLayout root: a
 * BannerScrollView, a back ImageView, two Buttons inside a ConstraintLayout group, an artwork
 * ImageView, a LoadingProgressScreen and two TextViews. inflate builds the layout and passes its
 * root to bind. bind looks up nine ids in a fixed order and builds the object only if every one is
 * present; otherwise it throws, naming the first id missing. Every field is final.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.obvara.android.radio101.R;
import it.obvara.android.radio101.view.BannerScrollView;
import it.obvara.android.radio101.view.LoadingProgressScreen;

public final class FragmentPalinsestoDettaglioBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BannerScrollView bannerScrollView;

  @NonNull
  public final ImageView buttonBack;

  /**
   * buttonPodcast and buttonRepliche are looked up separately from groupButtons; bind does not
   * check that they are children of it.
   */
  @NonNull
  public final Button buttonPodcast;

  @NonNull
  public final Button buttonRepliche;

  /**
   * A ConstraintLayout container, so only the group as a whole, not its text, can be handled
   * through this reference.
   */
  @NonNull
  public final ConstraintLayout groupButtons;

  @NonNull
  public final ImageView imageProgrammaArtwork;

  /**
   * Project-defined type; the view with this id must be a LoadingProgressScreen, or the lookup
   * throws ClassCastException.
   */
  @NonNull
  public final LoadingProgressScreen loadingProgressScreen;

  @NonNull
  public final TextView textProgrammaDescription;

  @NonNull
  public final TextView textProgrammaTitle;

  /**
   * Private, so only bind creates instances, and only after all nine lookups have returned
   * non-null views.
   */
  private FragmentPalinsestoDettaglioBinding(@NonNull LinearLayout rootView,
      @NonNull BannerScrollView bannerScrollView, @NonNull ImageView buttonBack,
      @NonNull Button buttonPodcast, @NonNull Button buttonRepliche,
      @NonNull ConstraintLayout groupButtons, @NonNull ImageView imageProgrammaArtwork,
      @NonNull LoadingProgressScreen loadingProgressScreen,
      @NonNull TextView textProgrammaDescription, @NonNull TextView textProgrammaTitle) {
    this.rootView = rootView;
    this.bannerScrollView = bannerScrollView;
    this.buttonBack = buttonBack;
    this.buttonPodcast = buttonPodcast;
    this.buttonRepliche = buttonRepliche;
    this.groupButtons = groupButtons;
    this.imageProgrammaArtwork = imageProgrammaArtwork;
    this.loadingProgressScreen = loadingProgressScreen;
    this.textProgrammaDescription = textProgrammaDescription;
    this.textProgrammaTitle = textProgrammaTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the LinearLayout given to bind, narrowed from View.
    return rootView;
  }

  @NonNull
  public static FragmentPalinsestoDettaglioBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root's layout parameters are not resolved and the view is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPalinsestoDettaglioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the layout root is returned; attaching happens by hand on
    // the next lines.
    View root = inflater.inflate(R.layout.fragment_palinsesto_dettaglio, parent, false);
    // Needs a non-null parent when attachToParent is true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs after attaching, so a failed lookup leaves the new view already inside parent.
    return bind(root);
  }

  @NonNull
  public static FragmentPalinsestoDettaglioBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is not found.
    int id;
    // If only buttonRepliche is missing, for example, id is R.id.buttonRepliche at the throw and
    // the three views found before it are discarded.
    missingId: {
      id = R.id.bannerScrollView;
      BannerScrollView bannerScrollView = ViewBindings.findChildViewById(rootView, id);
      if (bannerScrollView == null) {
        break missingId;
      }

      id = R.id.buttonBack;
      ImageView buttonBack = ViewBindings.findChildViewById(rootView, id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.buttonPodcast;
      Button buttonPodcast = ViewBindings.findChildViewById(rootView, id);
      if (buttonPodcast == null) {
        break missingId;
      }

      id = R.id.buttonRepliche;
      Button buttonRepliche = ViewBindings.findChildViewById(rootView, id);
      if (buttonRepliche == null) {
        break missingId;
      }

      id = R.id.groupButtons;
      ConstraintLayout groupButtons = ViewBindings.findChildViewById(rootView, id);
      if (groupButtons == null) {
        break missingId;
      }

      id = R.id.imageProgrammaArtwork;
      ImageView imageProgrammaArtwork = ViewBindings.findChildViewById(rootView, id);
      if (imageProgrammaArtwork == null) {
        break missingId;
      }

      // The same id name is used for the loading screen in the pager-with-indicator layout, but
      // each binding searches only its own root.
      id = R.id.loadingProgressScreen;
      LoadingProgressScreen loadingProgressScreen = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgressScreen == null) {
        break missingId;
      }

      id = R.id.textProgrammaDescription;
      TextView textProgrammaDescription = ViewBindings.findChildViewById(rootView, id);
      if (textProgrammaDescription == null) {
        break missingId;
      }

      id = R.id.textProgrammaTitle;
      TextView textProgrammaTitle = ViewBindings.findChildViewById(rootView, id);
      if (textProgrammaTitle == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root and throws ClassCastException for any other type,
      // even after all lookups succeed.
      return new FragmentPalinsestoDettaglioBinding((LinearLayout) rootView, bannerScrollView,
          buttonBack, buttonPodcast, buttonRepliche, groupButtons, imageProgrammaArtwork,
          loadingProgressScreen, textProgrammaDescription, textProgrammaTitle);
    }
    // Resolves the failed id to its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
