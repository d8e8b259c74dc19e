/*
 * Binds the views of the fragment_home_programma layout, rooted in a FrameLayout, to twelve typed
 * final fields. The inflate overloads create the tree from the layout resource and delegate to
 * bind; bind can also wrap a tree that is already inflated. bind resolves every child in field
 * order and builds the object only after all are found, otherwise it throws naming the first
 * missing id. Several fields use custom view classes, so the layout must declare those exact
 * classes or subclasses under these ids.
 */
package it.obvara.android.radio101.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.obvara.android.radio101.R;
import it.obvara.android.radio101.view.ParallaxImageView;
import it.obvara.android.radio101.view.R101SuperTextViewBlack40;
import it.mediaset.radiomodule.view.fornarecycler.EnhancedRecyclerViewV2;

public final class FragmentHomeProgrammaBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot; bind casts the passed view to FrameLayout, so any other
   * root class throws ClassCastException after the child lookups.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView buttonShareMain;

  @NonNull
  public final ImageView buttonSms;

  @NonNull
  public final ImageView buttonTv;

  @NonNull
  public final ParallaxImageView imageHome;

  @NonNull
  public final ImageView imageLogo;

  @NonNull
  public final EnhancedRecyclerViewV2 recycler;

  @NonNull
  public final TextView textConduttori;

  @NonNull
  public final TextView textOrari;

  @NonNull
  public final R101SuperTextViewBlack40 textTitle;

  @NonNull
  public final ToggleButton toggleAlertMain;

  @NonNull
  public final ToggleButton toggleFavouriteMain;

  /**
   * Typed as plain View, so any view class under this id satisfies the lookup and only its
   * presence is checked.
   */
  @NonNull
  public final View viewSpaceForHeaders;

  /**
   * Only bind calls this, after confirming each of the twelve views is non-null.
   */
  private FragmentHomeProgrammaBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView buttonShareMain, @NonNull ImageView buttonSms,
      @NonNull ImageView buttonTv, @NonNull ParallaxImageView imageHome,
      @NonNull ImageView imageLogo, @NonNull EnhancedRecyclerViewV2 recycler,
      @NonNull TextView textConduttori, @NonNull TextView textOrari,
      @NonNull R101SuperTextViewBlack40 textTitle, @NonNull ToggleButton toggleAlertMain,
      @NonNull ToggleButton toggleFavouriteMain, @NonNull View viewSpaceForHeaders) {
    this.rootView = rootView;
    this.buttonShareMain = buttonShareMain;
    this.buttonSms = buttonSms;
    this.buttonTv = buttonTv;
    this.imageHome = imageHome;
    this.imageLogo = imageLogo;
    this.recycler = recycler;
    this.textConduttori = textConduttori;
    this.textOrari = textOrari;
    this.textTitle = textTitle;
    this.toggleAlertMain = toggleAlertMain;
    this.toggleFavouriteMain = toggleFavouriteMain;
    this.viewSpaceForHeaders = viewSpaceForHeaders;
  }

  /**
   * Gives back the view bind was given, typed as FrameLayout.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent and no attaching, so the root's layout_* attributes are not turned into
   * LayoutParams here.
   */
  @NonNull
  public static FragmentHomeProgrammaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeProgrammaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the inflater from attaching; the parent only supplies LayoutParams, and
    // attaching happens explicitly below.
    View root = inflater.inflate(R.layout.fragment_home_programma, parent, false);
    // A true flag with a null parent fails here with a NullPointerException, so callers must pass
    // a parent whenever they ask to attach.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeProgrammaBinding bind(@NonNull View rootView) {
    // Updated before each lookup so that, after a break, it still names the view that was not
    // found.
    int id;
    // Every failed lookup breaks out of this block to the shared error code, skipping the
    // constructor call.
    missingId: {
      id = R.id.buttonShareMain;
      // The lookup covers only views below rootView; a view with this id but an incompatible class
      // throws ClassCastException at this assignment instead of yielding null.
      ImageView buttonShareMain = ViewBindings.findChildViewById(rootView, id);
      if (buttonShareMain == null) {
        break missingId;
      }

      id = R.id.buttonSms;
      ImageView buttonSms = ViewBindings.findChildViewById(rootView, id);
      if (buttonSms == null) {
        break missingId;
      }

      id = R.id.buttonTv;
      ImageView buttonTv = ViewBindings.findChildViewById(rootView, id);
      if (buttonTv == null) {
        break missingId;
      }

      id = R.id.imageHome;
      ParallaxImageView imageHome = ViewBindings.findChildViewById(rootView, id);
      if (imageHome == null) {
        break missingId;
      }

      id = R.id.imageLogo;
      ImageView imageLogo = ViewBindings.findChildViewById(rootView, id);
      if (imageLogo == null) {
        break missingId;
      }

      id = R.id.recycler;
      EnhancedRecyclerViewV2 recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.textConduttori;
      TextView textConduttori = ViewBindings.findChildViewById(rootView, id);
      if (textConduttori == null) {
        break missingId;
      }

      id = R.id.textOrari;
      TextView textOrari = ViewBindings.findChildViewById(rootView, id);
      if (textOrari == null) {
        break missingId;
      }

      id = R.id.textTitle;
      R101SuperTextViewBlack40 textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.toggleAlertMain;
      ToggleButton toggleAlertMain = ViewBindings.findChildViewById(rootView, id);
      if (toggleAlertMain == null) {
        break missingId;
      }

      id = R.id.toggleFavouriteMain;
      ToggleButton toggleFavouriteMain = ViewBindings.findChildViewById(rootView, id);
      if (toggleFavouriteMain == null) {
        break missingId;
      }

      id = R.id.viewSpaceForHeaders;
      View viewSpaceForHeaders = ViewBindings.findChildViewById(rootView, id);
      if (viewSpaceForHeaders == null) {
        break missingId;
      }

      // Runs only when none of the twelve lookups broke out of the block.
      return new FragmentHomeProgrammaBinding((FrameLayout) rootView, buttonShareMain, buttonSms,
          buttonTv, imageHome, imageLogo, recycler, textConduttori, textOrari, textTitle,
          toggleAlertMain, toggleFavouriteMain, viewSpaceForHeaders);
    }
    // Example: if toggleAlertMain is absent, the nine lookups before it succeed, id is
    // R.id.toggleAlertMain, and the message ends with a name like package:id/toggleAlertMain.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
