/*
 * Binds the widget_home_fragment_feature_video_v2 layout, a RelativeLayout root holding a
 * QuickQuotesView, a ViewPager2 and a FutureTabLayout. inflate creates the tree and passes it to
 * bind. bind checks the three ids in order and either returns a binding with all fields set or
 * throws, naming the first id it could not find. The pager and the tab layout are exposed as
 * separate fields; nothing here links one to the other.
 */
package com.britevik.buyers.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.britevik.buyers.home.R;
import com.britevik.components.view.QuickQuotesView;
import com.britevik.future.tabs.view.v2.FutureTabLayout;

public final class WidgetHomeFragmentFeatureVideoV2Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final QuickQuotesView quickQuotesView;

  /**
   * Holds the view with id pager_content; tabLayout holds pager_tab and quickQuotesView holds
   * btn_quick_quotes.
   */
  @NonNull
  public final ViewPager2 contentPager;

  @NonNull
  public final FutureTabLayout tabLayout;

  private WidgetHomeFragmentFeatureVideoV2Binding(@NonNull RelativeLayout rootView,
      @NonNull QuickQuotesView btnQuickQuotes, @NonNull ViewPager2 pagerContent,
      @NonNull FutureTabLayout pagerTab) {
    this.rootView = rootView;
    this.quickQuotesView = btnQuickQuotes;
    this.contentPager = pagerContent;
    this.tabLayout = pagerTab;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetHomeFragmentFeatureVideoV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetHomeFragmentFeatureVideoV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the result is the layout's own root; attaching is done below only
    // when asked, and a null parent then fails at addView.
    View root = inflater.inflate(R.layout.widget_home_fragment_feature_video_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetHomeFragmentFeatureVideoV2Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_quick_quotes;
      QuickQuotesView btnQuickQuotes = ViewBindings.findChildViewById(rootView, id);
      if (btnQuickQuotes == null) {
        break missingId;
      }

      id = R.id.pager_content;
      ViewPager2 pagerContent = ViewBindings.findChildViewById(rootView, id);
      if (pagerContent == null) {
        break missingId;
      }

      id = R.id.pager_tab;
      FutureTabLayout pagerTab = ViewBindings.findChildViewById(rootView, id);
      if (pagerTab == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a RelativeLayout; binding a view of another type
      // throws ClassCastException after all three children were found.
      return new WidgetHomeFragmentFeatureVideoV2Binding((RelativeLayout) rootView,
          btnQuickQuotes, pagerContent, pagerTab);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message; it
    // throws Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
