/*
 * Binds the widget_home_hotproducts_child_list_item layout, a ConstraintLayout root containing an
 * ImageView and a RelativeLayout. inflate produces the tree and hands it to bind, which resolves
 * both ids and either returns the binding or throws. When a parent is supplied, the root's layout_
 * attributes are resolved against it even when it is not attached.
 */
package com.britevik.buyers.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.britevik.buyers.home.R;

public final class WidgetHomeHotproductsChildListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The field names drop the main_hotproducts_child_ prefix of the layout ids. categoryPic holds
   * main_hotproducts_child_category_pic, and categoryPicLayout holds
   * main_hotproducts_child_category_pic_layout.
   */
  @NonNull
  public final ImageView categoryPic;

  @NonNull
  public final RelativeLayout categoryPicLayout;

  private WidgetHomeHotproductsChildListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView mainHotproductsChildCategoryPic,
      @NonNull RelativeLayout mainHotproductsChildCategoryPicLayout) {
    this.rootView = rootView;
    this.categoryPic = mainHotproductsChildCategoryPic;
    this.categoryPicLayout = mainHotproductsChildCategoryPicLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetHomeHotproductsChildListItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetHomeHotproductsChildListItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so inflate returns the item root itself; if attachToParent is true
    // the root is added here instead, and parent must then be non-null.
    View root = inflater.inflate(R.layout.widget_home_hotproducts_child_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetHomeHotproductsChildListItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before each lookup so the failure path can name the missing view; if the image
      // is missing, the layout id is never searched.
      id = R.id.main_hotproducts_child_category_pic;
      ImageView categoryPic = ViewBindings.findChildViewById(rootView, id);
      if (categoryPic == null) {
        break missingId;
      }

      id = R.id.main_hotproducts_child_category_pic_layout;
      RelativeLayout categoryPicLayout = ViewBindings.findChildViewById(rootView, id);
      if (categoryPicLayout == null) {
        break missingId;
      }

      // The cast expects a ConstraintLayout root; a root of another type throws
      // ClassCastException.
      return new WidgetHomeHotproductsChildListItemBinding((ConstraintLayout) rootView, categoryPic,
          categoryPicLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
