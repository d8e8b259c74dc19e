/*
 * Binds the fragment_sleep_time layout: a LinearLayout root with four required views, all of them
 * checked in bind before any instance exists. The inflate overloads feed into bind, which throws
 * with the resource name of the first view it cannot find.
 */
package it.obvara.android.radio101.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.obvara.android.radio101.R;

public final class FragmentSleepTimeBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final ImageView buttonBack;

  public final LinearLayout groupButton;

  public final TextView textProgrammaTitle;

  public final TextView textSleepTime;

  /**
   * Called only from bind, with every view already found.
   */
  private FragmentSleepTimeBinding(LinearLayout rootView, ImageView buttonBack,
      LinearLayout groupButton, TextView textProgrammaTitle, TextView textSleepTime) {
    this.rootView = rootView;
    this.buttonBack = buttonBack;
    this.groupButton = groupButton;
    this.textProgrammaTitle = textProgrammaTitle;
    this.textSleepTime = textSleepTime;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentSleepTimeBinding inflate(LayoutInflater inflater) {
    // The root is left detached, with no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  public static FragmentSleepTimeBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The inflater never attaches. The flag below decides that, and with a null parent a true flag
    // fails at addView.
    View root = inflater.inflate(R.layout.fragment_sleep_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentSleepTimeBinding bind(View rootView) {
    // Stops at the first missing view; its id is reported below.
    int id;
    missingId: {
      id = R.id.buttonBack;
      ImageView buttonBack = ViewBindings.findChildViewById(rootView, id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.groupButton;
      LinearLayout groupButton = ViewBindings.findChildViewById(rootView, id);
      if (groupButton == null) {
        break missingId;
      }

      // Both TextViews are looked up separately by id; the order here decides which missing id is
      // reported if several are absent.
      id = R.id.textProgrammaTitle;
      TextView textProgrammaTitle = ViewBindings.findChildViewById(rootView, id);
      if (textProgrammaTitle == null) {
        break missingId;
      }

      id = R.id.textSleepTime;
      TextView textSleepTime = ViewBindings.findChildViewById(rootView, id);
      if (textSleepTime == null) {
        break missingId;
      }

      // Throws ClassCastException if the root element is not a LinearLayout.
      return new FragmentSleepTimeBinding((LinearLayout) rootView, buttonBack, groupButton,
          textProgrammaTitle, textSleepTime);
    }
    // Example: a layout without groupButton leaves id at R.id.groupButton, and the message carries
    // that entry's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
