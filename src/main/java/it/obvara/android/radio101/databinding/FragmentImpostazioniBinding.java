/*
 * Binds the eight views of the fragment_impostazioni layout, rooted in a LinearLayout, to typed
 * final fields. The inflate overloads build the tree from the layout resource and hand it to bind,
 * which may also be used on an existing tree. bind looks up each view in field order and either
 * returns a complete binding or throws with the resource name of the first missing id. Each
 * field's type is what the layout must declare under that id; a mismatch throws ClassCastException
 * during bind.
 */
package it.obvara.android.radio101.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.obvara.android.radio101.R;

public final class FragmentImpostazioniBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the received view to LinearLayout, so the layout root must be
   * that class or a subclass.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView buttonBack;

  @NonNull
  public final ImageView buttonCancellaNotifiche;

  /**
   * Typed as LinearLayout, so the view under this id must be a LinearLayout or subclass, whatever
   * its name suggests.
   */
  @NonNull
  public final LinearLayout buttonCookiesPolicy;

  @NonNull
  public final LinearLayout buttonImpostazioniAutoplay;

  @NonNull
  public final LinearLayout buttonPrivacyPolicy;

  /**
   * Typed as TextView; the lookup enforces that class, not a Button.
   */
  @NonNull
  public final TextView buttonSetSleepTime;

  /**
   * Uses the platform android.widget.Switch, so the layout must declare that class or a subclass
   * under this id.
   */
  @NonNull
  public final Switch switchAutoplay;

  @NonNull
  public final TextView textTitle;

  /**
   * Private; bind constructs it only after every argument has been found non-null.
   */
  private FragmentImpostazioniBinding(@NonNull LinearLayout rootView, @NonNull ImageView buttonBack,
      @NonNull ImageView buttonCancellaNotifiche, @NonNull LinearLayout buttonCookiesPolicy,
      @NonNull LinearLayout buttonImpostazioniAutoplay, @NonNull LinearLayout buttonPrivacyPolicy,
      @NonNull TextView buttonSetSleepTime, @NonNull Switch switchAutoplay,
      @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.buttonBack = buttonBack;
    this.buttonCancellaNotifiche = buttonCancellaNotifiche;
    this.buttonCookiesPolicy = buttonCookiesPolicy;
    this.buttonImpostazioniAutoplay = buttonImpostazioniAutoplay;
    this.buttonPrivacyPolicy = buttonPrivacyPolicy;
    this.buttonSetSleepTime = buttonSetSleepTime;
    this.switchAutoplay = switchAutoplay;
    this.textTitle = textTitle;
  }

  /**
   * Returns the LinearLayout that bind received, unchanged.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentImpostazioniBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the inflated root has no LayoutParams until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentImpostazioniBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the explicit addView below; the parent is given only so LayoutParams
    // can be created.
    View root = inflater.inflate(R.layout.fragment_impostazioni, parent, false);
    // attachToParent true with a null parent makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentImpostazioniBinding bind(@NonNull View rootView) {
    // Set before every lookup, so at the error path it holds the id of the view that was not
    // found.
    int id;
    missingId: {
      id = R.id.buttonBack;
      // findChildViewById searches only below rootView, so an id placed on the root view itself is
      // not found and causes the failure.
      ImageView buttonBack = ViewBindings.findChildViewById(rootView, id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.buttonCancellaNotifiche;
      ImageView buttonCancellaNotifiche = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancellaNotifiche == null) {
        break missingId;
      }

      id = R.id.buttonCookiesPolicy;
      LinearLayout buttonCookiesPolicy = ViewBindings.findChildViewById(rootView, id);
      if (buttonCookiesPolicy == null) {
        break missingId;
      }

      id = R.id.buttonImpostazioniAutoplay;
      LinearLayout buttonImpostazioniAutoplay = ViewBindings.findChildViewById(rootView, id);
      if (buttonImpostazioniAutoplay == null) {
        break missingId;
      }

      id = R.id.buttonPrivacyPolicy;
      LinearLayout buttonPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (buttonPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.buttonSetSleepTime;
      TextView buttonSetSleepTime = ViewBindings.findChildViewById(rootView, id);
      if (buttonSetSleepTime == null) {
        break missingId;
      }

      id = R.id.switchAutoplay;
      Switch switchAutoplay = ViewBindings.findChildViewById(rootView, id);
      if (switchAutoplay == null) {
        break missingId;
      }

      id = R.id.textTitle;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // Only reached after all eight lookups returned views.
      return new FragmentImpostazioniBinding((LinearLayout) rootView, buttonBack,
          buttonCancellaNotifiche, buttonCookiesPolicy, buttonImpostazioniAutoplay,
          buttonPrivacyPolicy, buttonSetSleepTime, switchAutoplay, textTitle);
    }
    // Example: if switchAutoplay is missing, the six lookups before it succeed, id equals
    // R.id.switchAutoplay, and the exception message ends with a name like
    // package:id/switchAutoplay.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
