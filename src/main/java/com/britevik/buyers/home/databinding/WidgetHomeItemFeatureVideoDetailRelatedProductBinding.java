/*
 * Binds the widget_home_item_feature_video_detail_related_product layout, whose root is a
 * ConstraintLayout, to typed fields for six descendant views. inflate creates the view tree and
 * hands it to bind. bind resolves the IDs in a fixed order and either builds the holder through
 * the private constructor or throws naming the first ID not found.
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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.britevik.buyers.home.R;

public final class WidgetHomeItemFeatureVideoDetailRelatedProductBinding implements ViewBinding {
  /**
   * Kept private. Callers get it through getRoot, which returns it typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final CardView cvProductPic;

  @NonNull
  public final FrameLayout flSendInquiry;

  @NonNull
  public final ImageView ivProductPic;

  @NonNull
  public final TextView tvProdMoq;

  @NonNull
  public final TextView tvProdPrice;

  @NonNull
  public final TextView tvProductName;

  private WidgetHomeItemFeatureVideoDetailRelatedProductBinding(
      @NonNull ConstraintLayout rootLayout, @NonNull CardView cvProductPic,
      @NonNull FrameLayout flSendInquiry, @NonNull ImageView ivProductPic,
      @NonNull TextView tvProdMoq, @NonNull TextView tvProdPrice,
      @NonNull TextView tvProductName) {
    this.rootLayout = rootLayout;
    this.cvProductPic = cvProductPic;
    this.flSendInquiry = flSendInquiry;
    this.ivProductPic = ivProductPic;
    this.tvProdMoq = tvProdMoq;
    this.tvProdPrice = tvProdPrice;
    this.tvProductName = tvProductName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static WidgetHomeItemFeatureVideoDetailRelatedProductBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent is given, so no container supplies layout params and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetHomeItemFeatureVideoDetailRelatedProductBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params at this point. Adding to it is done separately
    // when asked.
    View root = inflater.inflate(R.layout.widget_home_item_feature_video_detail_related_product, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetHomeItemFeatureVideoDetailRelatedProductBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up so a missing view can be reported by name.
    int id;
    // Lookups run in declaration order and stop at the first miss. For example, if cv_product_pic
    // and fl_send_inquiry are found but iv_product_pic is not, id holds R.id.iv_product_pic and
    // the remaining three lookups are skipped.
    missingId: {
      id = R.id.cv_product_pic;
      CardView cvProductPic = ViewBindings.findChildViewById(rootView, id);
      if (cvProductPic == null) {
        break missingId;
      }

      id = R.id.fl_send_inquiry;
      FrameLayout flSendInquiry = ViewBindings.findChildViewById(rootView, id);
      if (flSendInquiry == null) {
        break missingId;
      }

      id = R.id.iv_product_pic;
      ImageView ivProductPic = ViewBindings.findChildViewById(rootView, id);
      if (ivProductPic == null) {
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

      // Reached only when all six views are present. The cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new WidgetHomeItemFeatureVideoDetailRelatedProductBinding((ConstraintLayout) rootView,
          cvProductPic, flSendInquiry, ivProductPic, tvProdMoq, tvProdPrice, tvProductName);
    }
    // Resolves the numeric ID to its full resource name, of the form package:id/entry, so the
    // error names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
