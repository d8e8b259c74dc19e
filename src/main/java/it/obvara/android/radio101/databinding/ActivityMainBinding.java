/*
 * Binds the views of the main activity layout into typed final fields. inflate inflates the
 * layout, optionally attaches it, and hands the root to bind. bind looks up each of the fourteen
 * required children by ID in a fixed order and builds the binding only when all are found;
 * otherwise it throws, naming the first missing ID. The root itself must be a CoordinatorLayout,
 * and it is exposed both through getRoot and through layRoot.
 */
package it.obvara.android.radio101.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import it.obvara.android.radio101.R;
import it.obvara.android.radio101.view.LoadingProgressScreen;
import it.obvara.android.radio101.view.NowPlayingWidget;

import me.relex.circleindicator.CircleIndicator;

public final class ActivityMainBinding implements ViewBinding {
    public final FrameLayout bottomSheet;
    public final FrameLayout containerMenu;
    public final FrameLayout containerSongDetail;
    public final View contentCover;
    public final FrameLayout fragmentHomeContainer;
    public final ImageView imageSeekProgressBlur;
    /**
     * Holds the same CoordinatorLayout object as rootView, since bind passes the cast root for
     * both arguments.
     */
    public final CoordinatorLayout layRoot;
    public final LoadingProgressScreen loadingProgressScreen;
    public final CircleIndicator pagerIndicator;
    /**
     * Private; callers reach it only through getRoot.
     */
    private final CoordinatorLayout rootView;
    public final TextView textSeekHour;
    public final TextView textSeekMinute;
    public final TextView textSeekSeconds;
    public final ViewPager viewPager;
    public final NowPlayingWidget widgetNowPlaying;
    public final FrameLayout widgetSeekProgress;

    /**
     * Private, so instances come only from bind, after every required view has been found
     * non-null.
     */
    private ActivityMainBinding(CoordinatorLayout rootView, FrameLayout bottomSheet, FrameLayout containerMenu, FrameLayout containerSongDetail, View contentCover, FrameLayout fragmentHomeContainer, ImageView imageSeekProgressBlur, CoordinatorLayout layRoot, LoadingProgressScreen loadingProgressScreen, CircleIndicator pagerIndicator, TextView textSeekHour, TextView textSeekMinute, TextView textSeekSeconds, ViewPager viewPager, NowPlayingWidget widgetNowPlaying, FrameLayout widgetSeekProgress) {
        this.rootView = rootView;
        this.bottomSheet = bottomSheet;
        this.containerMenu = containerMenu;
        this.containerSongDetail = containerSongDetail;
        this.contentCover = contentCover;
        this.fragmentHomeContainer = fragmentHomeContainer;
        this.imageSeekProgressBlur = imageSeekProgressBlur;
        this.layRoot = layRoot;
        this.loadingProgressScreen = loadingProgressScreen;
        this.pagerIndicator = pagerIndicator;
        this.textSeekHour = textSeekHour;
        this.textSeekMinute = textSeekMinute;
        this.textSeekSeconds = textSeekSeconds;
        this.viewPager = viewPager;
        this.widgetNowPlaying = widgetNowPlaying;
        this.widgetSeekProgress = widgetSeekProgress;
    }

    /**
     * Returns the root typed as a CoordinatorLayout rather than as a plain View.
     */
    @Override // androidx.viewbinding.ViewBinding
    public CoordinatorLayout getRoot() {
        return this.rootView;
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent and without attaching, so the root gets no parent layout params.
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null, since addView is called on it.
     */
    public static ActivityMainBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the returned view as the layout root rather than parent, which bind
        // needs to cast. Attachment, when asked for, is done separately below.
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityMainBinding bind(View rootView) {
        // id always holds the ID being looked up, so when a lookup returns null the fall-through
        // to the throw reports that ID. For example, if bottomSheet and containerMenu are found
        // but containerSongDetail is not, id is R.id.containerSongDetail at the throw.
        int id = R.id.bottomSheet;
        FrameLayout bottomSheet = ViewBindings.findChildViewById(rootView, R.id.bottomSheet);
        if (bottomSheet != null) {
            id = R.id.containerMenu;
            FrameLayout containerMenu = ViewBindings.findChildViewById(rootView, R.id.containerMenu);
            if (containerMenu != null) {
                id = R.id.containerSongDetail;
                FrameLayout containerSongDetail = ViewBindings.findChildViewById(rootView, R.id.containerSongDetail);
                if (containerSongDetail != null) {
                    id = R.id.content_cover;
                    View contentCover = ViewBindings.findChildViewById(rootView, R.id.content_cover);
                    if (contentCover != null) {
                        id = R.id.fragmentHomeContainer;
                        FrameLayout fragmentHomeContainer = ViewBindings.findChildViewById(rootView, R.id.fragmentHomeContainer);
                        if (fragmentHomeContainer != null) {
                            id = R.id.imageSeekProgressBlur;
                            ImageView imageSeekProgressBlur = ViewBindings.findChildViewById(rootView, R.id.imageSeekProgressBlur);
                            if (imageSeekProgressBlur != null) {
                                // The root is not looked up. It is cast here and throws
                                // ClassCastException if the layout root is not a
                                // CoordinatorLayout. Because the cast comes after the
                                // imageSeekProgressBlur check, a missing earlier view is reported
                                // before a wrong root type.
                                CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;
                                id = R.id.loadingProgressScreen;
                                LoadingProgressScreen loadingProgressScreen = ViewBindings.findChildViewById(rootView, R.id.loadingProgressScreen);
                                if (loadingProgressScreen != null) {
                                    id = R.id.pagerIndicator;
                                    CircleIndicator pagerIndicator = ViewBindings.findChildViewById(rootView, R.id.pagerIndicator);
                                    if (pagerIndicator != null) {
                                        id = R.id.textSeekHour;
                                        TextView textSeekHour = ViewBindings.findChildViewById(rootView, R.id.textSeekHour);
                                        if (textSeekHour != null) {
                                            id = R.id.textSeekMinute;
                                            TextView textSeekMinute = ViewBindings.findChildViewById(rootView, R.id.textSeekMinute);
                                            if (textSeekMinute != null) {
                                                id = R.id.textSeekSeconds;
                                                TextView textSeekSeconds = ViewBindings.findChildViewById(rootView, R.id.textSeekSeconds);
                                                if (textSeekSeconds != null) {
                                                    id = R.id.view_pager;
                                                    ViewPager viewPager = ViewBindings.findChildViewById(rootView, R.id.view_pager);
                                                    if (viewPager != null) {
                                                        id = R.id.widgetNowPlaying;
                                                        NowPlayingWidget widgetNowPlaying = ViewBindings.findChildViewById(rootView, R.id.widgetNowPlaying);
                                                        if (widgetNowPlaying != null) {
                                                            id = R.id.widgetSeekProgress;
                                                            FrameLayout widgetSeekProgress = ViewBindings.findChildViewById(rootView, R.id.widgetSeekProgress);
                                                            if (widgetSeekProgress != null) {
                                                                // The cast root fills both the rootView and the
                                                                // layRoot arguments.
                                                                return new ActivityMainBinding(coordinatorLayout, bottomSheet, containerMenu, containerSongDetail, contentCover, fragmentHomeContainer, imageSeekProgressBlur, coordinatorLayout, loadingProgressScreen, pagerIndicator, textSeekHour, textSeekMinute, textSeekSeconds, viewPager, widgetNowPlaying, widgetSeekProgress);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null. The integer ID is turned into its resource
        // name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
