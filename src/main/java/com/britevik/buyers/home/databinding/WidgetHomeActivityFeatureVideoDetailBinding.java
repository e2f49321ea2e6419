/*
 * Binds the video detail layout, whose FrameLayout root holds a VideoFullPlayer together with
 * product, company, inquiry, refresh and no-network views, to typed public fields. Either inflate
 * overload builds the tree from R.layout.widget_home_activity_feature_video_detail and hands its
 * root to bind; a caller with an inflated root can call bind directly. bind checks seventeen ids
 * in a fixed order, breaks to a single throw at the first missing one, and only when all are found
 * constructs the binding. The fields are final and set once, so all of them refer to views under
 * the one root passed to bind.
 */
package com.britevik.buyers.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.britevik.buyers.home.R;
import com.britevik.buyers.home.feature.video.v2.detail.player.VideoFullPlayer;

public final class WidgetHomeActivityFeatureVideoDetailBinding implements ViewBinding {
  /**
   * Typed as FrameLayout because bind casts the root to that type; getRoot returns it.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CardView cvProduct;

  @NonNull
  public final CardView cvProductPic;

  @NonNull
  public final CardView cvRelatedProducts;

  @NonNull
  public final FrameLayout flRefresh;

  @NonNull
  public final FrameLayout flSendInquiry;

  @NonNull
  public final ImageView ivComLogo;

  @NonNull
  public final ImageView ivProductFavorite;

  @NonNull
  public final ImageView ivProductPic;

  @NonNull
  public final LinearLayout llCompany;

  @NonNull
  public final LinearLayout llInfo;

  @NonNull
  public final RelativeLayout rlNoNet;

  @NonNull
  public final TextView tvComName;

  @NonNull
  public final TextView tvProdMoq;

  @NonNull
  public final TextView tvProdPrice;

  @NonNull
  public final TextView tvProductName;

  @NonNull
  public final TextView tvSwipeToSeeMore;

  /**
   * A player view found by id like the other children; bind fails if the layout lacks
   * video_item_player.
   */
  @NonNull
  public final VideoFullPlayer videoItemPlayer;

  /**
   * Private: bind is the only caller, and it passes each view only after a null check.
   */
  private WidgetHomeActivityFeatureVideoDetailBinding(@NonNull FrameLayout rootView,
      @NonNull CardView cvProduct, @NonNull CardView cvProductPic,
      @NonNull CardView cvRelatedProducts, @NonNull FrameLayout flRefresh,
      @NonNull FrameLayout flSendInquiry, @NonNull ImageView ivComLogo,
      @NonNull ImageView ivProductFavorite, @NonNull ImageView ivProductPic,
      @NonNull LinearLayout llCompany, @NonNull LinearLayout llInfo, @NonNull RelativeLayout rlNoNet,
      @NonNull TextView tvComName, @NonNull TextView tvProdMoq, @NonNull TextView tvProdPrice,
      @NonNull TextView tvProductName, @NonNull TextView tvSwipeToSeeMore,
      @NonNull VideoFullPlayer videoItemPlayer) {
    this.rootView = rootView;
    this.cvProduct = cvProduct;
    this.cvProductPic = cvProductPic;
    this.cvRelatedProducts = cvRelatedProducts;
    this.flRefresh = flRefresh;
    this.flSendInquiry = flSendInquiry;
    this.ivComLogo = ivComLogo;
    this.ivProductFavorite = ivProductFavorite;
    this.ivProductPic = ivProductPic;
    this.llCompany = llCompany;
    this.llInfo = llInfo;
    this.rlNoNet = rlNoNet;
    this.tvComName = tvComName;
    this.tvProdMoq = tvProdMoq;
    this.tvProdPrice = tvProdPrice;
    this.tvProductName = tvProductName;
    this.tvSwipeToSeeMore = tvSwipeToSeeMore;
    this.videoItemPlayer = videoItemPlayer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetHomeActivityFeatureVideoDetailBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetHomeActivityFeatureVideoDetailBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params for the root while attaching stays false; attaching, if
    // asked for, is done by addView below.
    View root = inflater.inflate(R.layout.widget_home_activity_feature_video_detail, parent, false);
    // With attachToParent true a null parent fails at addView, so that combination needs a real
    // container.
    if (attachToParent) {
      parent.addView(root);
    }
    // Any missing child throws from bind after the root has already been added to the parent.
    return bind(root);
  }

