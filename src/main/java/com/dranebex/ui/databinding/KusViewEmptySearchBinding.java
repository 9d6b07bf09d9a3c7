/*
 * Wraps the empty-search message, a layout whose root is a TextView; no other views are bound.
 */
package com.dranebex.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.dranebex.ui.R;

public final class KusViewEmptySearchBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private KusViewEmptySearchBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static KusViewEmptySearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Unattached inflation returns the TextView itself rather than the parent.
    View root = inflater.inflate(R.layout.kus_view_empty_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first missing view, as generated bindings do.
   */
  @NonNull
  public static KusViewEmptySearchBinding bind(@NonNull View rootView) {
    // No views are looked up: the root is cast to TextView, and a root of any other type throws
    // ClassCastException.
    return new KusViewEmptySearchBinding((TextView) rootView);
  }
}
