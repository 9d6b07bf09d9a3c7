/*
 * Holds the end-chat bottom sheet's views, an end-chat button, a cancel button and a loading
 * spinner, under its LinearLayout root. inflate loads the layout unattached, adds it to the parent
 * only when asked, and passes the root to bind, which looks each view up by id and builds the
 * binding.
 */
package com.dranebex.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.dranebex.ui.R;

public final class KusBottomsheetEndChatBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button endChat;

  @NonNull
  public final Button cancel;

  @NonNull
  public final ProgressBar loadingSpinner;

  private KusBottomsheetEndChatBinding(@NonNull LinearLayout rootView, @NonNull Button endChat, @NonNull Button cancel, @NonNull ProgressBar loadingSpinner) {
    this.rootView = rootView;
    this.endChat = endChat;
    this.cancel = cancel;
    this.loadingSpinner = loadingSpinner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KusBottomsheetEndChatBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating unattached returns the layout's own root rather than the parent, which bind then
    // casts to LinearLayout.
    View root = inflater.inflate(R.layout.kus_bottomsheet_end_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first missing view, as generated bindings do.
   */
  @NonNull
  public static KusBottomsheetEndChatBinding bind(@NonNull View rootView) {
    // Views are checked in the order endChat, cancel, loadingSpinner, so the first of them absent
    // is the one named.
    Button endChat = rootView.findViewById(R.id.endChat);
    if (endChat == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.endChat));
    }
    Button cancel = rootView.findViewById(R.id.cancel);
    if (cancel == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.cancel));
    }
    ProgressBar loadingSpinner = rootView.findViewById(R.id.loadingSpinner);
    if (loadingSpinner == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.loadingSpinner));
    }
    // A root that is not a LinearLayout throws ClassCastException here.
    return new KusBottomsheetEndChatBinding((LinearLayout) rootView, endChat, cancel, loadingSpinner);
  }
}