  @NonNull
  public static WidgetHomeActivityFeatureVideoDetailBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported.
    int id;
    // Labeled block: a break leaves it with id set to the lookup that failed, skipping all later
    // lookups; success returns from inside it.
    missingId: {
      // Example: if every view exists except rl_no_net, the first ten lookups pass, id becomes
      // R.id.rl_no_net, and the tv_* and video_item_player lookups never run.
      id = R.id.cv_product;
      CardView cvProduct = ViewBindings.findChildViewById(rootView, id);
      if (cvProduct == null) {
        break missingId;
      }

      id = R.id.cv_product_pic;
      CardView cvProductPic = ViewBindings.findChildViewById(rootView, id);
      if (cvProductPic == null) {
        break missingId;
      }

      id = R.id.cv_related_products;
      CardView cvRelatedProducts = ViewBindings.findChildViewById(rootView, id);
      if (cvRelatedProducts == null) {
        break missingId;
      }

      id = R.id.fl_refresh;
      FrameLayout flRefresh = ViewBindings.findChildViewById(rootView, id);
      if (flRefresh == null) {
        break missingId;
      }

      id = R.id.fl_send_inquiry;
      FrameLayout flSendInquiry = ViewBindings.findChildViewById(rootView, id);
      if (flSendInquiry == null) {
        break missingId;
      }

      id = R.id.iv_com_logo;
      ImageView ivComLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivComLogo == null) {
        break missingId;
      }

      id = R.id.iv_product_favorite;
      ImageView ivProductFavorite = ViewBindings.findChildViewById(rootView, id);
      if (ivProductFavorite == null) {
        break missingId;
      }

      id = R.id.iv_product_pic;
      ImageView ivProductPic = ViewBindings.findChildViewById(rootView, id);
      if (ivProductPic == null) {
        break missingId;
      }

      id = R.id.ll_company;
      LinearLayout llCompany = ViewBindings.findChildViewById(rootView, id);
      if (llCompany == null) {
        break missingId;
      }

      id = R.id.ll_info;
      LinearLayout llInfo = ViewBindings.findChildViewById(rootView, id);
      if (llInfo == null) {
        break missingId;
      }

      id = R.id.rl_no_net;
      RelativeLayout rlNoNet = ViewBindings.findChildViewById(rootView, id);
      if (rlNoNet == null) {
        break missingId;
      }

      id = R.id.tv_com_name;
      TextView tvComName = ViewBindings.findChildViewById(rootView, id);
      if (tvComName == null) {
        break missingId;
      }

      id = R.id.tv_prod_moq;
      TextView tvProdMoq = ViewBindings.findChildViewById(rootView, id);
      if (tvProdMoq == null) {
        break missingId;
      }

      id = R.id.tv_prod_price;
      TextView tvProdPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvProdPrice == null) {
        break missingId;
      }

      id = R.id.tv_product_name;
      TextView tvProductName = ViewBindings.findChildViewById(rootView, id);
      if (tvProductName == null) {
        break missingId;
      }

      id = R.id.tv_swipe_to_see_more;
      TextView tvSwipeToSeeMore = ViewBindings.findChildViewById(rootView, id);
      if (tvSwipeToSeeMore == null) {
        break missingId;
      }

      // The generic lookup's result type is inferred from the variable, so a view of another class
      // at this id fails with ClassCastException rather than the missing-view error.
      id = R.id.video_item_player;
      VideoFullPlayer videoItemPlayer = ViewBindings.findChildViewById(rootView, id);
      if (videoItemPlayer == null) {
        break missingId;
      }

      // The cast requires a FrameLayout root; another root type throws ClassCastException instead
      // of reaching the constructor.
      return new WidgetHomeActivityFeatureVideoDetailBinding((FrameLayout) rootView, cvProduct,
          cvProductPic, cvRelatedProducts, flRefresh, flSendInquiry, ivComLogo, ivProductFavorite,
          ivProductPic, llCompany, llInfo, rlNoNet, tvComName, tvProdMoq, tvProdPrice, tvProductName,
          tvSwipeToSeeMore, videoItemPlayer);
    }
    // Converts the failing int id into its resource name so the message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown so callers never receive a null or partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
