/*
 * Binds the item_playlist layout, whose root is a CardView holding an artwork ImageView and two
 * TextViews. All three are found by id and required. Both inflate overloads end in bind. bind
 * returns the binding only when all three exist, and otherwise throws NullPointerException naming
 * the first one absent.
 */
package it.obvara.android.radio101.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.obvara.android.radio101.R;

public final class ItemPlaylistBinding implements ViewBinding {
  /**
   * The CardView root itself, returned by getRoot; the three public fields are found beneath it.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView imagePlaylistArtwork;

  @NonNull
  public final TextView textDescrizionePlaylist;

  @NonNull
  public final TextView textNomePlaylist;

  private ItemPlaylistBinding(@NonNull CardView rootView,
      @NonNull ImageView imagePlaylistArtwork, @NonNull TextView textDescrizionePlaylist,
      @NonNull TextView textNomePlaylist) {
    this.rootView = rootView;
    this.imagePlaylistArtwork = imagePlaylistArtwork;
    this.textDescrizionePlaylist = textDescrizionePlaylist;
    this.textNomePlaylist = textNomePlaylist;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPlaylistBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent: no container layout params and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPlaylistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout params. The root is added by the addView below when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_playlist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPlaylistBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The three lookups run in field order, and the first null breaks out with id left on that
    // view. The later ones are skipped, and a full match returns before the throw.
    missingId: {
      id = R.id.imagePlaylistArtwork;
      ImageView imagePlaylistArtwork = ViewBindings.findChildViewById(rootView, id);
      if (imagePlaylistArtwork == null) {
        break missingId;
      }

      id = R.id.textDescrizionePlaylist;
      TextView textDescrizionePlaylist = ViewBindings.findChildViewById(rootView, id);
      if (textDescrizionePlaylist == null) {
        break missingId;
      }

      id = R.id.textNomePlaylist;
      TextView textNomePlaylist = ViewBindings.findChildViewById(rootView, id);
      if (textNomePlaylist == null) {
        break missingId;
      }

      // Unlike the LinearLayout and ConstraintLayout bindings, this cast needs a CardView root.
      // Any other root type throws ClassCastException.
      return new ItemPlaylistBinding((CardView) rootView, imagePlaylistArtwork,
          textDescrizionePlaylist, textNomePlaylist);
    }
    // The message names the resource of the missing id in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
