/*
 * Binds the contacts fragment layout: a back button, six contact ImageViews and a title text.
 * inflate inflates the layout without attaching, optionally adds it to parent, and passes the root
 * to bind. bind checks each of the eight children in a fixed order and returns the binding only
 * when all are present. Otherwise it throws a NullPointerException naming the first missing ID,
 * and the root must be a LinearLayout.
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

public final class FragmentContattiBinding implements ViewBinding {
    public final ImageView buttonBack;
    public final ImageView buttonContattiCall;
    public final ImageView buttonContattiFacebook;
    public final ImageView buttonContattiInstagram;
    public final ImageView buttonContattiMail;
    public final ImageView buttonContattiTwitter;
    public final ImageView buttonContattiWhattsapp;
    /**
     * Private; exposed through getRoot, which returns it as a LinearLayout.
     */
    private final LinearLayout rootView;
    public final TextView textTitle;

    /**
     * Private, so a binding is only built by bind once every view is non-null.
     */
    private FragmentContattiBinding(LinearLayout rootView, ImageView buttonBack, ImageView buttonContattiCall, ImageView buttonContattiFacebook, ImageView buttonContattiInstagram, ImageView buttonContattiMail, ImageView buttonContattiTwitter, ImageView buttonContattiWhattsapp, TextView textTitle) {
        this.rootView = rootView;
        this.buttonBack = buttonBack;
        this.buttonContattiCall = buttonContattiCall;
        this.buttonContattiFacebook = buttonContattiFacebook;
        this.buttonContattiInstagram = buttonContattiInstagram;
        this.buttonContattiMail = buttonContattiMail;
        this.buttonContattiTwitter = buttonContattiTwitter;
        this.buttonContattiWhattsapp = buttonContattiWhattsapp;
        this.textTitle = textTitle;
    }

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static FragmentContattiBinding inflate(LayoutInflater inflater) {
        // Same as the three-argument form with no parent, so the root is left unattached.
        return inflate(inflater, null, false);
    }

    public static FragmentContattiBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // False keeps the returned view as the layout root, which bind casts; passing true would
        // return parent instead. An attachToParent of true requires a non-null parent.
        View root = inflater.inflate(R.layout.fragment_contatti, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentContattiBinding bind(View rootView) {
        // id is updated before each lookup, so when a check fails, control falls to the throw with
        // that view's ID. For example, if buttonContattiMail is absent, the four lookups before it
        // succeed and the message names the resource name of R.id.buttonContattiMail.
        int id = R.id.buttonBack;
        ImageView buttonBack = ViewBindings.findChildViewById(rootView, R.id.buttonBack);
        if (buttonBack != null) {
            id = R.id.buttonContattiCall;
            ImageView buttonContattiCall = ViewBindings.findChildViewById(rootView, R.id.buttonContattiCall);
            if (buttonContattiCall != null) {
                id = R.id.buttonContattiFacebook;
                ImageView buttonContattiFacebook = ViewBindings.findChildViewById(rootView, R.id.buttonContattiFacebook);
                if (buttonContattiFacebook != null) {
                    id = R.id.buttonContattiInstagram;
                    ImageView buttonContattiInstagram = ViewBindings.findChildViewById(rootView, R.id.buttonContattiInstagram);
                    if (buttonContattiInstagram != null) {
                        id = R.id.buttonContattiMail;
                        ImageView buttonContattiMail = ViewBindings.findChildViewById(rootView, R.id.buttonContattiMail);
                        if (buttonContattiMail != null) {
                            id = R.id.buttonContattiTwitter;
                            ImageView buttonContattiTwitter = ViewBindings.findChildViewById(rootView, R.id.buttonContattiTwitter);
                            if (buttonContattiTwitter != null) {
                                id = R.id.buttonContattiWhattsapp;
                                ImageView buttonContattiWhattsapp = ViewBindings.findChildViewById(rootView, R.id.buttonContattiWhattsapp);
                                if (buttonContattiWhattsapp != null) {
                                    id = R.id.textTitle;
                                    TextView textTitle = ViewBindings.findChildViewById(rootView, R.id.textTitle);
                                    if (textTitle != null) {
                                        // Throws ClassCastException if the root is not a
                                        // LinearLayout.
                                        return new FragmentContattiBinding((LinearLayout) rootView, buttonBack, buttonContattiCall, buttonContattiFacebook, buttonContattiInstagram, buttonContattiMail, buttonContattiTwitter, buttonContattiWhattsapp, textTitle);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the integer ID into its resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
