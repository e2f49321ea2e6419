/*
 * Binds the widget_home_hotproducts_list_item layout, a ConstraintLayout root with a TextView and
 * a nested RecyclerView. inflate creates the tree and passes its root to bind. bind looks up the
 * two ids and returns a binding only when both are present. The nested list is exposed as a field;
 * its adapter and layout manager are left to the caller.
 */
package com.britevik.buyers.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.britevik.buyers.home.R;

public final class WidgetHomeHotproductsListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView categoryText;

  /**
   * childList holds main_hotproducts_child_list and categoryText holds main_hotproducts_category.
   */
  @NonNull
  public final RecyclerView childList;

  private WidgetHomeHotproductsListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView mainHotproductsCategory, @NonNull RecyclerView mainHotproductsChildList) {
    this.rootView = rootView;
    this.categoryText = mainHotproductsCategory;
    this.childList = mainHotproductsChildList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetHomeHotproductsListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetHomeHotproductsListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the item root is returned; a null parent with attachToParent
    // true fails at addView.
    View root = inflater.inflate(R.layout.widget_home_hotproducts_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetHomeHotproductsListItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before each lookup so the failure path can name the view. If
      // main_hotproducts_category is missing, the message names it and the child list is never
      // searched.
      id = R.id.main_hotproducts_category;
      TextView categoryText = ViewBindings.findChildViewById(rootView, id);
      if (categoryText == null) {
        break missingId;
      }

      id = R.id.main_hotproducts_child_list;
      RecyclerView childList = ViewBindings.findChildViewById(rootView, id);
      if (childList == null) {
        break missingId;
      }

      return new WidgetHomeHotproductsListItemBinding((ConstraintLayout) rootView, categoryText,
          childList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
