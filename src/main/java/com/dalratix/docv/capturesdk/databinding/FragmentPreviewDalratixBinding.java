/*
 * Holds typed references to the preview screen's views from the fragment_preview_dalratix layout.
 * inflate builds the layout without attaching it, adds it to the parent itself when asked, and
 * hands the root to bind. bind looks up each child by id and passes them all to the constructor in
 * one fixed order. The root must be a ConstraintLayout for the cast in bind to succeed.
 */
package com.dalratix.docv.capturesdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.dalratix.docv.capturesdk.R;
import com.dalratix.docv.capturesdk.common.view.BrandLayout;
import com.dalratix.docv.capturesdk.common.view.CustomToolbar;
import com.dalratix.docv.capturesdk.feature.preview.presentation.ui.PreviewBottomLayout;
import com.dalratix.docv.capturesdk.feature.scanner.presentation.ui.InfoLayout;

/**
 * Each field is final and set once by the constructor; the annotations state that every view is
 * expected to be present.
 */
public final class FragmentPreviewDalratixBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final BrandLayout brandView;

  @NonNull
  public final ConstraintLayout clImageContainer;

  @NonNull
  public final PreviewBottomLayout clPreviewBottom;

  @NonNull
  public final CustomToolbar clPreviewToolbar;

  @NonNull
  public final MaterialCardView cvPreviewImage;

  @NonNull
  public final Button icSaveImages;

  @NonNull
  public final ImageView imgPreview;

  @NonNull
  public final ImageView ivDbgPreviewScan;

  @NonNull
  public final InfoLayout previewInfoView;

  @NonNull
  public final CircularProgressIndicator progressIndicator;

  @NonNull
  public final TextView tvNoBarcode;

  @NonNull
  public final View uploadBlockerView;

  /**
   * The argument order must match the call in bind: views of the same type, such as the two
   * ConstraintLayouts or the two ImageViews, would be swapped without any error if the order
   * slipped.
   */
  public FragmentPreviewDalratixBinding(@NonNull ConstraintLayout rootView,
      @NonNull BrandLayout brandView, @NonNull ConstraintLayout clImageContainer,
      @NonNull PreviewBottomLayout clPreviewBottom, @NonNull CustomToolbar clPreviewToolbar,
      @NonNull MaterialCardView cvPreviewImage, @NonNull Button icSaveImages,
      @NonNull ImageView imgPreview, @NonNull ImageView ivDbgPreviewScan,
      @NonNull InfoLayout previewInfoView, @NonNull CircularProgressIndicator progressIndicator,
      @NonNull TextView tvNoBarcode, @NonNull View uploadBlockerView) {
    this.rootView = rootView;
    this.brandView = brandView;
    this.clImageContainer = clImageContainer;
    this.clPreviewBottom = clPreviewBottom;
    this.clPreviewToolbar = clPreviewToolbar;
    this.cvPreviewImage = cvPreviewImage;
    this.icSaveImages = icSaveImages;
    this.imgPreview = imgPreview;
    this.ivDbgPreviewScan = ivDbgPreviewScan;
    this.previewInfoView = previewInfoView;
    this.progressIndicator = progressIndicator;
    this.tvNoBarcode = tvNoBarcode;
    this.uploadBlockerView = uploadBlockerView;
  }

  @Override
  @NonNull
  public View getRoot() {
    // The layout's outer ConstraintLayout, the same view bind was given.
    return rootView;
  }

  @NonNull
  public static FragmentPreviewDalratixBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the parent supply layout params for the root
    // while leaving the add to the next step, so the view is added at most once.
    View root = inflater.inflate(R.layout.fragment_preview_dalratix, parent, false);
    if (attachToParent) {
      // Only reached when the caller asks to attach, so parent must then be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPreviewDalratixBinding bind(@NonNull View rootView) {
    // findViewById returns null for an id the layout lacks, and that null would go straight into a
    // field marked NonNull, so the layout and this class must list the same ids.
    return new FragmentPreviewDalratixBinding((ConstraintLayout) rootView,
        rootView.findViewById(R.id.brandView), rootView.findViewById(R.id.clImageContainer),
        rootView.findViewById(R.id.clPreviewBottom), rootView.findViewById(R.id.clPreviewToolbar),
        rootView.findViewById(R.id.cvPreviewImage), rootView.findViewById(R.id.icSaveImages),
        rootView.findViewById(R.id.imgPreview), rootView.findViewById(R.id.ivDbgPreviewScan),
        rootView.findViewById(R.id.previewInfoView), rootView.findViewById(R.id.progressIndicator),
        rootView.findViewById(R.id.tvNoBarcode), rootView.findViewById(R.id.uploadBlockerView));
  }
}
