/*
 * Binds a video item layout rooted in a FrameLayout that holds a thumbnail image and three text
 * views, for the name, the price or minimum order, and a view count. inflate builds the view tree
 * and passes it to bind. bind looks up the four children by id and returns a binding only when all
 * of them exist, otherwise it throws with the missing id's name. The binding's references are
 * final and set once.
 */
package com.britevik.buyers.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.britevik.buyers.home.R;

public final class WidgetHomeVideoItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivVideoImg;

  @NonNull
  public final TextView tvName;

  /**
   * One TextView serves both the price and the minimum order, so code that fills it decides which
   * value to show.
   */
  @NonNull
  public final TextView tvPriceOrMinOrder;

  @NonNull
  public final TextView tvViewTimes;

  private WidgetHomeVideoItemBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivVideoImg,
      @NonNull TextView tvName, @NonNull TextView tvPriceOrMinOrder, @NonNull TextView tvViewTimes) {
    this.rootView = rootView;
    this.ivVideoImg = ivVideoImg;
    this.tvName = tvName;
    this.tvPriceOrMinOrder = tvPriceOrMinOrder;
    this.tvViewTimes = tvViewTimes;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetHomeVideoItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetHomeVideoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returning the layout root rather than parent depends on attachToRoot being false here. bind
    // would otherwise receive the parent and fail the FrameLayout cast.
    View root = inflater.inflate(R.layout.widget_home_video_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetHomeVideoItemBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id of the missing view.
    int id;
    // Order is image, name, price-or-minimum, view count. With tv_name missing, id is R.id.tv_name
    // at the break, and the last two lookups never run.
    missingId: {
      id = R.id.iv_video_img;
      ImageView ivVideoImg = ViewBindings.findChildViewById(rootView, id);
      if (ivVideoImg == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_price_or_min_order;
      TextView tvPriceOrMinOrder = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceOrMinOrder == null) {
        break missingId;
      }

      id = R.id.tv_view_times;
      TextView tvViewTimes = ViewBindings.findChildViewById(rootView, id);
      if (tvViewTimes == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast fails with ClassCastException.
      return new WidgetHomeVideoItemBinding((FrameLayout) rootView, ivVideoImg, tvName,
          tvPriceOrMinOrder, tvViewTimes);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
