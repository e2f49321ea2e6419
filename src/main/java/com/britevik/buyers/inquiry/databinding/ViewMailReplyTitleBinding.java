/*
 * Binds a title bar whose ConstraintLayout root holds cancel, attachment, send and shortcut
 * controls plus a divider. The inflate overloads pass the root to bind, which finds five children
 * by id and then reuses the root itself as titleBarLayout. A binding is returned only when every
 * looked-up view exists.
 */
package com.britevik.buyers.inquiry.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.britevik.buyers.inquiry.R;
import com.britevik.components.view.IconFontTextView;

public final class ViewMailReplyTitleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final IconFontTextView attachmentButton;

  @NonNull
  public final TextView sendButton;

  /**
   * The shortcut control is a RelativeLayout, not a button, so listeners go on this container.
   */
  @NonNull
  public final RelativeLayout shortcutButtonLayout;

  /**
   * Typed as a plain View, since only its presence under common_title_divider is checked.
   */
  @NonNull
  public final View commonTitleDivider;

  /**
   * Same object as the root. It is never looked up, so it can never be the missing view that bind
   * reports.
   */
  @NonNull
  public final ConstraintLayout titleBarLayout;

  private ViewMailReplyTitleBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull TextView cancelButton, @NonNull IconFontTextView attachmentButton,
      @NonNull TextView sendButton, @NonNull RelativeLayout shortcutButtonLayout,
      @NonNull View commonTitleDivider, @NonNull ConstraintLayout titleBarLayout) {
    this.rootLayout = rootLayout;
    this.cancelButton = cancelButton;
    this.attachmentButton = attachmentButton;
    this.sendButton = sendButton;
    this.shortcutButtonLayout = shortcutButtonLayout;
    this.commonTitleDivider = commonTitleDivider;
    this.titleBarLayout = titleBarLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ViewMailReplyTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMailReplyTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout params only. The title root is returned, and it is added to parent
    // solely when attachToParent is true.
    View root = inflater.inflate(R.layout.view_mail_reply_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMailReplyTitleBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be reported by its resource name.
    int id;
    // The five ids are tried in field order. For a bar lacking btn_mail_send, the error names
    // btn_mail_send even if later views are also absent.
    missingId: {
      id = R.id.btn_cancel;
      TextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.btn_mail_attachment;
      IconFontTextView attachmentButton = ViewBindings.findChildViewById(rootView, id);
      if (attachmentButton == null) {
        break missingId;
      }

      id = R.id.btn_mail_send;
      TextView sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      id = R.id.btn_mail_short_cut;
      RelativeLayout shortcutButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (shortcutButtonLayout == null) {
        break missingId;
      }

      id = R.id.common_title_divider;
      View commonTitleDivider = ViewBindings.findChildViewById(rootView, id);
      if (commonTitleDivider == null) {
        break missingId;
      }

      // titleBarLayout is the root itself, so getRoot() and this field return the same view. A
      // root that is not a ConstraintLayout fails this cast.
      ConstraintLayout titleBarLayout = (ConstraintLayout) rootView;

      return new ViewMailReplyTitleBinding((ConstraintLayout) rootView, cancelButton,
          attachmentButton, sendButton, shortcutButtonLayout, commonTitleDivider, titleBarLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
