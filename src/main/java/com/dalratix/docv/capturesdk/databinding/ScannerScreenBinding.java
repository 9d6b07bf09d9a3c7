/*
 * Holds typed references to a scanner screen's views, with getRoot returning the root. They are
 * the CameraX PreviewView, an overlay, the bottom layout, the toolbar, a flash button, a video
 * view, a background view and the container.
 */
package com.dalratix.docv.capturesdk.databinding;

import android.view.View;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.dalratix.docv.capturesdk.common.view.CustomToolbar;
import com.dalratix.docv.capturesdk.feature.scanner.presentation.ui.OverlayLayout;
import com.dalratix.docv.capturesdk.feature.scanner.presentation.ui.ScannerBottomLayout;

public final class ScannerScreenBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View backgroundView;

  @NonNull
  public final ScannerBottomLayout bottomLayout;

  /**
   * A CameraX PreviewView, the view that displays the camera's preview stream.
   */
  @NonNull
  public final PreviewView cameraPreview;

  @NonNull
  public final ConstraintLayout clScannerScreen;

  @NonNull
  public final AppCompatImageView flashButton;

  @NonNull
  public final OverlayLayout overlayLayout;

  @NonNull
  public final CustomToolbar toolbar;

  /**
   * A platform VideoView, separate from the camera preview.
   */
  @NonNull
  public final VideoView videoView;

  /**
   * Takes eleven views and keeps nine. The generic view and the CircularProgressIndicator are
   * dropped, so this binding offers no progress indicator. The argument order also differs from
   * the field order, so positional calls must follow this signature.
   */
  public ScannerScreenBinding(@NonNull ConstraintLayout rootView, @NonNull View backgroundView,
      @NonNull ScannerBottomLayout bottomLayout, @NonNull CustomToolbar toolbar,
      @NonNull OverlayLayout overlayLayout, @NonNull View view,
      @NonNull CircularProgressIndicator progressIndicator, @NonNull VideoView videoView,
      @NonNull AppCompatImageView flashButton, @NonNull PreviewView cameraPreview,
      @NonNull ConstraintLayout clScannerScreen) {
    this.rootView = rootView;
    this.backgroundView = backgroundView;
    this.bottomLayout = bottomLayout;
    this.cameraPreview = cameraPreview;
    this.clScannerScreen = clScannerScreen;
    this.flashButton = flashButton;
    this.overlayLayout = overlayLayout;
    this.toolbar = toolbar;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
