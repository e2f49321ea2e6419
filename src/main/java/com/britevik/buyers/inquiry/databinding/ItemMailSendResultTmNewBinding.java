/*
 * Gives typed access to eight child views of the item_mail_send_result_tm_new layout, whose root
 * must be a ConstraintLayout. The inflate overloads create the layout and pass its root to bind.
 * bind looks up eight ids in a fixed order and builds the binding only when every one is found;
 * the first absent id raises a NullPointerException naming it. The ids btn_chat, im_success_bg,
 * mail_send_result_chat_icon, both status tips ids and tv_sent_successfully are shared with
 * ItemMailSendResultTmBinding, while fl_chat_icon and online_status appear only here.
 */
package com.britevik.buyers.inquiry.databinding;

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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.britevik.buyers.inquiry.R;
import com.britevik.components.view.RtlImageView;

public final class ItemMailSendResultTmNewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout chatButton;

  @NonNull
  public final FrameLayout chatIconLayout;

  @NonNull
  public final ImageView successBgIcon;

  /**
   * Bound from mail_send_result_chat_icon as an RtlImageView; if the view under that id has
   * another type, the assignment in bind throws ClassCastException rather than the missing-view
   * exception.
   */
  @NonNull
  public final RtlImageView chatIconView;

  @NonNull
  public final LinearLayout statusTipsLayout;

  @NonNull
  public final TextView statusTipsText;

  /**
   * Held as a plain View, so any view type under online_status passes the lookup; only its
   * presence is checked.
   */
  @NonNull
  public final View onlineStatusView;

  @NonNull
  public final TextView sentSuccessText;

  private ItemMailSendResultTmNewBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout chatButton, @NonNull FrameLayout chatIconLayout,
      @NonNull ImageView successBgIcon, @NonNull RtlImageView chatIconView,
      @NonNull LinearLayout statusTipsLayout, @NonNull TextView statusTipsText,
      @NonNull View onlineStatusView, @NonNull TextView sentSuccessText) {
    this.rootView = rootView;
    this.chatButton = chatButton;
    this.chatIconLayout = chatIconLayout;
    this.successBgIcon = successBgIcon;
    this.chatIconView = chatIconView;
    this.statusTipsLayout = statusTipsLayout;
    this.statusTipsText = statusTipsText;
    this.onlineStatusView = onlineStatusView;
    this.sentSuccessText = sentSuccessText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMailSendResultTmNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMailSendResultTmNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout root, which bind needs; parent must
    // be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_mail_send_result_tm_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMailSendResultTmNewBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view; id then holds its resource id.
    int id;
    missingId: {
      id = R.id.btn_chat;
      RelativeLayout chatButton = ViewBindings.findChildViewById(rootView, id);
      if (chatButton == null) {
        break missingId;
      }

      id = R.id.fl_chat_icon;
      FrameLayout chatIconLayout = ViewBindings.findChildViewById(rootView, id);
      if (chatIconLayout == null) {
        break missingId;
      }

      id = R.id.im_success_bg;
      ImageView successBgIcon = ViewBindings.findChildViewById(rootView, id);
      if (successBgIcon == null) {
        break missingId;
      }

      id = R.id.mail_send_result_chat_icon;
      RtlImageView chatIconView = ViewBindings.findChildViewById(rootView, id);
      if (chatIconView == null) {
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

      id = R.id.online_status;
      // The target type here is plain View, so this lookup can fail only by the id being absent.
      View onlineStatusView = ViewBindings.findChildViewById(rootView, id);
      if (onlineStatusView == null) {
        break missingId;
      }

      id = R.id.tv_sent_successfully;
      TextView sentSuccessText = ViewBindings.findChildViewById(rootView, id);
      if (sentSuccessText == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs after all eight children are found, so a root of another
      // type fails with ClassCastException instead of the missing-view message.
      return new ItemMailSendResultTmNewBinding((ConstraintLayout) rootView, chatButton,
          chatIconLayout, successBgIcon, chatIconView, statusTipsLayout, statusTipsText,
          onlineStatusView, sentSuccessText);
    }
    // Reached only through a break, with id holding the first missing resource; for example, if
    // fl_chat_icon is absent, btn_chat was found and the message names fl_chat_icon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
