/*
 * Binds the widget_home_fragment_feature_video_content layout, whose root is a LinearLayout, to
 * six typed children: an IconFontTextView, a TextView, a MainRecyclerView, a LinearLayout, a plain
 * View and a SwipeRefreshLayout. inflate produces the view tree and delegates to bind. bind
 * resolves each id in a fixed sequence and constructs the object only once all six are found, so
 * holders of a binding can use every field without null checks.
 */
package com.britevik.buyers.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.britevik.buyers.home.R;
import com.britevik.buyers.home.view.MainRecyclerView;
import com.britevik.components.view.IconFontTextView;

public final class WidgetHomeFragmentFeatureVideoContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IconFontTextView videoSearchButton;

  @NonNull
  public final TextView categoryText;

  @NonNull
  public final MainRecyclerView videoListView;

  @NonNull
  public final LinearLayout categoryLayout;

  /**
   * Declared as a plain View, so a widget of any type with id video_list_divider satisfies bind.
   */
  @NonNull
  public final View videoListDivider;

  @NonNull
  public final SwipeRefreshLayout videoRefresh;

  /**
   * Parameter names follow the layout ids, while the fields rename most of them. For example,
   * tv_video_category lands in categoryText and video_list_category lands in categoryLayout.
   */
  private WidgetHomeFragmentFeatureVideoContentBinding(@NonNull LinearLayout rootView,
      @NonNull IconFontTextView btnVideoSearch, @NonNull TextView tvVideoCategory,
      @NonNull MainRecyclerView videoList, @NonNull LinearLayout videoListCategory,
      @NonNull View videoListDivider, @NonNull SwipeRefreshLayout videoRefresh) {
    this.rootView = rootView;
    this.videoSearchButton = btnVideoSearch;
    this.categoryText = tvVideoCategory;
    this.videoListView = videoList;
    this.categoryLayout = videoListCategory;
    this.videoListDivider = videoListDivider;
    this.videoRefresh = videoRefresh;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetHomeFragmentFeatureVideoContentBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetHomeFragmentFeatureVideoContentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so inflation can build layout params for the root; attachToRoot stays
    // false, so inflate returns the layout's own root.
    View root = inflater.inflate(R.layout.widget_home_fragment_feature_video_content, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetHomeFragmentFeatureVideoContentBinding bind(@NonNull View rootView) {
    int id;
    // Each step assigns id before its lookup, so after break leaves the block, id still names the
    // view that was not found. Example: if btn_video_search and tv_video_category resolve but
    // video_list does not, the third break fires, the exception reports video_list, and the later
    // ids are never checked.
    missingId: {
      id = R.id.btn_video_search;
      IconFontTextView btnVideoSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnVideoSearch == null) {
        break missingId;
      }

      id = R.id.tv_video_category;
      TextView tvVideoCategory = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoCategory == null) {
        break missingId;
      }

      id = R.id.video_list;
      MainRecyclerView videoList = ViewBindings.findChildViewById(rootView, id);
      if (videoList == null) {
        break missingId;
      }

      id = R.id.video_list_category;
      LinearLayout videoListCategory = ViewBindings.findChildViewById(rootView, id);
      if (videoListCategory == null) {
        break missingId;
      }

      id = R.id.video_list_divider;
      View videoListDivider = ViewBindings.findChildViewById(rootView, id);
      if (videoListDivider == null) {
        break missingId;
      }

      id = R.id.video_refresh;
      SwipeRefreshLayout videoRefresh = ViewBindings.findChildViewById(rootView, id);
      if (videoRefresh == null) {
        break missingId;
      }

      return new WidgetHomeFragmentFeatureVideoContentBinding((LinearLayout) rootView, btnVideoSearch,
          tvVideoCategory, videoList, videoListCategory, videoListDivider, videoRefresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
