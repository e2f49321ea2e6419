/*
 * Binds a screen built on a RelativeLayout that combines a sign-in area, an empty-state layout, a
 * progress bar, and a view pager with its page indicator. The inflate overloads pass the inflated
 * root to bind, which checks seven children one by one and throws on the first one absent. Callers
 * therefore get either every reference or none. The pager, indicator and progress bar are custom
 * views from other packages, found by id like the platform widgets.
 */
package com.britevik.buyers.inquiry.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.britevik.buyers.inquiry.R;
import com.britevik.components.view.BuyerProgressBar;
import com.tm.support.mic.tmsupmicsdk.album.view.ViewPagerFixed;
import com.britevik.widget.viewpagerindictor.ImagePagerIndicator;

public final class RecentInquiriesLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootLayout;

  @NonNull
  public final Button signInButton;

  /**
   * Found under the iv_empty id yet typed as a LinearLayout, so the id name does not match its
   * view type.
   */
  @NonNull
  public final LinearLayout emptyLayout;

  @NonNull
  public final ImageView signInIcon;

  @NonNull
  public final LinearLayout signInLayout;

  @NonNull
  public final ImagePagerIndicator pagerTabIndicator;

  @NonNull
  public final BuyerProgressBar progressBarLayout;

  @NonNull
  public final ViewPagerFixed viewPager;

  private RecentInquiriesLayoutBinding(@NonNull RelativeLayout rootLayout,
      @NonNull Button signInButton, @NonNull LinearLayout emptyLayout,
      @NonNull ImageView signInIcon, @NonNull LinearLayout signInLayout,
      @NonNull ImagePagerIndicator pagerTabIndicator, @NonNull BuyerProgressBar progressBarLayout,
      @NonNull ViewPagerFixed viewPager) {
    this.rootLayout = rootLayout;
    this.signInButton = signInButton;
    this.emptyLayout = emptyLayout;
    this.signInIcon = signInIcon;
    this.signInLayout = signInLayout;
    this.pagerTabIndicator = pagerTabIndicator;
    this.progressBarLayout = progressBarLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static RecentInquiriesLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecentInquiriesLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used only to build layout params. Attaching happens below, so the returned root is
    // this screen's RelativeLayout, not the parent.
    View root = inflater.inflate(R.layout.recent_inquiries_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecentInquiriesLayoutBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be reported by its resource name.
    int id;
    // With seven lookups, a missing view late in the list, such as view_pager, still means the six
    // earlier ones were found. The message names view_pager because id was last set to it.
    missingId: {
      id = R.id.btn_sign_in;
      Button signInButton = ViewBindings.findChildViewById(rootView, id);
      if (signInButton == null) {
        break missingId;
      }

      id = R.id.iv_empty;
      LinearLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.iv_sign_in;
      ImageView signInIcon = ViewBindings.findChildViewById(rootView, id);
      if (signInIcon == null) {
        break missingId;
      }

      id = R.id.ll_sign_in;
      LinearLayout signInLayout = ViewBindings.findChildViewById(rootView, id);
      if (signInLayout == null) {
        break missingId;
      }

      id = R.id.pager_tab;
      ImagePagerIndicator pagerTabIndicator = ViewBindings.findChildViewById(rootView, id);
      if (pagerTabIndicator == null) {
        break missingId;
      }

      id = R.id.progressbar_layout;
      BuyerProgressBar progressBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressBarLayout == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPagerFixed viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root must be a RelativeLayout for this cast. The seven found views are passed in the
      // same order as the constructor's parameters.
      return new RecentInquiriesLayoutBinding((RelativeLayout) rootView, signInButton, emptyLayout,
          signInIcon, signInLayout, pagerTabIndicator, progressBarLayout, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
