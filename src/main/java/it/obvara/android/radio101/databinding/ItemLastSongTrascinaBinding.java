/*
 * Binds the item_last_song_trascina layout, whose only bound view is its PercentContainer root,
 * exposed both by getRoot and by the percentContainer field. bind does no id lookup. It can fail
 * only on a null root or a root of another type.
 */
package it.obvara.android.radio101.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import it.obvara.android.radio101.R;
import it.mediaset.radiomodule.view.PercentContainer;

public final class ItemLastSongTrascinaBinding implements ViewBinding {
  @NonNull
  private final PercentContainer rootView;

  @NonNull
  public final PercentContainer percentContainer;

  private ItemLastSongTrascinaBinding(@NonNull PercentContainer rootView,
      @NonNull PercentContainer percentContainer) {
    this.rootView = rootView;
    this.percentContainer = percentContainer;
  }

  @Override
  @NonNull
  public PercentContainer getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLastSongTrascinaBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLastSongTrascinaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching happens through addView, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_last_song_trascina, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLastSongTrascinaBinding bind(@NonNull View rootView) {
    // With no lookup to dereference rootView, this check is what stops a null root from reaching
    // the constructor. It throws NullPointerException with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a PercentContainer throws ClassCastException here. The same object
    // becomes both rootView and percentContainer.
    PercentContainer percentContainer = (PercentContainer) rootView;

    return new ItemLastSongTrascinaBinding((PercentContainer) rootView, percentContainer);
  }
}
