/*
 * Binds the activity_my_favorites layout to typed fields: a ConstraintLayout root holding a
 * swipe-refresh container, a RecyclerView, and a bottom action bar with a divider and a
 * FutureButton. Both inflate overloads end in bind, which resolves the five required children in a
 * fixed order and builds the binding only when all are present; container is the root itself.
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
import com.britevik.future.button.view.FutureButton;

public final class ActivityMyFavoritesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FutureButton deleteButton;

  @NonNull
  public final ConstraintLayout bottomActionBar;

  @NonNull
  public final View bottomActionBarDivider;

  @NonNull
  public final RecyclerView favoritesList;

  @NonNull
  public final SwipeRefreshLayout refreshContainer;

  @NonNull
  public final ConstraintLayout container;

  private ActivityMyFavoritesBinding(@NonNull ConstraintLayout rootView,
      @NonNull FutureButton deleteButton, @NonNull ConstraintLayout bottomActionBar,
      @NonNull View bottomActionBarDivider, @NonNull RecyclerView favoritesList,
      @NonNull SwipeRefreshLayout refreshContainer, @NonNull ConstraintLayout container) {
    this.rootView = rootView;
    this.deleteButton = deleteButton;
    this.bottomActionBar = bottomActionBar;
    this.bottomActionBarDivider = bottomActionBarDivider;
    this.favoritesList = favoritesList;
    this.refreshContainer = refreshContainer;
    this.container = container;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyFavoritesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyFavoritesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes the inflater return the layout root rather than the parent, while a
    // given parent still shapes its layout params; attaching follows manually and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_my_favorites, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyFavoritesBinding bind(@NonNull View rootView) {
    int id;
    // Each id is assigned before its lookup, so a break leaves id at the first missing view; the
    // order is delete button, action bar, divider, list, refresh container, so with both the
    // divider and list absent the message names my_favorites_bottom_action_bar_divider.
    missingId: {
      id = R.id.btn_delete_favorite;
      FutureButton deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.my_favorites_bottom_action_bar;
      ConstraintLayout bottomActionBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomActionBar == null) {
        break missingId;
      }

      id = R.id.my_favorites_bottom_action_bar_divider;
      // Typed as plain View, so any view class with this id satisfies the lookup.
      View bottomActionBarDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomActionBarDivider == null) {
        break missingId;
      }

      id = R.id.my_favorites_list;
      RecyclerView favoritesList = ViewBindings.findChildViewById(rootView, id);
      if (favoritesList == null) {
        break missingId;
      }

      id = R.id.my_favorites_refresh_container;
      SwipeRefreshLayout refreshContainer = ViewBindings.findChildViewById(rootView, id);
      if (refreshContainer == null) {
        break missingId;
      }

      // Cast only after all five children are found; a root of another type fails with
      // ClassCastException here.
      ConstraintLayout container = (ConstraintLayout) rootView;

      return new ActivityMyFavoritesBinding((ConstraintLayout) rootView, deleteButton,
          bottomActionBar, bottomActionBarDivider, favoritesList, refreshContainer, container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
