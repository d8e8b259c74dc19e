/*
 * Gives typed access to the views of the fragment_news_dettaglio layout: a BannerScrollView, two
 * button-style controls, an artwork ImageView, three TextViews and a WebView with its LinearLayout
 * container. inflate builds the layout and passes its root to bind. bind resolves nine ids in a
 * fixed order and builds the object only if all of them are present; otherwise it throws, naming
 * the first one missing. The root must be a FrameLayout.
 */
package it.obvara.android.radio101.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.obvara.android.radio101.R;
import it.obvara.android.radio101.view.BannerScrollView;

public final class FragmentNewsDettaglioBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Project-defined view type; the view carrying this id must be an instance of it, or the lookup
   * in bind throws ClassCastException.
   */
  @NonNull
  public final BannerScrollView bannerScrollView;

  /**
   * Typed as ImageView, not Button, so only View-level click listeners and image setters are
   * available through it.
   */
  @NonNull
  public final ImageView buttonBack;

  @NonNull
  public final Button buttonCondividi;

  @NonNull
  public final ImageView imageNewsArtwork;

  @NonNull
  public final TextView textNewsDate;

  @NonNull
  public final TextView textNewsSubtitle;

  @NonNull
  public final TextView textNewsTitle;

  /**
   * The webview and webview_container ids are looked up independently; this binding does not check
   * that one is nested inside the other.
   */
  @NonNull
  public final WebView webview;

  @NonNull
  public final LinearLayout webviewContainer;

  private FragmentNewsDettaglioBinding(@NonNull FrameLayout rootView,
      @NonNull BannerScrollView bannerScrollView, @NonNull ImageView buttonBack,
      @NonNull Button buttonCondividi, @NonNull ImageView imageNewsArtwork,
      @NonNull TextView textNewsDate, @NonNull TextView textNewsSubtitle,
      @NonNull TextView textNewsTitle, @NonNull WebView webview,
      @NonNull LinearLayout webviewContainer) {
    this.rootView = rootView;
    this.bannerScrollView = bannerScrollView;
    this.buttonBack = buttonBack;
    this.buttonCondividi = buttonCondividi;
    this.imageNewsArtwork = imageNewsArtwork;
    this.textNewsDate = textNewsDate;
    this.textNewsSubtitle = textNewsSubtitle;
    this.textNewsTitle = textNewsTitle;
    this.webview = webview;
    this.webviewContainer = webviewContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the FrameLayout given to bind, narrowed from View so callers need no cast.
    return rootView;
  }

  @NonNull
  public static FragmentNewsDettaglioBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root's layout parameters are not resolved against any container
    // and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewsDettaglioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so inflate returns the layout root; parent only supplies
    // layout parameters here.
    View root = inflater.inflate(R.layout.fragment_news_dettaglio, parent, false);
    // Requires a non-null parent whenever attachToParent is true, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewsDettaglioBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is not found.
    int id;
    // If textNewsDate is missing, for example, id holds R.id.textNewsDate when control reaches the
    // throw, and the four views found before it are dropped.
    missingId: {
      id = R.id.bannerScrollView;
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

      id = R.id.imageNewsArtwork;
      ImageView imageNewsArtwork = ViewBindings.findChildViewById(rootView, id);
      if (imageNewsArtwork == null) {
        break missingId;
      }

      id = R.id.textNewsDate;
      TextView textNewsDate = ViewBindings.findChildViewById(rootView, id);
      if (textNewsDate == null) {
        break missingId;
      }

      id = R.id.textNewsSubtitle;
      TextView textNewsSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (textNewsSubtitle == null) {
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

      // The resource id is webview_container while the field is webviewContainer, so search the
      // layout for the underscored name.
      id = R.id.webview_container;
      LinearLayout webviewContainer = ViewBindings.findChildViewById(rootView, id);
      if (webviewContainer == null) {
        break missingId;
      }

      // Casting to FrameLayout throws ClassCastException if the layout root is any other view
      // type.
      return new FragmentNewsDettaglioBinding((FrameLayout) rootView, bannerScrollView, buttonBack,
          buttonCondividi, imageNewsArtwork, textNewsDate, textNewsSubtitle, textNewsTitle, webview,
          webviewContainer);
    }
    // Converts the failed id to its full resource name so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
