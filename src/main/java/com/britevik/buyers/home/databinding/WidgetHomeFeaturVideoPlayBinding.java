/*
 * Holds typed references to the twelve required descendant views of the
 * widget_home_featur_video_play layout, whose root is a FrameLayout, so callers read fields
 * instead of repeating id lookups. Either inflate overload builds the view tree and passes its
 * root to bind. bind looks up every child by id and calls the private constructor only when all
 * twelve are found. A single absent child ends the bind with a NullPointerException that names
 * that id, so every instance has all fields set, and none change afterwards.
 */
package com.britevik.buyers.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.britevik.buyers.home.R;
import com.britevik.components.view.IconFontTextView;
import com.britevik.videoplayer.fmf.FMFHomePlayer;

public final class WidgetHomeFeaturVideoPlayBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it typed as FrameLayout rather
   * than as a plain View.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivProductImage;

  @NonNull
  public final ConstraintLayout llTips;

  @NonNull
  public final LinearLayout productLayout;

  @NonNull
  public final View touchView;

  @NonNull
  public final TextView tvBtn;

  @NonNull
  public final IconFontTextView tvFavorite;

  @NonNull
  public final TextView tvMinOrder;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvProductName;

  @NonNull
  public final TextView tvTips;

  @NonNull
  public final FMFHomePlayer videoplayer;

  /**
   * Private so that bind is the only way to create an instance, which means each argument has
   * already passed its null check.
   */
  private WidgetHomeFeaturVideoPlayBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivClose,
      @NonNull ImageView ivProductImage, @NonNull ConstraintLayout llTips,
      @NonNull LinearLayout productLayout, @NonNull View touchView, @NonNull TextView tvBtn,
      @NonNull IconFontTextView tvFavorite, @NonNull TextView tvMinOrder, @NonNull TextView tvPrice,
      @NonNull TextView tvProductName, @NonNull TextView tvTips, @NonNull FMFHomePlayer videoplayer) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.ivProductImage = ivProductImage;
    this.llTips = llTips;
    this.productLayout = productLayout;
    this.touchView = touchView;
    this.tvBtn = tvBtn;
    this.tvFavorite = tvFavorite;
    this.tvMinOrder = tvMinOrder;
    this.tvPrice = tvPrice;
    this.tvProductName = tvProductName;
    this.tvTips = tvTips;
    this.videoplayer = videoplayer;
  }

  /**
   * Returns the same FrameLayout that bind received, so the root and every field belong to one
   * view tree.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has nothing to build layout params from, so the root's layout_
   * attributes are not applied until the root is added to a container.
   */
  @NonNull
  public static WidgetHomeFeaturVideoPlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetHomeFeaturVideoPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params for that parent
    // while still returning the layout's own root rather than the parent, which is the view bind
    // must receive.
    View root = inflater.inflate(R.layout.widget_home_featur_video_play, parent, false);
    // A true attachToParent requires a non-null parent; with a null parent, addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetHomeFeaturVideoPlayBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be reported by name.
    int id;
    // The first null lookup breaks out of this block with id still set to that view's id. For
    // example, if tv_btn is absent, the lookups for iv_close through touch_view succeed, id holds
    // R.id.tv_btn, and the later lookups and the constructor are skipped.
    missingId: {
      id = R.id.iv_close;
      // The cast throws ClassCastException if the view found under this id is not an ImageView;
      // the same holds for every typed lookup below.
      ImageView ivClose = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_product_image;
      ImageView ivProductImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivProductImage == null) {
        break missingId;
      }

      id = R.id.ll_tips;
      ConstraintLayout llTips = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (llTips == null) {
        break missingId;
      }

      id = R.id.productLayout;
      LinearLayout productLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (productLayout == null) {
        break missingId;
      }

      id = R.id.touch_view;
      // There is no cast because the field is declared as View, so a view of any type with this id
      // is accepted.
      View touchView = ViewBindings.findChildViewById(rootView, id);
      if (touchView == null) {
        break missingId;
      }

      id = R.id.tv_btn;
      TextView tvBtn = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvBtn == null) {
        break missingId;
      }

      id = R.id.tv_favorite;
      IconFontTextView tvFavorite = (IconFontTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvFavorite == null) {
        break missingId;
      }

      id = R.id.tv_min_order;
      TextView tvMinOrder = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvMinOrder == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TextView tvPrice = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tv_product_name;
      TextView tvProductName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvProductName == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      TextView tvTips = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      id = R.id.videoplayer;
      FMFHomePlayer videoplayer = (FMFHomePlayer) ViewBindings.findChildViewById(rootView, id);
      if (videoplayer == null) {
        break missingId;
      }

      // The root is cast only after all children are found, so a root of the wrong type surfaces
      // here as ClassCastException and not as a missing view.
      return new WidgetHomeFeaturVideoPlayBinding((FrameLayout) rootView, ivClose, ivProductImage,
          llTips, productLayout, touchView, tvBtn, tvFavorite, tvMinOrder, tvPrice, tvProductName,
          tvTips, videoplayer);
    }
    // getResourceName turns the numeric id into its full resource name, such as one ending in
    // id/tv_btn, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
