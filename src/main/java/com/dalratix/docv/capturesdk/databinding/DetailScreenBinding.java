/*
 * Holds typed references to a detail screen's views: the root layout, two buttons, an image, a
 * progress bar and five text views, with getRoot returning the root.
 */
package com.dalratix.docv.capturesdk.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TableRow;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

public final class DetailScreenBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnAnother;

  @NonNull
  public final AppCompatButton btnRetry;

  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final ProgressBar mainProgreesBar;

  @NonNull
  public final AppCompatTextView tvDescription;

  @NonNull
  public final AppCompatTextView tvDocTypeVal;

  /**
   * A separate view from tvExpDateVal, so setting one leaves the other unchanged.
   */
  @NonNull
  public final AppCompatTextView tvExpDate;

  @NonNull
  public final AppCompatTextView tvExpDateVal;

  @NonNull
  public final AppCompatTextView tvName;

  /**
   * Takes twenty views but keeps only ten. The title container, scroll view, footer layout, both
   * guidelines, both table rows, the table layout and the two footer text views are dropped, so
   * code that needs them must look them up some other way.
   */
  public DetailScreenBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatButton btnAnother,
      @NonNull AppCompatButton btnRetry, @NonNull ConstraintLayout clTitleContainer,
      @NonNull NestedScrollView detailScrollView, @NonNull ConstraintLayout footerLayout,
      @NonNull Guideline horizontalLine, @NonNull Guideline horizontalLineEnd,
      @NonNull AppCompatImageView image, @NonNull ProgressBar mainProgreesBar,
      @NonNull TableRow rowExpDate, @NonNull TableRow rowName,
      @NonNull TableLayout tlvDocumentDetal, @NonNull AppCompatTextView tvDescription,
      @NonNull AppCompatTextView tvDocTypeVal, @NonNull AppCompatTextView tvExpDate,
      @NonNull AppCompatTextView tvExpDateVal, @NonNull AppCompatTextView tvFooterDesc,
      @NonNull AppCompatTextView tvName, @NonNull AppCompatTextView tvStepFooter) {
    // Every final field must be assigned here or the class will not compile, so adding a field
    // means adding its assignment in this constructor.
    this.rootView = rootView;
    this.btnAnother = btnAnother;
    this.btnRetry = btnRetry;
    this.image = image;
    this.mainProgreesBar = mainProgreesBar;
    this.tvDescription = tvDescription;
    this.tvDocTypeVal = tvDocTypeVal;
    this.tvExpDate = tvExpDate;
    this.tvExpDateVal = tvExpDateVal;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
