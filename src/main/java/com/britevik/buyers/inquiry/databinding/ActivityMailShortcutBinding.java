/*
 * Holds references to the views of the activity_mail_shortcut layout: a LinearLayout root with a
 * LinearLayout, a PagerSlidingTabStrip and a ViewPagerFixed beneath it. Both inflate overloads end
 * in bind, which looks the children up by ID and either builds the binding or throws naming the
 * first one it could not find.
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

import com.britevik.buyers.inquiry.R;
import com.tm.support.mic.tmsupmicsdk.album.view.ViewPagerFixed;
import com.britevik.widget.PagerSlidingTabStrip;

public final class ActivityMailShortcutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout mailShortcutConfirm;

  @NonNull
  public final PagerSlidingTabStrip pagerTabStrip;

  @NonNull
  public final ViewPagerFixed viewPager;

  private ActivityMailShortcutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout mailShortcutConfirm, @NonNull PagerSlidingTabStrip pagerTabStrip,
      @NonNull ViewPagerFixed viewPager) {
    this.rootView = rootView;
    this.mailShortcutConfirm = mailShortcutConfirm;
    this.pagerTabStrip = pagerTabStrip;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): the root gets no parent layout params and is not
   * attached anywhere.
   */
  @NonNull
  public static ActivityMailShortcutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMailShortcutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated detached, so the returned view is the layout root rather than
    // the parent; parent only supplies layout params, and attachToParent true requires it to be
    // non-null for the addView below.
    View root = inflater.inflate(R.layout.activity_mail_shortcut, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMailShortcutBinding bind(@NonNull View rootView) {
    // On the first missing child view, report its resource name.
    int id;
    missingId: {
      id = R.id.mail_shortcut_confirm;
      LinearLayout mailShortcutConfirm = ViewBindings.findChildViewById(rootView, id);
      if (mailShortcutConfirm == null) {
        break missingId;
      }

      id = R.id.pager_tab_strip;
      PagerSlidingTabStrip pagerTabStrip = ViewBindings.findChildViewById(rootView, id);
      if (pagerTabStrip == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPagerFixed viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed; the root passed to bind must be a
      // LinearLayout or this cast throws ClassCastException.
      return new ActivityMailShortcutBinding((LinearLayout) rootView, mailShortcutConfirm,
          pagerTabStrip, viewPager);
    }
    // If the first two views are found but view_pager is not, id holds R.id.view_pager and the
    // exception message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
