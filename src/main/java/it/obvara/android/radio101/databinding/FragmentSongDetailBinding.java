/*
 * Binds the fragment_song_detail layout, whose root is a FrameLayout rather than the LinearLayout
 * used by the section bindings. Eight required child views are resolved by id and kept in final
 * fields: three ImageViews, one LinearLayout and four TextViews. Callers inflate through this
 * class or pass a ready view to bind. bind fills every field before it builds the object, or
 * throws on the first id it cannot find. getRoot returns the FrameLayout type directly, so callers
 * need no cast.
 */
package it.obvara.android.radio101.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.obvara.android.radio101.R;

public final class FragmentSongDetailBinding implements ViewBinding {
  /**
   * Kept private and handed out only through getRoot.
   */
  private final FrameLayout rootView;

  public final ImageView buttonAlert;

  public final ImageView buttonShare;

  public final LinearLayout groupSongDetailInfo;

  public final ImageView imageSongArtwork;

  public final TextView textAlbumArtist;

  public final TextView textAlbumName;

  public final TextView textAlbumYear;

  public final TextView textSongName;

  /**
   * Private, so construction always goes through bind's null checks.
   */
  private FragmentSongDetailBinding(FrameLayout rootView, ImageView buttonAlert,
      ImageView buttonShare, LinearLayout groupSongDetailInfo, ImageView imageSongArtwork,
      TextView textAlbumArtist, TextView textAlbumName, TextView textAlbumYear,
      TextView textSongName) {
    this.rootView = rootView;
    this.buttonAlert = buttonAlert;
    this.buttonShare = buttonShare;
    this.groupSongDetailInfo = groupSongDetailInfo;
    this.imageSongArtwork = imageSongArtwork;
    this.textAlbumArtist = textAlbumArtist;
    this.textAlbumName = textAlbumName;
    this.textAlbumYear = textAlbumYear;
    this.textSongName = textSongName;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static FragmentSongDetailBinding inflate(LayoutInflater inflater) {
    // With no container, the inflated root is detached and its layout params are not set from a
    // parent.
    return inflate(inflater, null, false);
  }

  public static FragmentSongDetailBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent shapes the root's layout params while the inflater is told not to attach. The
    // single addView below attaches it when the flag is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_song_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentSongDetailBinding bind(View rootView) {
    // Stops at the first missing view; its id is reported below.
    int id;
    missingId: {
      id = R.id.buttonAlert;
      // Lookups run in field order: buttonAlert, buttonShare, groupSongDetailInfo,
      // imageSongArtwork, then the four text views.
      ImageView buttonAlert = ViewBindings.findChildViewById(rootView, id);
      if (buttonAlert == null) {
        break missingId;
      }

      id = R.id.buttonShare;
      ImageView buttonShare = ViewBindings.findChildViewById(rootView, id);
      if (buttonShare == null) {
        break missingId;
      }

      id = R.id.groupSongDetailInfo;
      LinearLayout groupSongDetailInfo = ViewBindings.findChildViewById(rootView, id);
      if (groupSongDetailInfo == null) {
        break missingId;
      }

      // Three of the eight views are ImageViews under different ids. Each id is looked up on its
      // own, so a view bound to the wrong id still passes the null check.
      id = R.id.imageSongArtwork;
      ImageView imageSongArtwork = ViewBindings.findChildViewById(rootView, id);
      if (imageSongArtwork == null) {
        break missingId;
      }

      id = R.id.textAlbumArtist;
      TextView textAlbumArtist = ViewBindings.findChildViewById(rootView, id);
      if (textAlbumArtist == null) {
        break missingId;
      }

      id = R.id.textAlbumName;
      TextView textAlbumName = ViewBindings.findChildViewById(rootView, id);
      if (textAlbumName == null) {
        break missingId;
      }

      // If the album year view is absent, control breaks here after five successful lookups, and
      // textSongName is never searched.
      id = R.id.textAlbumYear;
      TextView textAlbumYear = ViewBindings.findChildViewById(rootView, id);
      if (textAlbumYear == null) {
        break missingId;
      }

      id = R.id.textSongName;
      TextView textSongName = ViewBindings.findChildViewById(rootView, id);
      if (textSongName == null) {
        break missingId;
      }

      // The cast needs a FrameLayout root. Any other root type throws ClassCastException even when
      // all eight views exist.
      return new FragmentSongDetailBinding((FrameLayout) rootView, buttonAlert, buttonShare,
          groupSongDetailInfo, imageSongArtwork, textAlbumArtist, textAlbumName, textAlbumYear,
          textSongName);
    }
    // Converts the id left over from the failed lookup into its package:type/entry name for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
