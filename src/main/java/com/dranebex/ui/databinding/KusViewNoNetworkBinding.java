/*
 * Holds the no-network view's retry button under a LinearLayout root; inflate loads the layout
 * unattached and passes it to bind, which requires the button by id.
 */
package com.dranebex.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.dranebex.ui.R;

public final class KusViewNoNetworkBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button retryConversation;

  private KusViewNoNetworkBinding(@NonNull LinearLayout rootView, @NonNull Button retryConversation) {
    this.rootView = rootView;
    this.retryConversation = retryConversation;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KusViewNoNetworkBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Unattached inflation returns the layout's root, not the parent, for bind to cast.
    View root = inflater.inflate(R.layout.kus_view_no_network, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first missing view, as generated bindings do.
   */
  @NonNull
  public static KusViewNoNetworkBinding bind(@NonNull View rootView) {
    // The one required view; when absent, bind stops with its resource name before any cast.
    Button retryConversation = rootView.findViewById(R.id.retryConversation);
    if (retryConversation == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.retryConversation));
    }
    // A root that is not a LinearLayout throws ClassCastException.
    return new KusViewNoNetworkBinding((LinearLayout) rootView, retryConversation);
  }
}
