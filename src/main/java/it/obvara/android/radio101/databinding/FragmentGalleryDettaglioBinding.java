/*
 * Binds the views of the fragment_gallery_dettaglio layout, whose root is a LinearLayout, to typed
 * final fields so callers can reach them without their own lookups. Both inflate methods build the
 * view tree from that layout resource and pass it to bind, which can also be called directly on a
 * tree inflated elsewhere. bind looks up each required child by id in a fixed order and either
 * returns a binding with all eleven fields set or throws, so an instance never holds a null view.
 * The fields are set once in the private constructor and never reassigned.
 */
package it.obvara.android.radio101.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.rbrooks.indefinitepagerindicator.IndefinitePagerIndicator;

import it.obvara.android.radio101.R;
import it.obvara.android.radio101.view.BannerScrollView;
import it.obvara.android.radio101.view.LoadingProgressScreen;

public final class FragmentGalleryDettaglioBinding implements ViewBinding {
  /**
   * The top of the tree, kept private and exposed through getRoot; bind casts it to LinearLayout,
   * so a layout with another root type fails there with a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BannerScrollView bannerScrollView;

  @NonNull
  public final ImageView buttonBack;

  @NonNull
  public final Button buttonCondividi;

  @NonNull
  public final ImageView imageVideoThumb;

  @NonNull
  public final LoadingProgressScreen loadingProgressScreen;

  @NonNull
  public final ViewPager pagerGallery;

  @NonNull
  public final IndefinitePagerIndicator pagerIndicatorGallery;

  @NonNull
  public final TextView textNewsDate;

  @NonNull
  public final TextView textNewsTitle;

  @NonNull
  public final WebView webview;

  @NonNull
  public final LinearLayout webviewContainer;

  /**
   * Private so that bind is the only way to get an instance, and bind has already checked every
   * argument for null.
   */
  private FragmentGalleryDettaglioBinding(@NonNull LinearLayout rootView,
      @NonNull BannerScrollView bannerScrollView, @NonNull ImageView buttonBack,
      @NonNull Button buttonCondividi, @NonNull ImageView imageVideoThumb,
      @NonNull LoadingProgressScreen loadingProgressScreen, @NonNull ViewPager pagerGallery,
      @NonNull IndefinitePagerIndicator pagerIndicatorGallery, @NonNull TextView textNewsDate,
      @NonNull TextView textNewsTitle, @NonNull WebView webview,
      @NonNull LinearLayout webviewContainer) {
    this.rootView = rootView;
    this.bannerScrollView = bannerScrollView;
    this.buttonBack = buttonBack;
    this.buttonCondividi = buttonCondividi;
    this.imageVideoThumb = imageVideoThumb;
    this.loadingProgressScreen = loadingProgressScreen;
    this.pagerGallery = pagerGallery;
    this.pagerIndicatorGallery = pagerIndicatorGallery;
    this.textNewsDate = textNewsDate;
    this.textNewsTitle = textNewsTitle;
    this.webview = webview;
    this.webviewContainer = webviewContainer;
  }

  /**
   * Returns the same view bind received, narrowed to LinearLayout so callers get the layout's type
   * without casting.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has nothing to build LayoutParams from, so the returned root
   * carries no layout params until it is added to a container.
   */
  @NonNull
  public static FragmentGalleryDettaglioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGalleryDettaglioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can turn the root's layout attributes into
    // LayoutParams; attaching is always false here and is done by addView below instead.
    View root = inflater.inflate(R.layout.fragment_gallery_dettaglio, parent, false);
    // Precondition: when attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGalleryDettaglioBinding bind(@NonNull View rootView) {
    // Each step assigns the id before its lookup, so after a break this holds the id of the first
    // missing view.
    int id;
    // The labeled block turns any missing view into one jump to the error path after it; the later
    // local String reuses the label's name, which Java allows because labels and variables are
    // separate namespaces.
    missingId: {
      id = R.id.bannerScrollView;
      // findChildViewById searches the views below rootView, not rootView itself, and the result
      // is cast to the declared local type, so a view of another class under this id throws
      // ClassCastException rather than returning null.
      BannerScrollView bannerScrollView = ViewBindings.findChildViewById(rootView, id);
      if (bannerScrollView == null) {
        break missingId;
      }

      id = R.id.buttonBack;
      ImageView buttonBack = ViewBindings.findChildViewById(rootView, id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.buttonCondividi;
      Button buttonCondividi = ViewBindings.findChildViewById(rootView, id);
      if (buttonCondividi == null) {
        break missingId;
      }

      id = R.id.imageVideoThumb;
      ImageView imageVideoThumb = ViewBindings.findChildViewById(rootView, id);
      if (imageVideoThumb == null) {
        break missingId;
      }

      id = R.id.loadingProgressScreen;
      LoadingProgressScreen loadingProgressScreen = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgressScreen == null) {
        break missingId;
      }

      id = R.id.pagerGallery;
      ViewPager pagerGallery = ViewBindings.findChildViewById(rootView, id);
      if (pagerGallery == null) {
        break missingId;
      }

      id = R.id.pagerIndicatorGallery;
      IndefinitePagerIndicator pagerIndicatorGallery = ViewBindings.findChildViewById(rootView, id);
      if (pagerIndicatorGallery == null) {
        break missingId;
      }

      id = R.id.textNewsDate;
      TextView textNewsDate = ViewBindings.findChildViewById(rootView, id);
      if (textNewsDate == null) {
        break missingId;
      }

      id = R.id.textNewsTitle;
      TextView textNewsTitle = ViewBindings.findChildViewById(rootView, id);
      if (textNewsTitle == null) {
        break missingId;
      }

      id = R.id.webview;
      WebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      id = R.id.webview_container;
      LinearLayout webviewContainer = ViewBindings.findChildViewById(rootView, id);
      if (webviewContainer == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded; the root cast comes after them, so a
      // missing child is reported before a wrong root type.
      return new FragmentGalleryDettaglioBinding((LinearLayout) rootView, bannerScrollView,
          buttonBack, buttonCondividi, imageVideoThumb, loadingProgressScreen, pagerGallery,
          pagerIndicatorGallery, textNewsDate, textNewsTitle, webview, webviewContainer);
    }
    // Example: if the layout lacks pagerGallery, the first five lookups succeed, id is
    // R.id.pagerGallery at the break, and getResourceName gives a name of the form
    // package:id/pagerGallery for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is thrown before any binding object exists, so no partly filled instance can
    // escape.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
