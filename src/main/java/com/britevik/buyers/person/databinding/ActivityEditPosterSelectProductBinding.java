/*
 * Binds the activity_edit_poster_select_product layout, a ConstraintLayout root holding a
 * SwipeRefreshLayout and a RecyclerView, to typed fields. Its child ids are the my_favorites ones,
 * so bind finds them by those names; container is the root itself. Both inflate overloads reach
 * bind with the inflated root.
 */
package com.britevik.buyers.person.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.britevik.buyers.person.R;

public final class ActivityEditPosterSelectProductBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView productList;

  @NonNull
  public final SwipeRefreshLayout refreshContainer;

  @NonNull
  public final ConstraintLayout container;

  private ActivityEditPosterSelectProductBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView productList, @NonNull SwipeRefreshLayout refreshContainer,
      @NonNull ConstraintLayout container) {
    this.rootView = rootView;
    this.productList = productList;
    this.refreshContainer = refreshContainer;
    this.container = container;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEditPosterSelectProductBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditPosterSelectProductBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the layout root comes back; when attachToParent is true the root
    // is added afterwards, requiring a non-null parent.
    View root = inflater.inflate(R.layout.activity_edit_poster_select_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditPosterSelectProductBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before the lookup, so a break leaves id at the missing view; if only
    // the refresh container is absent, the message names my_favorites_refresh_container.
    missingId: {
      id = R.id.my_favorites_list;
      RecyclerView productList = ViewBindings.findChildViewById(rootView, id);
      if (productList == null) {
        break missingId;
      }

      id = R.id.my_favorites_refresh_container;
      SwipeRefreshLayout refreshContainer = ViewBindings.findChildViewById(rootView, id);
      if (refreshContainer == null) {
        break missingId;
      }

      // Cast after both lookups succeed; a root of another type fails here with ClassCastException
      // rather than with the missing-view message.
      ConstraintLayout container = (ConstraintLayout) rootView;

      return new ActivityEditPosterSelectProductBinding((ConstraintLayout) rootView, productList,
          refreshContainer, container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
