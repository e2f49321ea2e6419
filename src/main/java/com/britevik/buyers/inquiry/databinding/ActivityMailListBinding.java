/*
 * Wraps the mail list layout, a tab strip above a ViewPager2 body, in an object with two final
 * view fields. The inflate overloads build the tree and pass its root to bind, which finds the tab
 * layout and then the pager and throws with the resource name of the first one that is missing.
 * The binding only holds the views; linking the tabs to the pager's pages is left to whoever uses
 * it.
 */
package com.britevik.buyers.inquiry.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.britevik.buyers.inquiry.R;
import com.britevik.future.tabs.view.v2.FutureTabLayout;

public final class ActivityMailListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FutureTabLayout tabs;

  @NonNull
  public final ViewPager2 vpBody;

  private ActivityMailListBinding(@NonNull LinearLayout rootView, @NonNull FutureTabLayout tabs,
      @NonNull ViewPager2 vpBody) {
    this.rootView = rootView;
    this.tabs = tabs;
    this.vpBody = vpBody;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMailListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMailListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated detached so that the returned view is the layout root; parent only supplies
    // layout params unless attachToParent asks for addView.
    View root = inflater.inflate(R.layout.activity_mail_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMailListBinding bind(@NonNull View rootView) {
    // The first view that is not found leaves the block and its id is reported below.
    int id;
    missingId: {
      // tabs is checked first, so a layout missing both views reports only tabs.
      id = R.id.tabs;
      FutureTabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.vp_body;
      ViewPager2 vpBody = ViewBindings.findChildViewById(rootView, id);
      if (vpBody == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; any other root type throws
      // ClassCastException even when both children were found.
      return new ActivityMailListBinding((LinearLayout) rootView, tabs, vpBody);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
