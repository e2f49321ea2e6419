/*
 * Gives typed access to one video category list item: a LinearLayout root with an ImageView and a
 * TextView. bind checks both children and throws a NullPointerException naming whichever id it
 * fails to find first.
 */
package com.britevik.buyers.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.britevik.buyers.home.R;

public final class WidgetHomeDialogVideoCategoryItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final ImageView selectedIcon;

  @NonNull
  public final TextView categoryNameText;

  /**
   * ivCategorySelected is stored as selectedIcon, and tvCategoryName is stored as
   * categoryNameText.
   */
  private WidgetHomeDialogVideoCategoryItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivCategorySelected, @NonNull TextView tvCategoryName) {
    this.root = rootView;
    this.selectedIcon = ivCategorySelected;
    this.categoryNameText = tvCategoryName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static WidgetHomeDialogVideoCategoryItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the inflater does not apply the root's XML layout attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetHomeDialogVideoCategoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to the check below so that bind receives the item root. Passing true for
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.widget_home_dialog_video_category_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetHomeDialogVideoCategoryItemBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be reported by its resource name.
    int id;
    // If iv_category_selected is missing, id already holds it when break runs. tv_category_name is
    // then never looked up, and the message names iv_category_selected.
    missingId: {
      id = R.id.iv_category_selected;
      ImageView ivCategorySelected = ViewBindings.findChildViewById(rootView, id);
      if (ivCategorySelected == null) {
        break missingId;
      }

      id = R.id.tv_category_name;
      TextView tvCategoryName = ViewBindings.findChildViewById(rootView, id);
      if (tvCategoryName == null) {
        break missingId;
      }

      return new WidgetHomeDialogVideoCategoryItemBinding((LinearLayout) rootView,
          ivCategorySelected, tvCategoryName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
