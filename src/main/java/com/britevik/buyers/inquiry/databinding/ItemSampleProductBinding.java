/*
 * Holds the views of one item_sample_product row: an ImageView and four TextViews under a
 * LinearLayout root. Callers get an instance from inflate, which creates the view tree, or from
 * bind when the tree already exists. Both paths find every child in one pass and fail with a
 * NullPointerException naming the first id not found. The fields are final, so an instance keeps
 * pointing at the views it was built with.
 */
package com.britevik.buyers.inquiry.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.britevik.buyers.inquiry.R;

public final class ItemSampleProductBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView sampleImg;

  @NonNull
  public final TextView samplePrice;

  @NonNull
  public final TextView sampleQuantity;

  @NonNull
  public final TextView sampleTitle;

  @NonNull
  public final TextView sampleTotal;

  private ItemSampleProductBinding(@NonNull LinearLayout rootView, @NonNull ImageView sampleImg,
      @NonNull TextView samplePrice, @NonNull TextView sampleQuantity,
      @NonNull TextView sampleTitle, @NonNull TextView sampleTotal) {
    this.rootView = rootView;
    this.sampleImg = sampleImg;
    this.samplePrice = samplePrice;
    this.sampleQuantity = sampleQuantity;
    this.sampleTitle = sampleTitle;
    this.sampleTotal = sampleTotal;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSampleProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSampleProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params without the inflater attaching the view. The optional
    // addView below does the attaching and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_sample_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSampleProductBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error below.
    int id;
    missingId: {
      // Lookups run in a fixed order (image, price, quantity, title, total) and stop at the first
      // gap. So if both price and total are absent, the error names sample_price.
      id = R.id.sample_img;
      ImageView sampleImg = ViewBindings.findChildViewById(rootView, id);
      if (sampleImg == null) {
        break missingId;
      }

      id = R.id.sample_price;
      TextView samplePrice = ViewBindings.findChildViewById(rootView, id);
      if (samplePrice == null) {
        break missingId;
      }

      id = R.id.sample_quantity;
      TextView sampleQuantity = ViewBindings.findChildViewById(rootView, id);
      if (sampleQuantity == null) {
        break missingId;
      }

      id = R.id.sample_title;
      TextView sampleTitle = ViewBindings.findChildViewById(rootView, id);
      if (sampleTitle == null) {
        break missingId;
      }

      id = R.id.sample_total;
      TextView sampleTotal = ViewBindings.findChildViewById(rootView, id);
      if (sampleTotal == null) {
        break missingId;
      }

      // rootView must be a LinearLayout, or this cast throws ClassCastException.
      return new ItemSampleProductBinding((LinearLayout) rootView, sampleImg, samplePrice,
          sampleQuantity, sampleTitle, sampleTotal);
    }
    // id was last set by the failed lookup, so its resource name identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
