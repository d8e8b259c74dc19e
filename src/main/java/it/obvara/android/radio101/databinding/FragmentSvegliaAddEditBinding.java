/*
 * Binds the fragment_sveglia_add_edit layout: a FrameLayout root with fourteen required views,
 * kept in final fields for the screen's controls. These are a back control, a time-edit group,
 * remove and save buttons, seven numbered day checkboxes, a loading screen, a RecyclerView and a
 * time TextView. The inflate overloads pass the inflated root to bind. bind looks up the fourteen
 * ids one at a time and returns an instance only when none is missing, so callers can use every
 * field without null checks. On the first missing id, bind throws a NullPointerException naming
 * that id's resource entry.
 */
package it.obvara.android.radio101.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.obvara.android.radio101.R;
import it.obvara.android.radio101.view.LoadingProgressScreen;

public final class FragmentSvegliaAddEditBinding implements ViewBinding {
  /**
   * Private root, returned as a FrameLayout by getRoot.
   */
  private final FrameLayout rootView;

  public final ImageView buttonBack;

  /**
   * Despite its name, buttonEditTime is typed as a LinearLayout, so only View and LinearLayout
   * methods are available on it without a cast.
   */
  public final LinearLayout buttonEditTime;

  public final Button buttonRemove;

  public final Button buttonSave;

  /**
   * Seven CheckBox fields, numbered 0 to 6, each bound to its own id. They are separate fields
   * rather than an array, so code that loops over them must list them by name.
   */
  public final CheckBox checkboxDay0;

  public final CheckBox checkboxDay1;

  public final CheckBox checkboxDay2;

  public final CheckBox checkboxDay3;

  public final CheckBox checkboxDay4;

  public final CheckBox checkboxDay5;

  public final CheckBox checkboxDay6;

  public final LoadingProgressScreen loadingProgressScreen;

  public final RecyclerView recyclerRadio;

  public final TextView textSvegliaTime;

  /**
   * Private, with fourteen view arguments in the same order as bind finds them. Adding a view to
   * the layout means extending this list, the fields and bind together.
   */
  private FragmentSvegliaAddEditBinding(FrameLayout rootView, ImageView buttonBack,
      LinearLayout buttonEditTime, Button buttonRemove, Button buttonSave, CheckBox checkboxDay0,
      CheckBox checkboxDay1, CheckBox checkboxDay2, CheckBox checkboxDay3, CheckBox checkboxDay4,
      CheckBox checkboxDay5, CheckBox checkboxDay6, LoadingProgressScreen loadingProgressScreen,
      RecyclerView recyclerRadio, TextView textSvegliaTime) {
    this.rootView = rootView;
    this.buttonBack = buttonBack;
    this.buttonEditTime = buttonEditTime;
    this.buttonRemove = buttonRemove;
    this.buttonSave = buttonSave;
    this.checkboxDay0 = checkboxDay0;
    this.checkboxDay1 = checkboxDay1;
    this.checkboxDay2 = checkboxDay2;
    this.checkboxDay3 = checkboxDay3;
    this.checkboxDay4 = checkboxDay4;
    this.checkboxDay5 = checkboxDay5;
    this.checkboxDay6 = checkboxDay6;
    this.loadingProgressScreen = loadingProgressScreen;
    this.recyclerRadio = recyclerRadio;
    this.textSvegliaTime = textSvegliaTime;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static FragmentSvegliaAddEditBinding inflate(LayoutInflater inflater) {
    // With no parent, the root comes back detached, and the caller attaches it later through
    // getRoot.
    return inflate(inflater, null, false);
  }

  public static FragmentSvegliaAddEditBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Attaching is never delegated to the inflater. The flag below controls it alone, and a true
    // flag needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.fragment_sveglia_add_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentSvegliaAddEditBinding bind(View rootView) {
    // Stops at the first missing view; its id is reported below.
    int id;
    missingId: {
      id = R.id.buttonBack;
      // Each lookup assigns id first, so a failure at any step leaves id pointing at the view that
      // was not found.
      ImageView buttonBack = ViewBindings.findChildViewById(rootView, id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.buttonEditTime;
      LinearLayout buttonEditTime = ViewBindings.findChildViewById(rootView, id);
      if (buttonEditTime == null) {
        break missingId;
      }

      id = R.id.buttonRemove;
      Button buttonRemove = ViewBindings.findChildViewById(rootView, id);
      if (buttonRemove == null) {
        break missingId;
      }

      id = R.id.buttonSave;
      Button buttonSave = ViewBindings.findChildViewById(rootView, id);
      if (buttonSave == null) {
        break missingId;
      }

      // The checkbox ids are looked up one by one, in numeric order.
      id = R.id.checkboxDay0;
      CheckBox checkboxDay0 = ViewBindings.findChildViewById(rootView, id);
      if (checkboxDay0 == null) {
        break missingId;
      }

      id = R.id.checkboxDay1;
      CheckBox checkboxDay1 = ViewBindings.findChildViewById(rootView, id);
      if (checkboxDay1 == null) {
        break missingId;
      }

      id = R.id.checkboxDay2;
      CheckBox checkboxDay2 = ViewBindings.findChildViewById(rootView, id);
      if (checkboxDay2 == null) {
        break missingId;
      }

      // Worked case: with checkboxes 0 to 2 present and checkboxDay3 missing, control breaks here
      // with id set to R.id.checkboxDay3. Days 4 to 6 and the remaining views are never searched.
      id = R.id.checkboxDay3;
      CheckBox checkboxDay3 = ViewBindings.findChildViewById(rootView, id);
      if (checkboxDay3 == null) {
        break missingId;
      }

      id = R.id.checkboxDay4;
      CheckBox checkboxDay4 = ViewBindings.findChildViewById(rootView, id);
      if (checkboxDay4 == null) {
        break missingId;
      }

      id = R.id.checkboxDay5;
      CheckBox checkboxDay5 = ViewBindings.findChildViewById(rootView, id);
      if (checkboxDay5 == null) {
        break missingId;
      }

      id = R.id.checkboxDay6;
      CheckBox checkboxDay6 = ViewBindings.findChildViewById(rootView, id);
      if (checkboxDay6 == null) {
        break missingId;
      }

      id = R.id.loadingProgressScreen;
      // The lookup returns the found view as LoadingProgressScreen, so a view of another type at
      // this id throws ClassCastException here, not a null-check failure.
      LoadingProgressScreen loadingProgressScreen = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgressScreen == null) {
        break missingId;
      }

      id = R.id.recyclerRadio;
      RecyclerView recyclerRadio = ViewBindings.findChildViewById(rootView, id);
      if (recyclerRadio == null) {
        break missingId;
      }

      id = R.id.textSvegliaTime;
      TextView textSvegliaTime = ViewBindings.findChildViewById(rootView, id);
      if (textSvegliaTime == null) {
        break missingId;
      }

      // The FrameLayout cast runs only after all fourteen lookups succeed, and it throws
      // ClassCastException if the root element is of another type.
      return new FragmentSvegliaAddEditBinding((FrameLayout) rootView, buttonBack, buttonEditTime,
          buttonRemove, buttonSave, checkboxDay0, checkboxDay1, checkboxDay2, checkboxDay3,
          checkboxDay4, checkboxDay5, checkboxDay6, loadingProgressScreen, recyclerRadio,
          textSvegliaTime);
    }
    // Resolves the last assigned id to its package:type/entry name. Because this line is reached
    // only through a break, id always refers to a lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
