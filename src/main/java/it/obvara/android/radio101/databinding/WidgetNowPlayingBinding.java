/*
 * Holds typed references to the views of the widget_now_playing layout so callers can use them
 * without repeated lookups. An instance is made either through inflate, which inflates the layout
 * and hands its root to bind, or through bind directly on a view that is already inflated. bind
 * finds each of the nineteen child views by resource id and throws if any is absent, so every
 * public field is non-null once a binding exists. The root view passed to bind must be a
 * LinearLayout, because bind casts it to that type.
 */
package it.obvara.android.radio101.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import it.obvara.android.radio101.R;

public final class WidgetNowPlayingBinding implements ViewBinding {
  /**
   * Top-level view of the layout; it is private, so the only way to reach it is getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Looked up under the id animation_view, while every other field is looked up under an id
   * spelled the same as the field.
   */
  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final TextView buttonDiretta;

  @NonNull
  public final ImageView buttonPlayPause;

  @NonNull
  public final LinearLayout groupPositionDuration;

  @NonNull
  public final FrameLayout groupProgress;

  @NonNull
  public final ImageView imageProgramArtwork;

  @NonNull
  public final ImageView imageSongArtwork;

  @NonNull
  public final AppCompatSeekBar progressCurrent;

  @NonNull
  public final ImageView sectionMenuOpen;

  @NonNull
  public final TextView textCurrentDuration;

  @NonNull
  public final TextView textCurrentPosition;

  @NonNull
  public final TextView textCurrentProgramSubtitle;

  @NonNull
  public final TextView textCurrentProgramTitle;

  @NonNull
  public final TextView textCurrentSongSubtitle;

  @NonNull
  public final TextView textCurrentSongTitle;

  @NonNull
  public final TextView textCurrentSongTitleDuration;

  @NonNull
  public final TextView textCurrentTransmissionType;

  @NonNull
  public final LinearLayout viewGroupSmallHeader;

  @NonNull
  public final View viewGroupSmallSeparator;

  /**
   * Only bind calls this, and only after all nineteen lookups have succeeded, so no null ever
   * reaches these parameters.
   */
  private WidgetNowPlayingBinding(@NonNull LinearLayout rootView,
      @NonNull LottieAnimationView animationView, @NonNull TextView buttonDiretta,
      @NonNull ImageView buttonPlayPause, @NonNull LinearLayout groupPositionDuration,
      @NonNull FrameLayout groupProgress, @NonNull ImageView imageProgramArtwork,
      @NonNull ImageView imageSongArtwork, @NonNull AppCompatSeekBar progressCurrent,
      @NonNull ImageView sectionMenuOpen, @NonNull TextView textCurrentDuration,
      @NonNull TextView textCurrentPosition, @NonNull TextView textCurrentProgramSubtitle,
      @NonNull TextView textCurrentProgramTitle, @NonNull TextView textCurrentSongSubtitle,
      @NonNull TextView textCurrentSongTitle, @NonNull TextView textCurrentSongTitleDuration,
      @NonNull TextView textCurrentTransmissionType, @NonNull LinearLayout viewGroupSmallHeader,
      @NonNull View viewGroupSmallSeparator) {
    // Adding a view to the layout means adding a field, a constructor parameter, an assignment
    // here and a lookup in bind, all in the same order.
    this.rootView = rootView;
    this.animationView = animationView;
    this.buttonDiretta = buttonDiretta;
    this.buttonPlayPause = buttonPlayPause;
    this.groupPositionDuration = groupPositionDuration;
    this.groupProgress = groupProgress;
    this.imageProgramArtwork = imageProgramArtwork;
    this.imageSongArtwork = imageSongArtwork;
    this.progressCurrent = progressCurrent;
    this.sectionMenuOpen = sectionMenuOpen;
    this.textCurrentDuration = textCurrentDuration;
    this.textCurrentPosition = textCurrentPosition;
    this.textCurrentProgramSubtitle = textCurrentProgramSubtitle;
    this.textCurrentProgramTitle = textCurrentProgramTitle;
    this.textCurrentSongSubtitle = textCurrentSongSubtitle;
    this.textCurrentSongTitle = textCurrentSongTitle;
    this.textCurrentSongTitleDuration = textCurrentSongTitleDuration;
    this.textCurrentTransmissionType = textCurrentTransmissionType;
    this.viewGroupSmallHeader = viewGroupSmallHeader;
    this.viewGroupSmallSeparator = viewGroupSmallSeparator;
  }

