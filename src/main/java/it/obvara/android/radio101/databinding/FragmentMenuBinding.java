/*
 * Holds typed references to the views of the fragment_menu layout so callers can reach them
 * without their own lookups. A binding comes either from inflate, which builds the layout and
 * hands its root to bind, or from bind on a tree that is already inflated. bind looks up nineteen
 * child ids in a fixed order and builds the object only when every one is found. Otherwise it
 * throws, naming the first id that is missing. The root must be a FrameLayout, and all fields are
 * final, so they never change after construction.
 */
package it.obvara.android.radio101.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.obvara.android.radio101.R;

public final class FragmentMenuBinding implements ViewBinding {
  /**
   * Root of the inflated tree, reachable only through getRoot; bind fills it by casting the view
   * it was given to FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Unlike most entries here this is a FrameLayout, not a TextView. If the layout gives this id to
   * a view of another type, the lookup in bind throws ClassCastException instead of the
   * missing-view exception.
   */
  @NonNull
  public final FrameLayout sectionMenuClose;

  @NonNull
  public final TextView sectionMenuConcorsi;

  @NonNull
  public final TextView sectionMenuContatti;

  @NonNull
  public final TextView sectionMenuFoto;

  @NonNull
  public final TextView sectionMenuHome;

  /**
   * This field and the next two are LinearLayout containers rather than TextViews, so text cannot
   * be set on them through these references.
   */
  @NonNull
  public final LinearLayout sectionMenuImpostazioni;

  @NonNull
  public final LinearLayout sectionMenuLogin;

  @NonNull
  public final LinearLayout sectionMenuLogout;

  @NonNull
  public final TextView sectionMenuNews;

  @NonNull
  public final TextView sectionMenuPalinsesto;

  @NonNull
  public final TextView sectionMenuPlaylist;

  @NonNull
  public final TextView sectionMenuPodcast;

  @NonNull
  public final TextView sectionMenuPreferiti;

  @NonNull
  public final TextView sectionMenuR101Tv;

  @NonNull
  public final TextView sectionMenuRepliche;

  @NonNull
  public final TextView sectionMenuSveglia;

  @NonNull
  public final TextView sectionMenuVideo;

  @NonNull
  public final TextView sectionMenuWebRadio;

