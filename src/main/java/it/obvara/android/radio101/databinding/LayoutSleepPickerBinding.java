/*
 * Binds the layout_sleep_picker layout: a ScrollView root holding ten text views, nine whose names
 * carry a number from 5 to 240 and one named Off. The fields are typed as TextView even though
 * their names begin with button. Instances are built only by bind, which the inflate overloads
 * call after inflating. bind finds every view by id and throws a NullPointerException naming the
 * first absent one, so callers either get all ten views or none.
 */
package it.obvara.android.radio101.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.obvara.android.radio101.R;

public final class LayoutSleepPickerBinding implements ViewBinding {
  /**
   * bind casts the view it receives to ScrollView; a layout whose root has another type fails
   * there with ClassCastException.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView buttonSleep10;

  @NonNull
  public final TextView buttonSleep120;

  @NonNull
  public final TextView buttonSleep15;

  @NonNull
  public final TextView buttonSleep180;

  @NonNull
  public final TextView buttonSleep240;

  @NonNull
  public final TextView buttonSleep30;

  @NonNull
  public final TextView buttonSleep45;

  @NonNull
  public final TextView buttonSleep5;

  @NonNull
  public final TextView buttonSleep60;

  @NonNull
  public final TextView buttonSleepOff;

  /**
   * Fields and parameters are ordered by name as text, not by number, so buttonSleep10 comes
   * before buttonSleep5. When adding an option, keep this order matched with the call in bind,
   * because every parameter has the same type and a swap would still compile.
   */
  private LayoutSleepPickerBinding(@NonNull ScrollView rootView, @NonNull TextView buttonSleep10,
      @NonNull TextView buttonSleep120, @NonNull TextView buttonSleep15,
      @NonNull TextView buttonSleep180, @NonNull TextView buttonSleep240,
      @NonNull TextView buttonSleep30, @NonNull TextView buttonSleep45,
      @NonNull TextView buttonSleep5, @NonNull TextView buttonSleep60,
      @NonNull TextView buttonSleepOff) {
    this.rootView = rootView;
    this.buttonSleep10 = buttonSleep10;
    this.buttonSleep120 = buttonSleep120;
    this.buttonSleep15 = buttonSleep15;
    this.buttonSleep180 = buttonSleep180;
    this.buttonSleep240 = buttonSleep240;
    this.buttonSleep30 = buttonSleep30;
    this.buttonSleep45 = buttonSleep45;
    this.buttonSleep5 = buttonSleep5;
    this.buttonSleep60 = buttonSleep60;
    this.buttonSleepOff = buttonSleepOff;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSleepPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSleepPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params, and false defers attaching to the addView below,
    // which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_sleep_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSleepPickerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // Lookups follow the same text order, so buttonSleep120 is checked before buttonSleep15, and
    // buttonSleep5 after buttonSleep45. If buttonSleep15 and buttonSleep5 are both missing, the
    // break at buttonSleep15 comes first and the message names only that id.
    missingId: {
      id = R.id.buttonSleep10;
      TextView buttonSleep10 = ViewBindings.findChildViewById(rootView, id);
      if (buttonSleep10 == null) {
        break missingId;
      }

      id = R.id.buttonSleep120;
      TextView buttonSleep120 = ViewBindings.findChildViewById(rootView, id);
      if (buttonSleep120 == null) {
        break missingId;
      }

      id = R.id.buttonSleep15;
      TextView buttonSleep15 = ViewBindings.findChildViewById(rootView, id);
      if (buttonSleep15 == null) {
        break missingId;
      }

      id = R.id.buttonSleep180;
      TextView buttonSleep180 = ViewBindings.findChildViewById(rootView, id);
      if (buttonSleep180 == null) {
        break missingId;
      }

      id = R.id.buttonSleep240;
      TextView buttonSleep240 = ViewBindings.findChildViewById(rootView, id);
      if (buttonSleep240 == null) {
        break missingId;
      }

      id = R.id.buttonSleep30;
      TextView buttonSleep30 = ViewBindings.findChildViewById(rootView, id);
      if (buttonSleep30 == null) {
        break missingId;
      }

      id = R.id.buttonSleep45;
      TextView buttonSleep45 = ViewBindings.findChildViewById(rootView, id);
      if (buttonSleep45 == null) {
        break missingId;
      }

      id = R.id.buttonSleep5;
      TextView buttonSleep5 = ViewBindings.findChildViewById(rootView, id);
      if (buttonSleep5 == null) {
        break missingId;
      }

      id = R.id.buttonSleep60;
      TextView buttonSleep60 = ViewBindings.findChildViewById(rootView, id);
      if (buttonSleep60 == null) {
        break missingId;
      }

      id = R.id.buttonSleepOff;
      TextView buttonSleepOff = ViewBindings.findChildViewById(rootView, id);
      if (buttonSleepOff == null) {
        break missingId;
      }

      // Reached only when all ten lookups have returned non-null views.
      return new LayoutSleepPickerBinding((ScrollView) rootView, buttonSleep10, buttonSleep120,
          buttonSleep15, buttonSleep180, buttonSleep240, buttonSleep30, buttonSleep45, buttonSleep5,
          buttonSleep60, buttonSleepOff);
    }
    // id still holds the lookup that failed, and getResourceName turns it into a
    // package:type/entry string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
