/*
 * Binds the single WebView of the webview layout. inflate inflates without attaching, optionally
 * adds the root to parent, and then bind finds the WebView by ID and wraps it with the root cast
 * to FrameLayout.
 */
package it.obvara.android.radio101.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.obvara.android.radio101.R;

public final class ActivityWebviewBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final WebView webview;

    private ActivityWebviewBinding(FrameLayout rootView, WebView webview) {
        this.rootView = rootView;
        this.webview = webview;
    }

    @Override // androidx.viewbinding.ViewBinding
    public FrameLayout getRoot() {
        return this.rootView;
    }

    public static ActivityWebviewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityWebviewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing false keeps root as the inflated layout root. When attachToParent is true,
        // parent must be non-null.
        View root = inflater.inflate(R.layout.activity_webview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityWebviewBinding bind(View rootView) {
        WebView webview = ViewBindings.findChildViewById(rootView, R.id.webview);
        // With only one required view no running id is needed, so the throw names R.id.webview
        // directly.
        if (webview == null) {
            String missingId = rootView.getResources().getResourceName(R.id.webview);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // Throws ClassCastException if the root is not a FrameLayout.
        return new ActivityWebviewBinding((FrameLayout) rootView, webview);
    }
}
