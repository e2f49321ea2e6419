/*
 * Binds the widget_home_fragment_feature_video layout, a ConstraintLayout root with three required
 * children. inflate builds the view tree and passes its root to bind. bind looks up a
 * BuyerPageEmptyView, a RecyclerView and a SwipeRefreshLayout by id and keeps them, with the root,
 * in final fields. A caller inflates or binds once, reaches the children through those fields, and
 * adds getRoot() to its own hierarchy. If any child is missing, bind throws instead of returning a
 * partly filled object.
 */
package com.britevik.buyers.home.databinding;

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

import com.britevik.buyers.home.R;
import com.britevik.components.view.BuyerPageEmptyView;

public final class WidgetHomeFragmentFeatureVideoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the view whose id is ev_status; the field name differs from the layout id.
   */
  @NonNull
  public final BuyerPageEmptyView statusView;

  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  private WidgetHomeFragmentFeatureVideoBinding(@NonNull ConstraintLayout rootView,
      @NonNull BuyerPageEmptyView evStatus, @NonNull RecyclerView list,
      @NonNull SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.statusView = evStatus;
    this.listView = list;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetHomeFragmentFeatureVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, LayoutInflater cannot resolve the root's layout_ attributes against a
    // container, so whoever adds getRoot() later supplies the layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetHomeFragmentFeatureVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned root is the inflated layout itself, not the parent;
    // attaching happens separately, and then parent must be non-null.
    View root = inflater.inflate(R.layout.widget_home_fragment_feature_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetHomeFragmentFeatureVideoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ev_status;
      BuyerPageEmptyView evStatus = ViewBindings.findChildViewById(rootView, id);
      if (evStatus == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.swipe_refresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      return new WidgetHomeFragmentFeatureVideoBinding((ConstraintLayout) rootView, evStatus, list,
          swipeRefresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
