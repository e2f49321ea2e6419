/*
 * Gives typed access to the discover image view layout: a RelativeLayout root holding a
 * BannerLayout, four LinearLayouts, an IconFontTextView and four TextViews. Both inflate overloads
 * end in bind, which looks up ten children in a fixed order and throws a NullPointerException
 * naming the first missing id. The root is exposed twice, through getRoot and as contentLayout,
 * because contentLayout is taken from the root rather than looked up. Every field is set once in
 * the private constructor and is non-null in any returned binding.
 */
package com.britevik.buyers.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prirator.widget.banner.BannerLayout;
import com.britevik.buyers.home.R;
import com.britevik.components.view.IconFontTextView;

public final class WidgetHomeDiscoverImageViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  /**
   * Filled from the view with id discover_image_clb_banner.
   */
  @NonNull
  public final BannerLayout bannerLayout;

  @NonNull
  public final LinearLayout imageBannerLayout;

  @NonNull
  public final LinearLayout minOrderLayout;

  @NonNull
  public final LinearLayout productTitleLayout;

  @NonNull
  public final LinearLayout viewProductLayout;

  /**
   * Same object as the root. findChildViewById searches only the root's descendants, so bind takes
   * this view by casting rootView instead of looking it up.
   */
  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final IconFontTextView favouriteIcon;

  @NonNull
  public final TextView minOrderText;

  @NonNull
  public final TextView minOrderNumText;

  @NonNull
  public final TextView productNameText;

  @NonNull
  public final TextView unitPriceText;

  /**
   * Takes the ten looked-up children plus rlContent. bind passes rlContent as the root cast to
   * RelativeLayout, so rootView and rlContent are the same reference.
   */
  private WidgetHomeDiscoverImageViewBinding(@NonNull RelativeLayout rootView,
      @NonNull BannerLayout discoverImageClbBanner, @NonNull LinearLayout llDiscoverImageBanner,
      @NonNull LinearLayout llProductMinOrder, @NonNull LinearLayout llProductTitle,
      @NonNull LinearLayout llViewProduct, @NonNull RelativeLayout rlContent,
      @NonNull IconFontTextView tvProductFavourite, @NonNull TextView tvProductMinOrder,
      @NonNull TextView tvProductMinOrderNum, @NonNull TextView tvProductName,
      @NonNull TextView tvProductUnitPrice) {
    this.root = rootView;
    this.bannerLayout = discoverImageClbBanner;
    this.imageBannerLayout = llDiscoverImageBanner;
    this.minOrderLayout = llProductMinOrder;
    this.productTitleLayout = llProductTitle;
    this.viewProductLayout = llViewProduct;
    this.contentLayout = rlContent;
    this.favouriteIcon = tvProductFavourite;
    this.minOrderText = tvProductMinOrder;
    this.minOrderNumText = tvProductMinOrderNum;
    this.productNameText = tvProductName;
    this.unitPriceText = tvProductUnitPrice;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static WidgetHomeDiscoverImageViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout attributes from XML are ignored and the view
    // is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetHomeDiscoverImageViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never lets the inflater attach, because it would then return the parent instead of this
    // layout. The attachToParent branch adds the view by hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.widget_home_discover_image_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetHomeDiscoverImageViewBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be reported by its resource name.
    int id;
    // Each break leaves id set to the child that was not found. For example, a missing
    // ll_view_product stops the search after four successful lookups, before the favourite and
    // text views are tried.
    missingId: {
      id = R.id.discover_image_clb_banner;
      BannerLayout discoverImageClbBanner = ViewBindings.findChildViewById(rootView, id);
      if (discoverImageClbBanner == null) {
        break missingId;
      }

      id = R.id.ll_discover_image_banner;
      LinearLayout llDiscoverImageBanner = ViewBindings.findChildViewById(rootView, id);
      if (llDiscoverImageBanner == null) {
        break missingId;
      }

      id = R.id.ll_product_min_order;
      LinearLayout llProductMinOrder = ViewBindings.findChildViewById(rootView, id);
      if (llProductMinOrder == null) {
        break missingId;
      }

      id = R.id.ll_product_title;
      LinearLayout llProductTitle = ViewBindings.findChildViewById(rootView, id);
      if (llProductTitle == null) {
        break missingId;
      }

      id = R.id.ll_view_product;
      LinearLayout llViewProduct = ViewBindings.findChildViewById(rootView, id);
      if (llViewProduct == null) {
        break missingId;
      }

      // The content layout is the root view itself.
      RelativeLayout rlContent = (RelativeLayout) rootView;

      id = R.id.tv_product_favourite;
      IconFontTextView tvProductFavourite = ViewBindings.findChildViewById(rootView, id);
      if (tvProductFavourite == null) {
        break missingId;
      }

      id = R.id.tv_product_min_order;
      TextView tvProductMinOrder = ViewBindings.findChildViewById(rootView, id);
      if (tvProductMinOrder == null) {
        break missingId;
      }

      id = R.id.tv_product_min_order_num;
      TextView tvProductMinOrderNum = ViewBindings.findChildViewById(rootView, id);
      if (tvProductMinOrderNum == null) {
        break missingId;
      }

      id = R.id.tv_product_name;
      TextView tvProductName = ViewBindings.findChildViewById(rootView, id);
      if (tvProductName == null) {
        break missingId;
      }

      id = R.id.tv_product_unit_price;
      TextView tvProductUnitPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvProductUnitPrice == null) {
        break missingId;
      }

      // Both the first argument and rlContent come from rootView, so a root that is not a
      // RelativeLayout has already thrown ClassCastException at the earlier rlContent cast.
      return new WidgetHomeDiscoverImageViewBinding((RelativeLayout) rootView, discoverImageClbBanner,
          llDiscoverImageBanner, llProductMinOrder, llProductTitle, llViewProduct, rlContent,
          tvProductFavourite, tvProductMinOrder, tvProductMinOrderNum, tvProductName,
          tvProductUnitPrice);
    }
    // Reached only after a break; getResourceName converts id into its package:type/name form for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
