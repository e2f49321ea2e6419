/*
 * Binds layout item_mail_list. inflate loads it, and bind fetches six child views by ID in the
 * order the fields are declared: an attachment icon, a status LinearLayout, and content, date,
 * name and unread-tag texts. If any is absent the method throws NullPointerException naming that
 * ID, so a constructed binding holds six non-null views plus the root.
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
import com.britevik.components.view.IconFontTextView;

public final class ItemMailListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IconFontTextView mailAttachmentTag;

  /**
   * A container inside the root, distinct from rootView itself; its children are not bound here.
   */
  @NonNull
  public final LinearLayout mailStatusContainer;

  @NonNull
  public final TextView tvMailContent;

  @NonNull
  public final TextView tvMailDate;

  @NonNull
  public final TextView tvMailName;

  @NonNull
  public final TextView tvUnreadTag;

  private ItemMailListBinding(@NonNull LinearLayout rootView,
      @NonNull IconFontTextView mailAttachmentTag, @NonNull LinearLayout mailStatusContainer,
      @NonNull TextView tvMailContent, @NonNull TextView tvMailDate, @NonNull TextView tvMailName,
      @NonNull TextView tvUnreadTag) {
    this.rootView = rootView;
    this.mailAttachmentTag = mailAttachmentTag;
    this.mailStatusContainer = mailStatusContainer;
    this.tvMailContent = tvMailContent;
    this.tvMailDate = tvMailDate;
    this.tvMailName = tvMailName;
    this.tvUnreadTag = tvUnreadTag;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMailListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_* attributes produce no LayoutParams until a
    // caller attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMailListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used here only to build LayoutParams; the conditional addView below does the
    // attaching, so the method returns a binding on the item root in both cases.
    View root = inflater.inflate(R.layout.item_mail_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMailListBinding bind(@NonNull View rootView) {
    int id;
    // Six guarded lookups; the first null breaks straight to the throw below, with id still set to
    // the ID that was searched for.
    missingId: {
      id = R.id.mail_attachment_tag;
      IconFontTextView mailAttachmentTag = ViewBindings.findChildViewById(rootView, id);
      if (mailAttachmentTag == null) {
        break missingId;
      }

      id = R.id.mail_status_container;
      LinearLayout mailStatusContainer = ViewBindings.findChildViewById(rootView, id);
      if (mailStatusContainer == null) {
        break missingId;
      }

      id = R.id.tv_mail_content;
      TextView tvMailContent = ViewBindings.findChildViewById(rootView, id);
      if (tvMailContent == null) {
        break missingId;
      }

      id = R.id.tv_mail_date;
      TextView tvMailDate = ViewBindings.findChildViewById(rootView, id);
      if (tvMailDate == null) {
        break missingId;
      }

      id = R.id.tv_mail_name;
      TextView tvMailName = ViewBindings.findChildViewById(rootView, id);
      if (tvMailName == null) {
        break missingId;
      }

      id = R.id.tv_unread_tag;
      TextView tvUnreadTag = ViewBindings.findChildViewById(rootView, id);
      if (tvUnreadTag == null) {
        break missingId;
      }

      // Casts the root to LinearLayout, throwing ClassCastException if the layout's root is of
      // another class.
      return new ItemMailListBinding((LinearLayout) rootView, mailAttachmentTag, mailStatusContainer,
          tvMailContent, tvMailDate, tvMailName, tvUnreadTag);
    }
    // getResourceName turns the numeric ID into a readable name such as package:id/tv_mail_date
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
