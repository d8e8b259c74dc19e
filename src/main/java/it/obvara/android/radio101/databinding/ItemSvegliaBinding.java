/*
 * Binds the item_sveglia layout to ten required child views: an edit row, an enable switch, seven
 * day labels textDay0 to textDay6, and a time label. The root is a LinearLayout. inflate builds
 * the tree and delegates to bind. bind looks the ids up in order and either throws naming the
 * first one absent or calls the private constructor, so every field of a returned instance is
 * non-null.
 */
package it.obvara.android.radio101.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.obvara.android.radio101.R;

public final class ItemSvegliaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout buttonEditSveglia;

  @NonNull
  public final Switch switchSvegliaEnable;

  /**
   * The seven day labels are separate fields rather than an array, each looked up and checked on
   * its own in bind.
   */
  @NonNull
  public final TextView textDay0;

  @NonNull
  public final TextView textDay1;

  @NonNull
  public final TextView textDay2;

  @NonNull
  public final TextView textDay3;

  @NonNull
  public final TextView textDay4;

  @NonNull
  public final TextView textDay5;

  @NonNull
  public final TextView textDay6;

  @NonNull
  public final TextView textSvegliaTime;

  /**
   * This is called only by bind, after all ten lookups succeeded.
   */
  private ItemSvegliaBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout buttonEditSveglia, @NonNull Switch switchSvegliaEnable,
      @NonNull TextView textDay0, @NonNull TextView textDay1, @NonNull TextView textDay2,
      @NonNull TextView textDay3, @NonNull TextView textDay4, @NonNull TextView textDay5,
      @NonNull TextView textDay6, @NonNull TextView textSvegliaTime) {
    this.rootView = rootView;
    this.buttonEditSveglia = buttonEditSveglia;
    this.switchSvegliaEnable = switchSvegliaEnable;
    this.textDay0 = textDay0;
    this.textDay1 = textDay1;
    this.textDay2 = textDay2;
    this.textDay3 = textDay3;
    this.textDay4 = textDay4;
    this.textDay5 = textDay5;
    this.textDay6 = textDay6;
    this.textSvegliaTime = textSvegliaTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSvegliaBinding inflate(@NonNull LayoutInflater inflater) {
    // The parent is null, so the root's layout_ attributes are ignored by the inflater.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSvegliaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false yields layout params from it without attaching; attachToParent
    // true then requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.item_sveglia, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSvegliaBinding bind(@NonNull View rootView) {
    // The id is stored before each lookup, so the id of the failing view survives the break.
    int id;
    missingId: {
      id = R.id.buttonEditSveglia;
      LinearLayout buttonEditSveglia = ViewBindings.findChildViewById(rootView, id);
      if (buttonEditSveglia == null) {
        break missingId;
      }

      id = R.id.switchSvegliaEnable;
      // The assignment casts the found view to Switch, so a view with this id but another class
      // fails with ClassCastException.
      Switch switchSvegliaEnable = ViewBindings.findChildViewById(rootView, id);
      if (switchSvegliaEnable == null) {
        break missingId;
      }

      // The day labels are checked in index order, 0 through 6, so if several are missing, the
      // lowest index is the one reported.
      id = R.id.textDay0;
      TextView textDay0 = ViewBindings.findChildViewById(rootView, id);
      if (textDay0 == null) {
        break missingId;
      }

      id = R.id.textDay1;
      TextView textDay1 = ViewBindings.findChildViewById(rootView, id);
      if (textDay1 == null) {
        break missingId;
      }

      id = R.id.textDay2;
      TextView textDay2 = ViewBindings.findChildViewById(rootView, id);
      if (textDay2 == null) {
        break missingId;
      }

      id = R.id.textDay3;
      TextView textDay3 = ViewBindings.findChildViewById(rootView, id);
      if (textDay3 == null) {
        break missingId;
      }

      id = R.id.textDay4;
      TextView textDay4 = ViewBindings.findChildViewById(rootView, id);
      if (textDay4 == null) {
        break missingId;
      }

      id = R.id.textDay5;
      TextView textDay5 = ViewBindings.findChildViewById(rootView, id);
      if (textDay5 == null) {
        break missingId;
      }

      id = R.id.textDay6;
      TextView textDay6 = ViewBindings.findChildViewById(rootView, id);
      if (textDay6 == null) {
        break missingId;
      }

      id = R.id.textSvegliaTime;
      TextView textSvegliaTime = ViewBindings.findChildViewById(rootView, id);
      if (textSvegliaTime == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ItemSvegliaBinding((LinearLayout) rootView, buttonEditSveglia,
          switchSvegliaEnable, textDay0, textDay1, textDay2, textDay3, textDay4, textDay5, textDay6,
          textSvegliaTime);
    }
    // Example: if textDay0 to textDay2 are found but textDay3 is not, the message ends with the
    // package:id/textDay3 resource name, and textDay4 onward are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
