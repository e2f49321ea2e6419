/*
 * Binds layout item_mail_send_result_normal: inflate loads it, and bind finds a LinearLayout and a
 * TextView under the ConstraintLayout root. It returns the three in a holder with final fields, or
 * throws NullPointerException naming the first ID it could not find.
 */
package com.britevik.buyers.inquiry.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.britevik.buyers.inquiry.R;

public final class ItemMailSendResultNormalBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Filled from the ID mail_send_result_status_tips1, not from an ID matching this field's name.
   */
  @NonNull
  public final LinearLayout mailSendResultStatusTips;

  @NonNull
  public final TextView tvSentSuccessfully;

  private ItemMailSendResultNormalBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout mailSendResultStatusTips, @NonNull TextView tvSentSuccessfully) {
    this.rootView = rootView;
    this.mailSendResultStatusTips = mailSendResultStatusTips;
    this.tvSentSuccessfully = tvSentSuccessfully;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMailSendResultNormalBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMailSendResultNormalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled by the addView below rather than by the inflater, so the return
    // value stays the layout root; passing true with a null parent fails there.
    View root = inflater.inflate(R.layout.item_mail_send_result_normal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMailSendResultNormalBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is overwritten before each lookup, so after a break it holds the ID that returned null.
      // With tips1 found and tv_sent_successfully absent, the message names tv_sent_successfully.
      id = R.id.mail_send_result_status_tips1;
      LinearLayout mailSendResultStatusTips = ViewBindings.findChildViewById(rootView, id);
      if (mailSendResultStatusTips == null) {
        break missingId;
      }

      id = R.id.tv_sent_successfully;
      TextView tvSentSuccessfully = ViewBindings.findChildViewById(rootView, id);
      if (tvSentSuccessfully == null) {
        break missingId;
      }

      // The root cast throws ClassCastException unless the layout root is a ConstraintLayout.
      return new ItemMailSendResultNormalBinding((ConstraintLayout) rootView,
          mailSendResultStatusTips, tvSentSuccessfully);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
