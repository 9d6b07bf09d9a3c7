/*
 * Holds a CSAT checkbox question's row: the prompt text and the nested list of its options, under
 * a LinearLayout root. inflate loads the layout unattached and passes it to bind, which requires
 * both views by id.
 */
package com.dranebex.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.dranebex.ui.R;

public final class KusItemCsatCheckboxQuestionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView prompt;

  /**
   * Holds one option per row; nothing here sets its adapter or layout manager.
   */
  @NonNull
  public final RecyclerView rvOptions;

  private KusItemCsatCheckboxQuestionBinding(@NonNull LinearLayout rootView, @NonNull TextView prompt, @NonNull RecyclerView rvOptions) {
    this.rootView = rootView;
    this.prompt = prompt;
    this.rvOptions = rvOptions;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KusItemCsatCheckboxQuestionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Unattached inflation returns the layout's own root, which bind casts to LinearLayout.
    View root = inflater.inflate(R.layout.kus_item_csat_checkbox_question, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first missing view, as generated bindings do.
   */
  @NonNull
  public static KusItemCsatCheckboxQuestionBinding bind(@NonNull View rootView) {
    // prompt is checked before rvOptions, so a layout missing both reports prompt.
    TextView prompt = rootView.findViewById(R.id.prompt);
    if (prompt == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.prompt));
    }
    RecyclerView rvOptions = rootView.findViewById(R.id.rvOptions);
    if (rvOptions == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.rvOptions));
    }
    // A root of another type than LinearLayout throws ClassCastException.
    return new KusItemCsatCheckboxQuestionBinding((LinearLayout) rootView, prompt, rvOptions);
  }
}
