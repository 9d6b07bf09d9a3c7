/*
 * Binds the knowledge base root screen: a watermark, a category list, an optional spinner and
 * toolbar, and four included layouts (empty search, no network, offline banner, search toolbar),
 * each wrapped in its own binding. inflate loads the layout unattached and hands its root to bind,
 * which looks every view up by id with no missing-view check of its own.
 */
package com.dranebex.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.dranebex.ui.R;

/**
 * Binds the portrait layout (search app bar and spinner) or the landscape one (plain toolbar), so
 * the views of only one orientation are null.
 */
public final class KusFragmentKbRootCategoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dranebexWatermark;

  @NonNull
  public final KusViewEmptySearchBinding emptySearchView;

  /**
   * Null in a layout without a spinner, so show or hide it only after a null check.
   */
  @Nullable
  public final ProgressBar loadingSpinner;

  @NonNull
  public final KusViewNoNetworkBinding noNetworkView;

  @NonNull
  public final KusViewOfflineBannerBinding offlineBanner;

  @NonNull
  public final RecyclerView rvKbCategories;

  /**
   * Null when the layout has no searchToolbar view; callers must check before using its views.
   */
  @Nullable
  public final KusViewKbSearchToolbarBinding searchToolbar;

  @Nullable
  public final Toolbar toolbar;

  private KusFragmentKbRootCategoryBinding(@NonNull LinearLayout rootView,
      @NonNull TextView dranebexWatermark, @NonNull KusViewEmptySearchBinding emptySearchView,
      @Nullable ProgressBar loadingSpinner, @NonNull KusViewNoNetworkBinding noNetworkView,
      @NonNull KusViewOfflineBannerBinding offlineBanner, @NonNull RecyclerView rvKbCategories,
      @Nullable KusViewKbSearchToolbarBinding searchToolbar, @Nullable Toolbar toolbar) {
    this.rootView = rootView;
    this.dranebexWatermark = dranebexWatermark;
    this.emptySearchView = emptySearchView;
    this.loadingSpinner = loadingSpinner;
    this.noNetworkView = noNetworkView;
    this.offlineBanner = offlineBanner;
    this.rvKbCategories = rvKbCategories;
    this.searchToolbar = searchToolbar;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KusFragmentKbRootCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Unattached inflation returns the layout's root rather than the parent, which bind casts to
    // LinearLayout.
    View root = inflater.inflate(R.layout.kus_fragment_kb_root_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KusFragmentKbRootCategoryBinding bind(@NonNull View rootView) {
    // Looked up first so its nested binding is built only when the view exists; the other nested
    // bindings get their views as found.
    View searchToolbar = rootView.findViewById(R.id.searchToolbar);
    // loadingSpinner and toolbar are passed straight from findViewById, so each is null wherever
    // the bound layout lacks it.
    return new KusFragmentKbRootCategoryBinding((LinearLayout) rootView,
        rootView.findViewById(R.id.dranebexWatermark),
        KusViewEmptySearchBinding.bind(rootView.findViewById(R.id.emptySearchView)),
        rootView.findViewById(R.id.loadingSpinner),
        KusViewNoNetworkBinding.bind(rootView.findViewById(R.id.noNetworkView)),
        KusViewOfflineBannerBinding.bind(rootView.findViewById(R.id.offlineBanner)),
        rootView.findViewById(R.id.rvKbCategories),
        searchToolbar == null ? null : KusViewKbSearchToolbarBinding.bind(searchToolbar),
        rootView.findViewById(R.id.toolbar));
  }
}