  /**
   * Returns the same view that was passed to bind, typed as LinearLayout because bind casts it on
   * construction.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the caller must add the returned root to a
   * container itself.
   */
  @NonNull
  public static WidgetNowPlayingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetNowPlayingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated with attach set to false, so the returned view is the layout's
    // own root rather than the parent; the parent is still used to resolve the root's layout
    // parameters.
    View root = inflater.inflate(R.layout.widget_now_playing, parent, false);
    // Attaching is done here by hand. Passing true together with a null parent makes addView fail
    // with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so a missing child view is reported only after the root has
    // already been added to the parent.
    return bind(root);
  }

  /**
   * Works on any view tree containing the expected ids, such as one inflated elsewhere, not only
   * on a tree built by inflate.
   */
  @NonNull
  public static WidgetNowPlayingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Every failed lookup breaks out of this labeled block with id still holding the id that
    // failed, so one throw site after the block covers all nineteen views.
    missingId: {
      // ViewBindings.findChildViewById searches the root's descendants. The lookup order decides
      // which absent view is reported: if both buttonDiretta and groupProgress are missing, the
      // exception names buttonDiretta, since it is checked first.
      id = R.id.animation_view;
      LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      id = R.id.buttonDiretta;
      TextView buttonDiretta = ViewBindings.findChildViewById(rootView, id);
      if (buttonDiretta == null) {
        break missingId;
      }

      id = R.id.buttonPlayPause;
      ImageView buttonPlayPause = ViewBindings.findChildViewById(rootView, id);
      if (buttonPlayPause == null) {
        break missingId;
      }

      id = R.id.groupPositionDuration;
      LinearLayout groupPositionDuration = ViewBindings.findChildViewById(rootView, id);
      if (groupPositionDuration == null) {
        break missingId;
      }

      id = R.id.groupProgress;
      FrameLayout groupProgress = ViewBindings.findChildViewById(rootView, id);
      if (groupProgress == null) {
        break missingId;
      }

      id = R.id.imageProgramArtwork;
      ImageView imageProgramArtwork = ViewBindings.findChildViewById(rootView, id);
      if (imageProgramArtwork == null) {
        break missingId;
      }

      id = R.id.imageSongArtwork;
      ImageView imageSongArtwork = ViewBindings.findChildViewById(rootView, id);
      if (imageSongArtwork == null) {
        break missingId;
      }

      id = R.id.progressCurrent;
      AppCompatSeekBar progressCurrent = ViewBindings.findChildViewById(rootView, id);
      if (progressCurrent == null) {
        break missingId;
      }

      id = R.id.sectionMenuOpen;
      ImageView sectionMenuOpen = ViewBindings.findChildViewById(rootView, id);
      if (sectionMenuOpen == null) {
        break missingId;
      }

      id = R.id.textCurrentDuration;
      TextView textCurrentDuration = ViewBindings.findChildViewById(rootView, id);
      if (textCurrentDuration == null) {
        break missingId;
      }

      id = R.id.textCurrentPosition;
      TextView textCurrentPosition = ViewBindings.findChildViewById(rootView, id);
      if (textCurrentPosition == null) {
        break missingId;
      }

      id = R.id.textCurrentProgramSubtitle;
      TextView textCurrentProgramSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (textCurrentProgramSubtitle == null) {
        break missingId;
      }

      id = R.id.textCurrentProgramTitle;
      TextView textCurrentProgramTitle = ViewBindings.findChildViewById(rootView, id);
      if (textCurrentProgramTitle == null) {
        break missingId;
      }

      id = R.id.textCurrentSongSubtitle;
      TextView textCurrentSongSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (textCurrentSongSubtitle == null) {
        break missingId;
      }

      id = R.id.textCurrentSongTitle;
      TextView textCurrentSongTitle = ViewBindings.findChildViewById(rootView, id);
      if (textCurrentSongTitle == null) {
        break missingId;
      }

      id = R.id.textCurrentSongTitleDuration;
      TextView textCurrentSongTitleDuration = ViewBindings.findChildViewById(rootView, id);
      if (textCurrentSongTitleDuration == null) {
        break missingId;
      }

      id = R.id.textCurrentTransmissionType;
      TextView textCurrentTransmissionType = ViewBindings.findChildViewById(rootView, id);
      if (textCurrentTransmissionType == null) {
        break missingId;
      }

      id = R.id.viewGroupSmallHeader;
      LinearLayout viewGroupSmallHeader = ViewBindings.findChildViewById(rootView, id);
      if (viewGroupSmallHeader == null) {
        break missingId;
      }

      // The separator is typed as a plain View, so any view class in the layout satisfies this
      // lookup.
      id = R.id.viewGroupSmallSeparator;
      View viewGroupSmallSeparator = ViewBindings.findChildViewById(rootView, id);
      if (viewGroupSmallSeparator == null) {
        break missingId;
      }

      // Reached only when all nineteen views were found. If the root is not a LinearLayout, this
      // cast throws ClassCastException instead of the missing-view exception.
      return new WidgetNowPlayingBinding((LinearLayout) rootView, animationView, buttonDiretta,
          buttonPlayPause, groupPositionDuration, groupProgress, imageProgramArtwork,
          imageSongArtwork, progressCurrent, sectionMenuOpen, textCurrentDuration,
          textCurrentPosition, textCurrentProgramSubtitle, textCurrentProgramTitle,
          textCurrentSongSubtitle, textCurrentSongTitle, textCurrentSongTitleDuration,
          textCurrentTransmissionType, viewGroupSmallHeader, viewGroupSmallSeparator);
    }
    // Reached only through a break. getResourceName turns the failed integer id into its full
    // resource name, so the message names the view rather than showing a number.
    String missingId = rootView.getResources().getResourceName(id);
    // The error is raised as a NullPointerException, so callers catching a different exception
    // type will not intercept a layout that lacks one of the required views.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
