/*
 * Binds lib_inquiry_item_mail_result_product_yml_title: a LinearLayout root and one TextView,
 * tv_you_may_like_title. The inflate overloads create the tree, and bind pulls out the TextView,
 * keeping both references for the binding's lifetime.
 */
package com.britevik.buyers.inquiry.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.britevik.buyers.inquiry.R;

public final class LibInquiryItemMailResultProductYmlTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvYouMayLikeTitle;

  private LibInquiryItemMailResultProductYmlTitleBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvYouMayLikeTitle) {
    this.rootView = rootView;
    this.tvYouMayLikeTitle = tvYouMayLikeTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LibInquiryItemMailResultProductYmlTitleBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Null parent and no attaching: the root comes back detached, with no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LibInquiryItemMailResultProductYmlTitleBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and calling addView afterwards makes bind receive the
    // returned root, not the parent. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.lib_inquiry_item_mail_result_product_yml_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LibInquiryItemMailResultProductYmlTitleBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.tv_you_may_like_title;
      TextView tvYouMayLikeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvYouMayLikeTitle == null) {
        break missingId;
      }

      return new LibInquiryItemMailResultProductYmlTitleBinding((LinearLayout) rootView,
          tvYouMayLikeTitle);
    }
    // Only reached when the TextView is absent; the exception text ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
