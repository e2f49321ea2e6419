/*
 * Binds the widget_home_fragment_feature_discover layout, a ConstraintLayout root with four
 * required descendants: a QuickQuotesView, a BuyerPageEmptyView, a RecyclerView and a
 * SwipeRefreshLayout. inflate builds the tree and hands its root to bind. bind looks up each id in
 * order, returns a fully populated binding when all four exist, and otherwise throws a
 * NullPointerException naming the first missing id. Fields never change after construction.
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
import com.britevik.components.view.QuickQuotesView;

public final class WidgetHomeFragmentFeatureDiscoverBinding implements ViewBinding {
  /**
   * Private and exposed through getRoot typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final QuickQuotesView btnQuickQuotes;

  @NonNull
  public final BuyerPageEmptyView evStatus;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  private WidgetHomeFragmentFeatureDiscoverBinding(@NonNull ConstraintLayout rootView,
      @NonNull QuickQuotesView btnQuickQuotes, @NonNull BuyerPageEmptyView evStatus,
      @NonNull RecyclerView list, @NonNull SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.btnQuickQuotes = btnQuickQuotes;
    this.evStatus = evStatus;
    this.list = list;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetHomeFragmentFeatureDiscoverBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetHomeFragmentFeatureDiscoverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout's root, not parent, and bind can
    // cast it; parent still provides layout params.
    View root = inflater.inflate(R.layout.widget_home_fragment_feature_discover, parent, false);
    // A true attachToParent with a null parent throws a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetHomeFragmentFeatureDiscoverBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be reported by name.
    int id;
    // The first null lookup exits this block with id still holding that view's id. For example, if
    // list is absent, btn_quick_quotes and ev_status succeed, id holds R.id.list, and
    // swipe_refresh is never looked up.
    missingId: {
      id = R.id.btn_quick_quotes;
      // The cast throws ClassCastException if the layout declares a different view class under
      // this id; only a null result is reported as missing.
      QuickQuotesView btnQuickQuotes = (QuickQuotesView) ViewBindings.findChildViewById(rootView, id);
      if (btnQuickQuotes == null) {
        break missingId;
      }

      id = R.id.ev_status;
      BuyerPageEmptyView evStatus = (BuyerPageEmptyView) ViewBindings.findChildViewById(rootView, id);
      if (evStatus == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.swipe_refresh;
      SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      // The root is cast only after all four children are found, so a root that is not a
      // ConstraintLayout fails here with ClassCastException.
      return new WidgetHomeFragmentFeatureDiscoverBinding((ConstraintLayout) rootView,
          btnQuickQuotes, evStatus, list, swipeRefresh);
    }
    // The numeric id is converted to its full resource name so that the exception identifies which
    // view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
