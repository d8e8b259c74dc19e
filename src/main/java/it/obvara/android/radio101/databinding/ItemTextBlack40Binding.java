/*
 * Wraps the item_text_black_40 layout, whose root is a single TextView and the binding's only
 * view, so no child lookups are done. inflate creates it and bind validates it.
 */
package it.obvara.android.radio101.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import it.obvara.android.radio101.R;

public final class ItemTextBlack40Binding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private ItemTextBlack40Binding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTextBlack40Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTextBlack40Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; when attachToParent is true, parent must be
    // non-null, because it is added next.
    View root = inflater.inflate(R.layout.item_text_black_40, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTextBlack40Binding bind(@NonNull View rootView) {
    // This explicit null test replaces the per-id checks the other bindings use, and the cast
    // below throws ClassCastException for a root that is not a TextView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ItemTextBlack40Binding((TextView) rootView);
  }
}
