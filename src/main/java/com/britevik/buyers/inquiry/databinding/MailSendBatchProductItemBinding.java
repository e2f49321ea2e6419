/*
 * Holds direct references to the image, image card and name views of one product item row. Both
 * inflate overloads read the layout and pass its root to bind, which finds each child by id and
 * stops at the first one that is absent. bind can also wrap a row that was inflated elsewhere.
 */
package com.britevik.buyers.inquiry.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.britevik.buyers.inquiry.R;

public final class MailSendBatchProductItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final ImageView productImage;

  @NonNull
  public final CardView productImageContainer;

  @NonNull
  public final TextView productName;

  private MailSendBatchProductItemBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull ImageView productImage, @NonNull CardView productImageContainer,
      @NonNull TextView productName) {
    this.rootLayout = rootLayout;
    this.productImage = productImage;
    this.productImageContainer = productImageContainer;
    this.productName = productName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static MailSendBatchProductItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MailSendBatchProductItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent gives the root layout params that suit it, while attach stays false so this
    // call returns the row itself. The row is then added by hand only when attachToParent is true,
    // and that case needs a non-null parent.
    View root = inflater.inflate(R.layout.mail_send_batch_product_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MailSendBatchProductItemBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be reported by its resource name.
    int id;
    // Each failed lookup breaks out of this block to the throw below, so reaching the return means
    // all three views exist. For example, a row without iv_product_container leaves id on that
    // value, and the error names it rather than iv_product.
    missingId: {
      id = R.id.iv_product;
      ImageView productImage = ViewBindings.findChildViewById(rootView, id);
      if (productImage == null) {
        break missingId;
      }

      id = R.id.iv_product_container;
      CardView productImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (productImageContainer == null) {
        break missingId;
      }

      id = R.id.tv_product_name;
      TextView productName = ViewBindings.findChildViewById(rootView, id);
      if (productName == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type fails
      // here with a ClassCastException.
      return new MailSendBatchProductItemBinding((ConstraintLayout) rootView, productImage,
          productImageContainer, productName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
