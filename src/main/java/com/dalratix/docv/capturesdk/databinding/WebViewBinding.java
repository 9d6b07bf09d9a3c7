/*
 * Holds the root layout, a progress bar and a WebView; the CustomToolbar passed to the constructor
 * is not stored.
 */
package com.dalratix.docv.capturesdk.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dalratix.docv.capturesdk.common.view.CustomToolbar;

public final class WebViewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final WebView webView;

  /**
   * Keeps three of its four arguments, so the toolbar cannot be reached through this binding.
   */
  public WebViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomToolbar customToolbar, @NonNull ProgressBar progressBar,
      @NonNull WebView webView) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.webView = webView;
  }

  /**
   * Returns the rootView given to the constructor, for attaching the screen to its host.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
