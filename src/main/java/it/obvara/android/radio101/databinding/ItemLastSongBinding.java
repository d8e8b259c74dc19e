/*
 * Binds the item_last_song layout, whose PercentContainer root is exposed twice: through getRoot
 * and through the percentContainer field. Seven other views (two like/share images, the song
 * layout, the icon group, the artwork and two texts) are found by id. bind throws
 * NullPointerException naming the first one missing. Both inflate overloads build the tree and end
 * in bind.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.obvara.android.radio101.R;
import it.mediaset.radiomodule.view.PercentContainer;

public final class ItemLastSongBinding implements ViewBinding {
  @NonNull
  private final PercentContainer rootView;

  @NonNull
  public final ImageView buttonBannerLike;

  @NonNull
  public final ImageView buttonBannerShare;

  /**
   * A LinearLayout rather than a Button, so any click handling is set on the layout itself.
   */
  @NonNull
  public final LinearLayout buttonSong;

  @NonNull
  public final LinearLayout groupIcons;

  @NonNull
  public final ImageView imageSongArtwork;

  /**
   * Always the same object as rootView. bind takes it from the root instead of looking it up, so
   * it can never cause a missing-view error.
   */
  @NonNull
  public final PercentContainer percentContainer;

  @NonNull
  public final TextView textSongArtist;

  @NonNull
  public final TextView textSongName;

  private ItemLastSongBinding(@NonNull PercentContainer rootView,
      @NonNull ImageView buttonBannerLike, @NonNull ImageView buttonBannerShare,
      @NonNull LinearLayout buttonSong, @NonNull LinearLayout groupIcons,
      @NonNull ImageView imageSongArtwork, @NonNull PercentContainer percentContainer,
      @NonNull TextView textSongArtist, @NonNull TextView textSongName) {
    this.rootView = rootView;
    this.buttonBannerLike = buttonBannerLike;
    this.buttonBannerShare = buttonBannerShare;
    this.buttonSong = buttonSong;
    this.groupIcons = groupIcons;
    this.imageSongArtwork = imageSongArtwork;
    this.percentContainer = percentContainer;
    this.textSongArtist = textSongArtist;
    this.textSongName = textSongName;
  }

  @Override
  @NonNull
  public PercentContainer getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLastSongBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root is neither given container layout params nor attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLastSongBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params. The root is attached by the addView below when
    // attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.item_last_song, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLastSongBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookups follow field order, and the first null breaks out with id still set to that view's
    // id, skipping the rest. A full match returns inside the block, so the throw runs only on a
    // miss.
    missingId: {
      id = R.id.buttonBannerLike;
      ImageView buttonBannerLike = ViewBindings.findChildViewById(rootView, id);
      if (buttonBannerLike == null) {
        break missingId;
      }

      id = R.id.buttonBannerShare;
      ImageView buttonBannerShare = ViewBindings.findChildViewById(rootView, id);
      if (buttonBannerShare == null) {
        break missingId;
      }

      id = R.id.buttonSong;
      LinearLayout buttonSong = ViewBindings.findChildViewById(rootView, id);
      if (buttonSong == null) {
        break missingId;
      }

      id = R.id.groupIcons;
      LinearLayout groupIcons = ViewBindings.findChildViewById(rootView, id);
      if (groupIcons == null) {
        break missingId;
      }

      id = R.id.imageSongArtwork;
      ImageView imageSongArtwork = ViewBindings.findChildViewById(rootView, id);
      if (imageSongArtwork == null) {
        break missingId;
      }

      // Taken from the root itself, not searched by id. id still holds imageSongArtwork here, but
      // it is overwritten by the next lookup before any later break could report it.
      PercentContainer percentContainer = (PercentContainer) rootView;

      id = R.id.textSongArtist;
      TextView textSongArtist = ViewBindings.findChildViewById(rootView, id);
      if (textSongArtist == null) {
        break missingId;
      }

      id = R.id.textSongName;
      TextView textSongName = ViewBindings.findChildViewById(rootView, id);
      if (textSongName == null) {
        break missingId;
      }

      // The first argument and percentContainer are the same cast root, so both fields point at
      // one view. A root of another type throws ClassCastException.
      return new ItemLastSongBinding((PercentContainer) rootView, buttonBannerLike,
          buttonBannerShare, buttonSong, groupIcons, imageSongArtwork, percentContainer,
          textSongArtist, textSongName);
    }
    // The message names the resource of the last id tried, which is the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
