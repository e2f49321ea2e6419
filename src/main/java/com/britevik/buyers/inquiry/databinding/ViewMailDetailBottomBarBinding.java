/*
 * Binds a bottom bar made of a LinearLayout root with four numbered slots, each pairing a
 * LinearLayout with an ImageView. The inflate overloads give the inflated root to bind, which
 * checks the four layouts first and then the four icons. It builds the instance only when all
 * eight are found. Slot numbers in field names match the digits in the ids, so bottomBarLayout2
 * comes from bottom_bar_layout2 and bottomBarIcon2 from ic_bottom_bar2.
 */
package com.britevik.buyers.inquiry.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.britevik.buyers.inquiry.R;

public final class ViewMailDetailBottomBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  /**
   * The four slot layouts are separate fields rather than an array, so code that loops over slots
   * must list them itself.
   */
  @NonNull
  public final LinearLayout bottomBarLayout1;

  @NonNull
  public final LinearLayout bottomBarLayout2;

  @NonNull
  public final LinearLayout bottomBarLayout3;

  @NonNull
  public final LinearLayout bottomBarLayout4;

  /**
   * Icons are bound independently of the slot layouts; nothing here checks that an icon sits
   * inside the slot with the same number.
   */
  @NonNull
  public final ImageView bottomBarIcon1;

  @NonNull
  public final ImageView bottomBarIcon2;

  @NonNull
  public final ImageView bottomBarIcon3;

  @NonNull
  public final ImageView bottomBarIcon4;

  private ViewMailDetailBottomBarBinding(@NonNull LinearLayout rootLayout,
      @NonNull LinearLayout bottomBarLayout1, @NonNull LinearLayout bottomBarLayout2,
      @NonNull LinearLayout bottomBarLayout3, @NonNull LinearLayout bottomBarLayout4,
      @NonNull ImageView bottomBarIcon1, @NonNull ImageView bottomBarIcon2,
      @NonNull ImageView bottomBarIcon3, @NonNull ImageView bottomBarIcon4) {
    this.rootLayout = rootLayout;
    this.bottomBarLayout1 = bottomBarLayout1;
    this.bottomBarLayout2 = bottomBarLayout2;
    this.bottomBarLayout3 = bottomBarLayout3;
    this.bottomBarLayout4 = bottomBarLayout4;
    this.bottomBarIcon1 = bottomBarIcon1;
    this.bottomBarIcon2 = bottomBarIcon2;
    this.bottomBarIcon3 = bottomBarIcon3;
    this.bottomBarIcon4 = bottomBarIcon4;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ViewMailDetailBottomBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMailDetailBottomBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the bar root itself. It is attached to parent only on
    // request, and a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.view_mail_detail_bottom_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMailDetailBottomBarBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be reported by its resource name.
    int id;
    // Because the layouts are checked before the icons, a bar missing both bottom_bar_layout3 and
    // ic_bottom_bar1 reports bottom_bar_layout3.
    missingId: {
      id = R.id.bottom_bar_layout1;
      LinearLayout bottomBarLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (bottomBarLayout1 == null) {
        break missingId;
      }

      id = R.id.bottom_bar_layout2;
      LinearLayout bottomBarLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (bottomBarLayout2 == null) {
        break missingId;
      }

      id = R.id.bottom_bar_layout3;
      LinearLayout bottomBarLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (bottomBarLayout3 == null) {
        break missingId;
      }

      id = R.id.bottom_bar_layout4;
      LinearLayout bottomBarLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (bottomBarLayout4 == null) {
        break missingId;
      }

      id = R.id.ic_bottom_bar1;
      ImageView bottomBarIcon1 = ViewBindings.findChildViewById(rootView, id);
      if (bottomBarIcon1 == null) {
        break missingId;
      }

      id = R.id.ic_bottom_bar2;
      ImageView bottomBarIcon2 = ViewBindings.findChildViewById(rootView, id);
      if (bottomBarIcon2 == null) {
        break missingId;
      }

      id = R.id.ic_bottom_bar3;
      ImageView bottomBarIcon3 = ViewBindings.findChildViewById(rootView, id);
      if (bottomBarIcon3 == null) {
        break missingId;
      }

      id = R.id.ic_bottom_bar4;
      ImageView bottomBarIcon4 = ViewBindings.findChildViewById(rootView, id);
      if (bottomBarIcon4 == null) {
        break missingId;
      }

      // Requires a LinearLayout root. The eight views follow the constructor's order: layouts 1 to
      // 4, then icons 1 to 4.
      return new ViewMailDetailBottomBarBinding((LinearLayout) rootView, bottomBarLayout1,
          bottomBarLayout2, bottomBarLayout3, bottomBarLayout4, bottomBarIcon1, bottomBarIcon2,
          bottomBarIcon3, bottomBarIcon4);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
