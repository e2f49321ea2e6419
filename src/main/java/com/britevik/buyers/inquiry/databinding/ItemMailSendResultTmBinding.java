/*
 * Gives typed access to six child views of the item_mail_send_result_tm layout, whose root must be
 * a ConstraintLayout. The inflate overloads create the layout and hand its root to bind. bind
 * looks up btn_chat, im_success_bg, mail_send_result_chat_icon, mail_send_result_status_tips1,
 * mail_send_result_status_tips2 and tv_sent_successfully in that order. The binding is built only
 * when all six are found, so none of its final fields is ever null; the first missing id raises a
 * NullPointerException that names it.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.britevik.buyers.inquiry.R;
import com.britevik.components.view.IconFontTextView;

public final class ItemMailSendResultTmBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout chatButton;

  @NonNull
  public final ImageView successBgIcon;

  /**
   * Typed IconFontTextView, although its id, mail_send_result_chat_icon, is bound as an
   * RtlImageView by ItemMailSendResultTmNewBinding; each binding must be used only with a layout
   * whose view under that id has the matching type.
   */
  @NonNull
  public final IconFontTextView chatIcon;

  /**
   * A LinearLayout taken from mail_send_result_status_tips1, unlike the TextView taken from the
   * tips2 id below.
   */
  @NonNull
  public final LinearLayout statusTipsLayout;

  @NonNull
  public final TextView statusTipsText;

  @NonNull
  public final TextView sentSuccessText;

  private ItemMailSendResultTmBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout chatButton, @NonNull ImageView successBgIcon,
      @NonNull IconFontTextView chatIcon, @NonNull LinearLayout statusTipsLayout,
      @NonNull TextView statusTipsText, @NonNull TextView sentSuccessText) {
    this.rootView = rootView;
    this.chatButton = chatButton;
    this.successBgIcon = successBgIcon;
    this.chatIcon = chatIcon;
    this.statusTipsLayout = statusTipsLayout;
    this.statusTipsText = statusTipsText;
    this.sentSuccessText = sentSuccessText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMailSendResultTmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMailSendResultTmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so root is the layout's own top view; when attachToParent
    // is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.item_mail_send_result_tm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMailSendResultTmBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view; id then holds its resource id.
    int id;
    missingId: {
      id = R.id.btn_chat;
      RelativeLayout chatButton = ViewBindings.findChildViewById(rootView, id);
      if (chatButton == null) {
        break missingId;
      }

      id = R.id.im_success_bg;
      ImageView successBgIcon = ViewBindings.findChildViewById(rootView, id);
      if (successBgIcon == null) {
        break missingId;
      }

      id = R.id.mail_send_result_chat_icon;
      // A view found here that is not an IconFontTextView fails the assignment with
      // ClassCastException, not the missing-view exception.
      IconFontTextView chatIcon = ViewBindings.findChildViewById(rootView, id);
      if (chatIcon == null) {
        break missingId;
      }

      id = R.id.mail_send_result_status_tips1;
      LinearLayout statusTipsLayout = ViewBindings.findChildViewById(rootView, id);
      if (statusTipsLayout == null) {
        break missingId;
      }

      id = R.id.mail_send_result_status_tips2;
      TextView statusTipsText = ViewBindings.findChildViewById(rootView, id);
      if (statusTipsText == null) {
        break missingId;
      }

      id = R.id.tv_sent_successfully;
      TextView sentSuccessText = ViewBindings.findChildViewById(rootView, id);
      if (sentSuccessText == null) {
        break missingId;
      }

      // The ConstraintLayout cast happens after all six lookups, so a wrong root type is reported
      // only once every child id is present.
      return new ItemMailSendResultTmBinding((ConstraintLayout) rootView, chatButton, successBgIcon,
          chatIcon, statusTipsLayout, statusTipsText, sentSuccessText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
