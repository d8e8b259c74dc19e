/*
 * Binds the two views of fragment_pager_with_indicator, a LoadingProgressScreen and a ViewPager2,
 * under a FrameLayout root. inflate builds the layout and hands its root to bind. bind looks up
 * both ids in order and throws, naming the first one not found.
 */
package it.obvara.android.radio101.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import it.obvara.android.radio101.R;
import it.obvara.android.radio101.view.LoadingProgressScreen;

public final class FragmentPagerWithIndicatorBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LoadingProgressScreen loadingProgressScreen;

  @NonNull
  public final ViewPager2 viewPager;

  private FragmentPagerWithIndicatorBinding(@NonNull FrameLayout rootView,
      @NonNull LoadingProgressScreen loadingProgressScreen, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.loadingProgressScreen = loadingProgressScreen;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPagerWithIndicatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPagerWithIndicatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the layout root is returned; parent only supplies layout
    // parameters.
    View root = inflater.inflate(R.layout.fragment_pager_with_indicator, parent, false);
    // With attachToParent true, parent must be non-null, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPagerWithIndicatorBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is not found.
    int id;
    // The loading screen is checked first, so when both views are absent the error names
    // loadingProgressScreen.
    missingId: {
      id = R.id.loadingProgressScreen;
      LoadingProgressScreen loadingProgressScreen = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgressScreen == null) {
        break missingId;
      }

      // The layout id is view_pager while the field is viewPager.
      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new FragmentPagerWithIndicatorBinding((FrameLayout) rootView, loadingProgressScreen,
          viewPager);
    }
    // Converts the failed numeric id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
