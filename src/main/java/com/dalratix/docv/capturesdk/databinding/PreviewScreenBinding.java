/*
 * Holds typed references to a preview screen's views, with getRoot returning the root. They are
 * the bottom and brand layouts, the preview container, a card, an info layout, a toolbar, a
 * divider and the message text. The rest are the close, flash and help icons and a circular
 * progress indicator.
 */
package com.dalratix.docv.capturesdk.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.dalratix.docv.capturesdk.common.view.BrandLayout;
import com.dalratix.docv.capturesdk.common.view.CustomToolbar;
import com.dalratix.docv.capturesdk.feature.preview.presentation.ui.PreviewBottomLayout;
import com.dalratix.docv.capturesdk.feature.scanner.presentation.ui.InfoLayout;

public final class PreviewScreenBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final PreviewBottomLayout bottomLayout;

  @NonNull
  public final BrandLayout brandLayout;

  @NonNull
  public final ConstraintLayout clPreviewContainer;

  /**
   * Typed as a plain View, so only base View methods are available without a cast.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final InfoLayout infoLayout;

  @NonNull
  public final MaterialCardView materialCard;

  @NonNull
  public final AppCompatTextView message;

  @NonNull
  public final AppCompatImageView previewClose;

  @NonNull
  public final AppCompatImageView previewFlash;

  @NonNull
  public final AppCompatImageView previewHelp;

  /**
   * A material CircularProgressIndicator, not a plain ProgressBar as on the detail screen.
   */
  @NonNull
  public final CircularProgressIndicator progressPreview;

  @NonNull
  public final CustomToolbar toolbar;

  /**
   * Takes fourteen views and keeps thirteen, dropping contentLayout. The argument order differs
   * from the field order: bottomLayout is the fourth argument, though it is the first field after
   * rootView. Positional calls must follow this signature, not the field list.
   */
  public PreviewScreenBinding(@NonNull ConstraintLayout rootView,
      @NonNull BrandLayout brandLayout, @NonNull ConstraintLayout clPreviewContainer,
      @NonNull PreviewBottomLayout bottomLayout, @NonNull ConstraintLayout contentLayout,
      @NonNull CustomToolbar toolbar, @NonNull MaterialCardView materialCard,
      @NonNull AppCompatImageView previewClose, @NonNull AppCompatImageView previewFlash,
      @NonNull AppCompatImageView previewHelp, @NonNull InfoLayout infoLayout,
      @NonNull CircularProgressIndicator progressPreview, @NonNull AppCompatTextView message,
      @NonNull View divider) {
    // Each final field is assigned exactly once here, and the compiler rejects any field left
    // unassigned.
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.brandLayout = brandLayout;
    this.clPreviewContainer = clPreviewContainer;
    this.divider = divider;
    this.infoLayout = infoLayout;
    this.materialCard = materialCard;
    this.message = message;
    this.previewClose = previewClose;
    this.previewFlash = previewFlash;
    this.previewHelp = previewHelp;
    this.progressPreview = progressPreview;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
