/*
 * Binds the widget_home_fragment_information layout, a ConstraintLayout root. Its children are a
 * QuickQuotesView, an inner ConstraintLayout, a FrameLayout, a LinearLayout and a
 * HorizontalScrollView. inflate builds the tree and forwards its root to bind. bind resolves the
 * five ids in a fixed order and constructs the binding only when every lookup succeeds. Callers
 * keep the returned object and reach each child through its final field instead of repeating id
 * lookups.
 */
package com.britevik.buyers.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.britevik.buyers.home.R;
import com.britevik.components.view.QuickQuotesView;

public final class WidgetHomeFragmentInformationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final QuickQuotesView quickQuotesView;

  /**
   * A second ConstraintLayout, separate from the root; it holds information_content_layout, while
   * getRoot() returns the outer one.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final FrameLayout fragmentContainer;

  /**
   * tabs holds information_tabs and tabsContainer holds information_tabs_container; bind checks
   * each id on its own and does not verify that one contains the other.
   */
  @NonNull
  public final LinearLayout tabs;

  @NonNull
  public final HorizontalScrollView tabsContainer;

  private WidgetHomeFragmentInformationBinding(@NonNull ConstraintLayout rootView,
      @NonNull QuickQuotesView btnQuickQuotes, @NonNull ConstraintLayout informationContentLayout,
      @NonNull FrameLayout informationFragmentContainer, @NonNull LinearLayout informationTabs,
      @NonNull HorizontalScrollView informationTabsContainer) {
    this.rootView = rootView;
    this.quickQuotesView = btnQuickQuotes;
    this.contentLayout = informationContentLayout;
    this.fragmentContainer = informationFragmentContainer;
    this.tabs = informationTabs;
    this.tabsContainer = informationTabsContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetHomeFragmentInformationBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes are not resolved against any container, so
    // layout params must come from whoever adds getRoot().
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetHomeFragmentInformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.widget_home_fragment_information, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetHomeFragmentInformationBinding bind(@NonNull View rootView) {
    int id;
    // If btn_quick_quotes and information_content_layout resolve but
    // information_fragment_container is absent, id holds that third id at the break. The exception
    // message then names it, and information_tabs and information_tabs_container are not checked.
    missingId: {
      id = R.id.btn_quick_quotes;
      QuickQuotesView btnQuickQuotes = ViewBindings.findChildViewById(rootView, id);
      if (btnQuickQuotes == null) {
        break missingId;
      }

      id = R.id.information_content_layout;
      ConstraintLayout informationContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (informationContentLayout == null) {
        break missingId;
      }

      id = R.id.information_fragment_container;
      FrameLayout informationFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (informationFragmentContainer == null) {
        break missingId;
      }

      id = R.id.information_tabs;
      LinearLayout informationTabs = ViewBindings.findChildViewById(rootView, id);
      if (informationTabs == null) {
        break missingId;
      }

      id = R.id.information_tabs_container;
      HorizontalScrollView informationTabsContainer = ViewBindings.findChildViewById(rootView, id);
      if (informationTabsContainer == null) {
        break missingId;
      }

      // The cast expects a ConstraintLayout root; any other root type throws ClassCastException
      // here.
      return new WidgetHomeFragmentInformationBinding((ConstraintLayout) rootView, btnQuickQuotes,
          informationContentLayout, informationFragmentContainer, informationTabs,
          informationTabsContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