  /**
   * Looked up last in bind, so it is reported as missing only when every sectionMenu view before
   * it was found.
   */
  @NonNull
  public final TextView textMenuFavouriteNum;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null; the constructor itself checks nothing.
   */
  private FragmentMenuBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout sectionMenuClose, @NonNull TextView sectionMenuConcorsi,
      @NonNull TextView sectionMenuContatti, @NonNull TextView sectionMenuFoto,
      @NonNull TextView sectionMenuHome, @NonNull LinearLayout sectionMenuImpostazioni,
      @NonNull LinearLayout sectionMenuLogin, @NonNull LinearLayout sectionMenuLogout,
      @NonNull TextView sectionMenuNews, @NonNull TextView sectionMenuPalinsesto,
      @NonNull TextView sectionMenuPlaylist, @NonNull TextView sectionMenuPodcast,
      @NonNull TextView sectionMenuPreferiti, @NonNull TextView sectionMenuR101Tv,
      @NonNull TextView sectionMenuRepliche, @NonNull TextView sectionMenuSveglia,
      @NonNull TextView sectionMenuVideo, @NonNull TextView sectionMenuWebRadio,
      @NonNull TextView textMenuFavouriteNum) {
    this.rootView = rootView;
    this.sectionMenuClose = sectionMenuClose;
    this.sectionMenuConcorsi = sectionMenuConcorsi;
    this.sectionMenuContatti = sectionMenuContatti;
    this.sectionMenuFoto = sectionMenuFoto;
    this.sectionMenuHome = sectionMenuHome;
    this.sectionMenuImpostazioni = sectionMenuImpostazioni;
    this.sectionMenuLogin = sectionMenuLogin;
    this.sectionMenuLogout = sectionMenuLogout;
    this.sectionMenuNews = sectionMenuNews;
    this.sectionMenuPalinsesto = sectionMenuPalinsesto;
    this.sectionMenuPlaylist = sectionMenuPlaylist;
    this.sectionMenuPodcast = sectionMenuPodcast;
    this.sectionMenuPreferiti = sectionMenuPreferiti;
    this.sectionMenuR101Tv = sectionMenuR101Tv;
    this.sectionMenuRepliche = sectionMenuRepliche;
    this.sectionMenuSveglia = sectionMenuSveglia;
    this.sectionMenuVideo = sectionMenuVideo;
    this.sectionMenuWebRadio = sectionMenuWebRadio;
    this.textMenuFavouriteNum = textMenuFavouriteNum;
  }

  /**
   * Narrows the return type from View to FrameLayout, which Java allows for an override, so
   * callers get the concrete root type without casting.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout parameters are not resolved against any
   * container and the view is not attached anywhere.
   */
  @NonNull
  public static FragmentMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root's layout parameters are generated from it, but attachToRoot
    // is always false. That way inflate returns the layout root itself rather than parent, and
    // attaching is done by hand below.
    View root = inflater.inflate(R.layout.fragment_menu, parent, false);
    // If attachToParent is true and parent is null, this throws NullPointerException, so callers
    // must supply a parent whenever they ask to attach.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attaching, so if a lookup fails, the inflated view has already been added
    // to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentMenuBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is not found.
    int id;
    // When a lookup fails, control jumps past the return to the throw below with id still holding
    // the failed id. For example, if sectionMenuFoto is absent, id is R.id.sectionMenuFoto and the
    // three views already found are discarded.
    missingId: {
      id = R.id.sectionMenuClose;
      // findChildViewById searches only the descendants of rootView, not rootView itself, so a
      // root that carries one of these ids does not satisfy the lookup.
      FrameLayout sectionMenuClose = ViewBindings.findChildViewById(rootView, id);
      if (sectionMenuClose == null) {
        break missingId;
      }

      id = R.id.sectionMenuConcorsi;
      TextView sectionMenuConcorsi = ViewBindings.findChildViewById(rootView, id);
      if (sectionMenuConcorsi == null) {
        break missingId;
      }

      id = R.id.sectionMenuContatti;
      TextView sectionMenuContatti = ViewBindings.findChildViewById(rootView, id);
      if (sectionMenuContatti == null) {
        break missingId;
      }

      id = R.id.sectionMenuFoto;
      TextView sectionMenuFoto = ViewBindings.findChildViewById(rootView, id);
      if (sectionMenuFoto == null) {
        break missingId;
      }

      id = R.id.sectionMenuHome;
      TextView sectionMenuHome = ViewBindings.findChildViewById(rootView, id);
      if (sectionMenuHome == null) {
        break missingId;
      }

      id = R.id.sectionMenuImpostazioni;
      LinearLayout sectionMenuImpostazioni = ViewBindings.findChildViewById(rootView, id);
      if (sectionMenuImpostazioni == null) {
        break missingId;
      }

      id = R.id.sectionMenuLogin;
      LinearLayout sectionMenuLogin = ViewBindings.findChildViewById(rootView, id);
      if (sectionMenuLogin == null) {
        break missingId;
      }

      id = R.id.sectionMenuLogout;
      LinearLayout sectionMenuLogout = ViewBindings.findChildViewById(rootView, id);
      if (sectionMenuLogout == null) {
        break missingId;
      }

      id = R.id.sectionMenuNews;
      TextView sectionMenuNews = ViewBindings.findChildViewById(rootView, id);
      if (sectionMenuNews == null) {
        break missingId;
      }

      id = R.id.sectionMenuPalinsesto;
      TextView sectionMenuPalinsesto = ViewBindings.findChildViewById(rootView, id);
      if (sectionMenuPalinsesto == null) {
        break missingId;
      }

      id = R.id.sectionMenuPlaylist;
      TextView sectionMenuPlaylist = ViewBindings.findChildViewById(rootView, id);
      if (sectionMenuPlaylist == null) {
        break missingId;
      }

      id = R.id.sectionMenuPodcast;
      TextView sectionMenuPodcast = ViewBindings.findChildViewById(rootView, id);
      if (sectionMenuPodcast == null) {
        break missingId;
      }

      id = R.id.sectionMenuPreferiti;
      TextView sectionMenuPreferiti = ViewBindings.findChildViewById(rootView, id);
      if (sectionMenuPreferiti == null) {
        break missingId;
      }

      id = R.id.sectionMenuR101Tv;
      TextView sectionMenuR101Tv = ViewBindings.findChildViewById(rootView, id);
      if (sectionMenuR101Tv == null) {
        break missingId;
      }

      id = R.id.sectionMenuRepliche;
      TextView sectionMenuRepliche = ViewBindings.findChildViewById(rootView, id);
      if (sectionMenuRepliche == null) {
        break missingId;
      }

      id = R.id.sectionMenuSveglia;
      TextView sectionMenuSveglia = ViewBindings.findChildViewById(rootView, id);
      if (sectionMenuSveglia == null) {
        break missingId;
      }

      id = R.id.sectionMenuVideo;
      TextView sectionMenuVideo = ViewBindings.findChildViewById(rootView, id);
      if (sectionMenuVideo == null) {
        break missingId;
      }

      id = R.id.sectionMenuWebRadio;
      TextView sectionMenuWebRadio = ViewBindings.findChildViewById(rootView, id);
      if (sectionMenuWebRadio == null) {
        break missingId;
      }

      id = R.id.textMenuFavouriteNum;
      TextView textMenuFavouriteNum = ViewBindings.findChildViewById(rootView, id);
      if (textMenuFavouriteNum == null) {
        break missingId;
      }

      // The cast assumes the layout root is a FrameLayout; any other view type passed to bind
      // throws ClassCastException here, even after every lookup succeeded.
      return new FragmentMenuBinding((FrameLayout) rootView, sectionMenuClose, sectionMenuConcorsi,
          sectionMenuContatti, sectionMenuFoto, sectionMenuHome, sectionMenuImpostazioni,
          sectionMenuLogin, sectionMenuLogout, sectionMenuNews, sectionMenuPalinsesto,
          sectionMenuPlaylist, sectionMenuPodcast, sectionMenuPreferiti, sectionMenuR101Tv,
          sectionMenuRepliche, sectionMenuSveglia, sectionMenuVideo, sectionMenuWebRadio,
          textMenuFavouriteNum);
    }
    // Turns the numeric id into its full resource name in package:type/entry form, so the message
    // names the view instead of showing a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Reported as NullPointerException, the same exception type a caller would get by
    // dereferencing a view that is not there.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
