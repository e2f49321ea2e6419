/*
 * Binds lib_inquiry_item_mail_result_product_yml, a CardView whose ten children are five
 * ImageViews, three TextViews, a LinearLayout and a RelativeLayout. inflate creates the tree from
 * the layout and forwards it to bind; bind can also be called directly on a tree inflated
 * elsewhere. bind finds the ten children in a fixed order and builds the binding only when all of
 * them exist. Otherwise it throws a NullPointerException carrying the resource name of the first
 * missing id.
 */
package com.britevik.buyers.inquiry.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.britevik.buyers.inquiry.R;

public final class LibInquiryItemMailResultProductYmlBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Not a child: bind casts the root itself into this field, so cardView and getRoot() return the
   * same CardView.
   */
  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView ivTagVideoPlay;

  @NonNull
  public final ImageView onlineTrade;

  @NonNull
  public final ImageView productItemImage;

  @NonNull
  public final ImageView productItemImage1;

  @NonNull
  public final ImageView productItemImage2;

  @NonNull
  public final TextView productItemName;

  @NonNull
  public final LinearLayout productItemSupplierTypeLinearLayout;

  @NonNull
  public final RelativeLayout rlProductItemImage;

  @NonNull
  public final TextView tvMinOrder;

  @NonNull
  public final TextView tvUnitPrice;

  private LibInquiryItemMailResultProductYmlBinding(@NonNull CardView rootView,
      @NonNull CardView cardView, @NonNull ImageView ivTagVideoPlay,
      @NonNull ImageView onlineTrade, @NonNull ImageView productItemImage,
      @NonNull ImageView productItemImage1, @NonNull ImageView productItemImage2,
      @NonNull TextView productItemName,
      @NonNull LinearLayout productItemSupplierTypeLinearLayout,
      @NonNull RelativeLayout rlProductItemImage, @NonNull TextView tvMinOrder,
      @NonNull TextView tvUnitPrice) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.ivTagVideoPlay = ivTagVideoPlay;
    this.onlineTrade = onlineTrade;
    this.productItemImage = productItemImage;
    this.productItemImage1 = productItemImage1;
    this.productItemImage2 = productItemImage2;
    this.productItemName = productItemName;
    this.productItemSupplierTypeLinearLayout = productItemSupplierTypeLinearLayout;
    this.rlProductItemImage = rlProductItemImage;
    this.tvMinOrder = tvMinOrder;
    this.tvUnitPrice = tvUnitPrice;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LibInquiryItemMailResultProductYmlBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating without a container; the result is not attached and has no parent
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LibInquiryItemMailResultProductYmlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled below instead of here, so bind always receives the inflated root
    // rather than the parent. A true flag requires a non-null parent.
    View root = inflater.inflate(R.layout.lib_inquiry_item_mail_result_product_yml, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LibInquiryItemMailResultProductYmlBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error below.
    int id;
    missingId: {
      // The cast happens before any lookup, so a root of another type throws ClassCastException
      // even when every child exists.
      CardView cardView = (CardView) rootView;

      // Each lookup sets id before searching, so when one returns null the block exits with id
      // naming exactly that view. For example, if rl_product_item_image and tv_min_order are both
      // absent, the error cites rl_product_item_image because it is searched first.
      id = R.id.iv_tag_video_play;
      ImageView ivTagVideoPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivTagVideoPlay == null) {
        break missingId;
      }

      id = R.id.online_trade;
      ImageView onlineTrade = ViewBindings.findChildViewById(rootView, id);
      if (onlineTrade == null) {
        break missingId;
      }

      id = R.id.product_item_image;
      ImageView productItemImage = ViewBindings.findChildViewById(rootView, id);
      if (productItemImage == null) {
        break missingId;
      }

      id = R.id.product_item_image1;
      ImageView productItemImage1 = ViewBindings.findChildViewById(rootView, id);
      if (productItemImage1 == null) {
        break missingId;
      }

      id = R.id.product_item_image2;
      ImageView productItemImage2 = ViewBindings.findChildViewById(rootView, id);
      if (productItemImage2 == null) {
        break missingId;
      }

      id = R.id.product_item_name;
      TextView productItemName = ViewBindings.findChildViewById(rootView, id);
      if (productItemName == null) {
        break missingId;
      }

      id = R.id.product_item_supplier_type_linearLayout;
      LinearLayout productItemSupplierTypeLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (productItemSupplierTypeLinearLayout == null) {
        break missingId;
      }

      id = R.id.rl_product_item_image;
      RelativeLayout rlProductItemImage = ViewBindings.findChildViewById(rootView, id);
      if (rlProductItemImage == null) {
        break missingId;
      }

      id = R.id.tv_min_order;
      TextView tvMinOrder = ViewBindings.findChildViewById(rootView, id);
      if (tvMinOrder == null) {
        break missingId;
      }

      id = R.id.tv_unitPrice;
      TextView tvUnitPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvUnitPrice == null) {
        break missingId;
      }

      // All ten lookups have succeeded at this point, so every public field is non-null, as its
      // annotation states.
      return new LibInquiryItemMailResultProductYmlBinding((CardView) rootView, cardView,
          ivTagVideoPlay, onlineTrade, productItemImage, productItemImage1, productItemImage2,
          productItemName, productItemSupplierTypeLinearLayout, rlProductItemImage, tvMinOrder,
          tvUnitPrice);
    }
    // Resources.getResourceName turns the int id into its package:type/entry form for the message.
    // It throws Resources.NotFoundException if those resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
