/*
 * Binds the item_edit_poster_add_product layout, whose LinearLayout root contains two nested
 * LinearLayouts exposed as final fields. inflate builds the tree, and bind resolves both children
 * by id, throwing if either is absent.
 */
package com.britevik.buyers.person.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.britevik.buyers.person.R;

public final class ItemEditPosterAddProductBinding implements ViewBinding {
  /**
   * The layout's top view as received by bind and returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout addProductsLayout;

  @NonNull
  public final LinearLayout productsLayout;

  private ItemEditPosterAddProductBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout addProductsLayout, @NonNull LinearLayout productsLayout) {
    this.rootView = rootView;
    this.addProductsLayout = addProductsLayout;
    this.productsLayout = productsLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEditPosterAddProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEditPosterAddProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflating, so bind always gets the layout root; with
    // attachToParent true, parent must be non-null.
    View root = inflater.inflate(R.layout.item_edit_poster_add_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEditPosterAddProductBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Looked up before ll_edit_poster_products, so that id is reported when both are absent.
      id = R.id.ll_edit_poster_add_products;
      LinearLayout addProductsLayout = ViewBindings.findChildViewById(rootView, id);
      if (addProductsLayout == null) {
        break missingId;
      }

      id = R.id.ll_edit_poster_products;
      LinearLayout productsLayout = ViewBindings.findChildViewById(rootView, id);
      if (productsLayout == null) {
        break missingId;
      }

      // The root and both children are LinearLayouts, but only the root is cast here; the children
      // come typed from the lookups.
      return new ItemEditPosterAddProductBinding((LinearLayout) rootView, addProductsLayout,
          productsLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
