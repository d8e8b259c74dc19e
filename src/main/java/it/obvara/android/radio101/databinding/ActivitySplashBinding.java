/*
 * Binds the splash layout's loading screen and video player view. inflate inflates the layout
 * without attaching, optionally adds it to parent, and calls bind. bind looks up both children in
 * order and returns the binding only if both exist; otherwise it throws with the first missing ID.
 * The root must be a FrameLayout.
 */
package it.obvara.android.radio101.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.PlayerView;

import it.obvara.android.radio101.R;
import it.obvara.android.radio101.view.LoadingProgressScreen;

public final class ActivitySplashBinding implements ViewBinding {
    public final LoadingProgressScreen loadingProgressScreen;
    private final FrameLayout rootView;
    public final PlayerView videoView;

    private ActivitySplashBinding(FrameLayout rootView, LoadingProgressScreen loadingProgressScreen, PlayerView videoView) {
        this.rootView = rootView;
        this.loadingProgressScreen = loadingProgressScreen;
        this.videoView = videoView;
    }

    @Override // androidx.viewbinding.ViewBinding
    public FrameLayout getRoot() {
        return this.rootView;
    }

    public static ActivitySplashBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivitySplashBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // False keeps root as the layout's own root for bind to cast. An attachToParent of true
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_splash, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivitySplashBinding bind(View rootView) {
        // id tracks the current lookup, so the throw below names the first missing view, checking
        // loadingProgressScreen before videoView.
        int id = R.id.loadingProgressScreen;
        LoadingProgressScreen loadingProgressScreen = ViewBindings.findChildViewById(rootView, R.id.loadingProgressScreen);
        if (loadingProgressScreen != null) {
            id = R.id.videoView;
            PlayerView videoView = ViewBindings.findChildViewById(rootView, R.id.videoView);
            if (videoView != null) {
                // Throws ClassCastException if the root is not a FrameLayout.
                return new ActivitySplashBinding((FrameLayout) rootView, loadingProgressScreen, videoView);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
