/*
 * Binds the four views of the fragment_list_with_title_and_back layout, rooted in a LinearLayout,
 * to typed final fields. The inflate overloads inflate the layout and delegate to bind, which
 * finds each view in field order and returns the binding only when all four exist, otherwise it
 * throws naming the first missing id.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.obvara.android.radio101.R;
import it.obvara.android.radio101.view.LoadingProgressScreen;

public final class FragmentListWithTitleAndBackBinding implements ViewBinding {
  /**
   * bind casts the given view to LinearLayout and getRoot returns it unchanged.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView buttonBack;

  @NonNull
  public final LoadingProgressScreen loadingProgressScreen;

  /**
   * A plain androidx RecyclerView, so any RecyclerView subclass under this id passes the lookup.
   */
  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final TextView textTitle;

  /**
   * Private; bind is the only caller and passes only non-null views.
   */
  private FragmentListWithTitleAndBackBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView buttonBack, @NonNull LoadingProgressScreen loadingProgressScreen,
      @NonNull RecyclerView recycler, @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.buttonBack = buttonBack;
    this.loadingProgressScreen = loadingProgressScreen;
    this.recycler = recycler;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentListWithTitleAndBackBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no LayoutParams from the inflater.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentListWithTitleAndBackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams; attaching is done by addView when requested.
    View root = inflater.inflate(R.layout.fragment_list_with_title_and_back, parent, false);
    // A true attachToParent needs a non-null parent, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentListWithTitleAndBackBinding bind(@NonNull View rootView) {
    // Assigned before each lookup so the error path can name the view that failed.
    int id;
    // Any missing view breaks out here, skipping construction and going straight to the exception.
    missingId: {
      id = R.id.buttonBack;
      // The search covers only views below rootView; a view of the wrong class under this id
      // throws ClassCastException at the assignment.
      ImageView buttonBack = ViewBindings.findChildViewById(rootView, id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.loadingProgressScreen;
      LoadingProgressScreen loadingProgressScreen = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgressScreen == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.textTitle;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      return new FragmentListWithTitleAndBackBinding((LinearLayout) rootView, buttonBack,
          loadingProgressScreen, recycler, textTitle);
    }
    // Example: with recycler absent, buttonBack and loadingProgressScreen are found, id is
    // R.id.recycler, and the message ends with a name like package:id/recycler.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
