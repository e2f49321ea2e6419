/*
 * Gives typed access to the two child views of the item_mail_send_result_rfq layout, whose root
 * must be a ConstraintLayout. The inflate overloads build the layout and pass its root to bind.
 * bind looks up btn_post_rfq and then mail_send_result_rfq_tips, and builds the binding only if
 * both exist; otherwise it throws a NullPointerException naming the first missing id.
 */
package com.britevik.buyers.inquiry.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.britevik.buyers.inquiry.R;

public final class ItemMailSendResultRfqBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView postRfqText;

  @NonNull
  public final TextView rfqTipsText;

  private ItemMailSendResultRfqBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView postRfqText, @NonNull TextView rfqTipsText) {
    this.rootView = rootView;
    this.postRfqText = postRfqText;
    this.rfqTipsText = rfqTipsText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMailSendResultRfqBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMailSendResultRfqBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root; parent must be non-null
    // when attachToParent is true, since addView is then called on it.
    View root = inflater.inflate(R.layout.item_mail_send_result_rfq, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMailSendResultRfqBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view; id then holds its resource id.
    int id;
    missingId: {
      id = R.id.btn_post_rfq;
      TextView postRfqText = ViewBindings.findChildViewById(rootView, id);
      if (postRfqText == null) {
        break missingId;
      }

      id = R.id.mail_send_result_rfq_tips;
      TextView rfqTipsText = ViewBindings.findChildViewById(rootView, id);
      if (rfqTipsText == null) {
        break missingId;
      }

      return new ItemMailSendResultRfqBinding((ConstraintLayout) rootView, postRfqText,
          rfqTipsText);
    }
    // If btn_post_rfq is absent the second lookup never runs, so the message names btn_post_rfq
    // even when both ids are missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
