/*
 * Binds mail_search_popup_layout, a LinearLayout with three child LinearLayouts whose ids mention
 * recipient, sender and subject. inflate creates the tree, and bind looks up the three children in
 * that order. bind builds the binding only when all three are present, so a caller gets either a
 * complete set of references or a NullPointerException naming the first absent id.
 */
package com.britevik.buyers.inquiry.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.britevik.buyers.inquiry.R;

public final class MailSearchPopupLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout mailSearchTypePopRecipientLayout;

  @NonNull
  public final LinearLayout mailSearchTypePopSenderLayout;

  @NonNull
  public final LinearLayout mailSearchTypePopSubjectLayout;

  private MailSearchPopupLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout mailSearchTypePopRecipientLayout,
      @NonNull LinearLayout mailSearchTypePopSenderLayout,
      @NonNull LinearLayout mailSearchTypePopSubjectLayout) {
    this.rootView = rootView;
    this.mailSearchTypePopRecipientLayout = mailSearchTypePopRecipientLayout;
    this.mailSearchTypePopSenderLayout = mailSearchTypePopSenderLayout;
    this.mailSearchTypePopSubjectLayout = mailSearchTypePopSubjectLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MailSearchPopupLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no container: the root is neither attached nor given a parent's layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MailSearchPopupLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is split from inflation so the returned root is always the layout's own root.
    // Setting the flag to true needs a non-null parent.
    View root = inflater.inflate(R.layout.mail_search_popup_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MailSearchPopupLayoutBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error below.
    int id;
    missingId: {
      // Search order is recipient, sender, subject. If both sender and subject are missing, the
      // error names the sender id.
      id = R.id.mail_search_type_pop_recipient_layout;
      LinearLayout mailSearchTypePopRecipientLayout = ViewBindings.findChildViewById(rootView, id);
      if (mailSearchTypePopRecipientLayout == null) {
        break missingId;
      }

      id = R.id.mail_search_type_pop_sender_layout;
      LinearLayout mailSearchTypePopSenderLayout = ViewBindings.findChildViewById(rootView, id);
      if (mailSearchTypePopSenderLayout == null) {
        break missingId;
      }

      id = R.id.mail_search_type_pop_subject_layout;
      LinearLayout mailSearchTypePopSubjectLayout = ViewBindings.findChildViewById(rootView, id);
      if (mailSearchTypePopSubjectLayout == null) {
        break missingId;
      }

      return new MailSearchPopupLayoutBinding((LinearLayout) rootView,
          mailSearchTypePopRecipientLayout, mailSearchTypePopSenderLayout,
          mailSearchTypePopSubjectLayout);
    }
    // id holds the last id tried, which is the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
