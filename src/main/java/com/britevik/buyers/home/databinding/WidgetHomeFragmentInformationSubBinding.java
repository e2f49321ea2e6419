/*
 * Binds the widget_home_fragment_information_sub layout, a RelativeLayout root holding a
 * MainRecyclerView and a SwipeRefreshLayout. inflate builds the tree and passes its root to bind.
 * bind looks up both ids and returns an instance only when both exist; otherwise it throws a
 * NullPointerException naming the missing id.
 */
package com.britevik.buyers.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.britevik.buyers.home.R;
import com.britevik.buyers.home.view.MainRecyclerView;

public final class WidgetHomeFragmentInformationSubBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * listView holds information_list and refreshLayout holds information_refresh_layout; the field
   * names differ from the ids.
   */
  @NonNull
  public final MainRecyclerView listView;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  private WidgetHomeFragmentInformationSubBinding(@NonNull RelativeLayout rootView,
      @NonNull MainRecyclerView informationList,
      @NonNull SwipeRefreshLayout informationRefreshLayout) {
    this.rootView = rootView;
    this.listView = informationList;
    this.refreshLayout = informationRefreshLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetHomeFragmentInformationSubBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetHomeFragmentInformationSubBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.widget_home_fragment_information_sub, parent, false);
    // attachToParent true with a null parent fails at addView with a NullPointerException;
    // inflation itself never attaches, so the returned root is the layout's own.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetHomeFragmentInformationSubBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order decides the message: if both ids are missing, only information_list is
    // reported, because the first break leaves the block.
    missingId: {
      id = R.id.information_list;
      MainRecyclerView informationList = ViewBindings.findChildViewById(rootView, id);
      if (informationList == null) {
        break missingId;
      }

      id = R.id.information_refresh_layout;
      SwipeRefreshLayout informationRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (informationRefreshLayout == null) {
        break missingId;
      }

      // The cast expects a RelativeLayout root; another root type throws ClassCastException even
      // when both children were found.
      return new WidgetHomeFragmentInformationSubBinding((RelativeLayout) rootView, informationList,
          informationRefreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
