/*
 * Holds the knowledge base search toolbar's views under a LinearLayout root: the team avatar,
 * title, min button, search bar text and search button. inflate loads the layout unattached and
 * passes it to bind, which requires all five views by id. The root screen's binding builds this
 * one only when its searchToolbar view exists.
 */
package com.dranebex.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.dranebex.ui.views.KusAvatarView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.dranebex.ui.R;

public final class KusViewKbSearchToolbarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final KusAvatarView teamAvatar;

  @NonNull
  public final TextView title;

  @NonNull
  public final Button min;

  /**
   * Typed as TextView, the common base of text views, so any TextView subclass the layout declares
   * binds here.
   */
  @NonNull
  public final TextView searchBar;

  @NonNull
  public final Button searchButton;

  private KusViewKbSearchToolbarBinding(@NonNull LinearLayout rootView, @NonNull KusAvatarView teamAvatar, @NonNull TextView title, @NonNull Button min, @NonNull TextView searchBar, @NonNull Button searchButton) {
    this.rootView = rootView;
    this.teamAvatar = teamAvatar;
    this.title = title;
    this.min = min;
    this.searchBar = searchBar;
    this.searchButton = searchButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KusViewKbSearchToolbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Unattached inflation returns the toolbar's root rather than the parent, which bind casts to
    // LinearLayout.
    View root = inflater.inflate(R.layout.kus_view_kb_search_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first missing view, as generated bindings do.
   */
  @NonNull
  public static KusViewKbSearchToolbarBinding bind(@NonNull View rootView) {
    // Lookups run in the order teamAvatar, title, min, searchBar, searchButton, and the first
    // absent one stops the bind with its resource name.
    KusAvatarView teamAvatar = rootView.findViewById(R.id.teamAvatar);
    if (teamAvatar == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.teamAvatar));
    }
    TextView title = rootView.findViewById(R.id.title);
    if (title == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.title));
    }
    Button min = rootView.findViewById(R.id.min);
    if (min == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.min));
    }
    TextView searchBar = rootView.findViewById(R.id.searchBar);
    if (searchBar == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.searchBar));
    }
    Button searchButton = rootView.findViewById(R.id.searchButton);
    if (searchButton == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.searchButton));
    }
    // Reached only when all five views were found; a root that is not a LinearLayout still throws
    // ClassCastException.
    return new KusViewKbSearchToolbarBinding((LinearLayout) rootView, teamAvatar, title, min, searchBar, searchButton);
  }
}
