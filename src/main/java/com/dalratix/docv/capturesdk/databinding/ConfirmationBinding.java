/*
 * Holds typed references to a confirmation screen's views: the root layout, the cancel and confirm
 * buttons, and the toolbar, with getRoot returning the root.
 */
package com.dalratix.docv.capturesdk.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.dalratix.docv.capturesdk.common.view.CustomToolbar;

public final class ConfirmationBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton cancelButton;

  @NonNull
  public final AppCompatButton confirmButton;

  @NonNull
  public final CustomToolbar toolbar;

  /**
   * The two guidelines, the header image and the header text are accepted but not stored, so this
   * binding gives no access to them.
   */
  public ConfirmationBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton cancelButton, @NonNull AppCompatButton confirmButton,
      @NonNull CustomToolbar toolbar, @NonNull Guideline endGuide,
      @NonNull Guideline topGuide, @NonNull AppCompatImageView headerImage,
      @NonNull AppCompatTextView headerText) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.confirmButton = confirmButton;
    this.toolbar = toolbar;
  }

  /**
   * Returns the same ConstraintLayout that was passed in as rootView.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
