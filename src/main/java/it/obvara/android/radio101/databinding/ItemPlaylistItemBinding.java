/*
 * Holds typed references to the views of the item_playlist_item layout, so callers reach them
 * without repeated id lookups. Either inflate overload builds the view tree and hands it to bind.
 * bind looks up each of the eleven child ids in a fixed order and stops at the first one that is
 * absent, reporting it. When all are found, it passes them with the root to the private
 * constructor. Because only bind creates instances, every public field refers to a view found
 * under the root, and getRoot returns that root typed as a LinearLayout.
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

public final class ItemPlaylistItemBinding implements ViewBinding {
  /**
   * The root of the inflated tree is kept private, so callers reach it only through getRoot, typed
   * as the LinearLayout the cast in bind guarantees.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView buttonBuy;

  @NonNull
  public final LinearLayout buttonOpenPlaylist;

  @NonNull
  public final ImageView buttonPlaylistShare;

  @NonNull
  public final CardView card;

  @NonNull
  public final LinearLayout groupButtonBuy;

  @NonNull
  public final ImageView imageHistogram;

  @NonNull
  public final ImageView imagePlaylistSongArtwork;

  @NonNull
  public final TextView textPlaylistNumber;

  @NonNull
  public final TextView textPlaylistSongDuration;

  @NonNull
  public final TextView textPlaylistSongSubtitle;

  @NonNull
  public final TextView textPlaylistSongTitle;

  /**
   * Only bind calls this, and only after every lookup succeeded, so no argument arrives here as
   * null.
   */
  private ItemPlaylistItemBinding(@NonNull LinearLayout rootView, @NonNull TextView buttonBuy,
      @NonNull LinearLayout buttonOpenPlaylist, @NonNull ImageView buttonPlaylistShare,
      @NonNull CardView card, @NonNull LinearLayout groupButtonBuy,
      @NonNull ImageView imageHistogram, @NonNull ImageView imagePlaylistSongArtwork,
      @NonNull TextView textPlaylistNumber, @NonNull TextView textPlaylistSongDuration,
      @NonNull TextView textPlaylistSongSubtitle, @NonNull TextView textPlaylistSongTitle) {
    this.rootView = rootView;
    this.buttonBuy = buttonBuy;
    this.buttonOpenPlaylist = buttonOpenPlaylist;
    this.buttonPlaylistShare = buttonPlaylistShare;
    this.card = card;
    this.groupButtonBuy = groupButtonBuy;
    this.imageHistogram = imageHistogram;
    this.imagePlaylistSongArtwork = imagePlaylistSongArtwork;
    this.textPlaylistNumber = textPlaylistNumber;
    this.textPlaylistSongDuration = textPlaylistSongDuration;
    this.textPlaylistSongSubtitle = textPlaylistSongSubtitle;
    this.textPlaylistSongTitle = textPlaylistSongTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPlaylistItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the inflater ignores the root's layout_ attributes; use the
    // three-argument form when the row is going into a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPlaylistItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params for the root
    // from that parent while leaving the view detached, so attaching is a separate step below.
    View root = inflater.inflate(R.layout.item_playlist_item, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, because it is dereferenced here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPlaylistItemBinding bind(@NonNull View rootView) {
    // id is assigned before each lookup, so when a lookup fails and the block is left, id still
    // names the view that was not found.
    int id;
    // Every break jumps past the return to the error path; reaching the return means all eleven
    // lookups succeeded.
    missingId: {
      id = R.id.buttonBuy;
      TextView buttonBuy = ViewBindings.findChildViewById(rootView, id);
      if (buttonBuy == null) {
        break missingId;
      }

      id = R.id.buttonOpenPlaylist;
      LinearLayout buttonOpenPlaylist = ViewBindings.findChildViewById(rootView, id);
      if (buttonOpenPlaylist == null) {
        break missingId;
      }

      id = R.id.buttonPlaylistShare;
      ImageView buttonPlaylistShare = ViewBindings.findChildViewById(rootView, id);
      if (buttonPlaylistShare == null) {
        break missingId;
      }

      id = R.id.card;
      CardView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.groupButtonBuy;
      LinearLayout groupButtonBuy = ViewBindings.findChildViewById(rootView, id);
      if (groupButtonBuy == null) {
        break missingId;
      }

      id = R.id.imageHistogram;
      ImageView imageHistogram = ViewBindings.findChildViewById(rootView, id);
      if (imageHistogram == null) {
        break missingId;
      }

      id = R.id.imagePlaylistSongArtwork;
      ImageView imagePlaylistSongArtwork = ViewBindings.findChildViewById(rootView, id);
      if (imagePlaylistSongArtwork == null) {
        break missingId;
      }

      id = R.id.textPlaylistNumber;
      TextView textPlaylistNumber = ViewBindings.findChildViewById(rootView, id);
      if (textPlaylistNumber == null) {
        break missingId;
      }

      id = R.id.textPlaylistSongDuration;
      TextView textPlaylistSongDuration = ViewBindings.findChildViewById(rootView, id);
      if (textPlaylistSongDuration == null) {
        break missingId;
      }

      id = R.id.textPlaylistSongSubtitle;
      TextView textPlaylistSongSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (textPlaylistSongSubtitle == null) {
        break missingId;
      }

      id = R.id.textPlaylistSongTitle;
      TextView textPlaylistSongTitle = ViewBindings.findChildViewById(rootView, id);
      if (textPlaylistSongTitle == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a LinearLayout; any other root type
      // fails here with ClassCastException.
      return new ItemPlaylistItemBinding((LinearLayout) rootView, buttonBuy, buttonOpenPlaylist,
          buttonPlaylistShare, card, groupButtonBuy, imageHistogram, imagePlaylistSongArtwork,
          textPlaylistNumber, textPlaylistSongDuration, textPlaylistSongSubtitle,
          textPlaylistSongTitle);
    }
    // Reached only through a break. Example: if buttonBuy and buttonOpenPlaylist are found but
    // buttonPlaylistShare is not, id holds R.id.buttonPlaylistShare, and the message ends with its
    // full resource name in package:id/buttonPlaylistShare form. Only the first absent id in
    // lookup order is reported, even if later ones are missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
