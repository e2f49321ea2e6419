/*
 * Binds the attachments_for_send_layout layout, a LinearLayout root with a FrameLayout container
 * and two LinearLayout children. The inflate overloads produce the view tree and pass it to bind,
 * which checks the three children in order and either returns a binding holding them or throws
 * naming the first absent ID.
 */
package com.britevik.buyers.inquiry.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.britevik.buyers.inquiry.R;

public final class AttachmentsForSendLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout attachmentsContainer;

  @NonNull
  public final LinearLayout attachmentsContentLayout;

  @NonNull
  public final LinearLayout attachmentsSummaryLayout;

  private AttachmentsForSendLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout attachmentsContainer,
      @NonNull LinearLayout attachmentsContentLayout,
      @NonNull LinearLayout attachmentsSummaryLayout) {
    this.rootView = rootView;
    this.attachmentsContainer = attachmentsContainer;
    this.attachmentsContentLayout = attachmentsContentLayout;
    this.attachmentsSummaryLayout = attachmentsSummaryLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Equivalent to inflate(inflater, null, false): the root is returned unattached and without
   * parent layout params.
   */
  @NonNull
  public static AttachmentsForSendLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AttachmentsForSendLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and adding the root by hand makes the inflater return the layout root
    // itself instead of the parent; attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.attachments_for_send_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AttachmentsForSendLayoutBinding bind(@NonNull View rootView) {
    // On the first missing child view, report its resource name.
    int id;
    missingId: {
      // ViewBindings.findChildViewById searches the children of rootView, not rootView itself, so
      // each of these IDs must sit below the root.
      id = R.id.attachments_container;
      FrameLayout attachmentsContainer = ViewBindings.findChildViewById(rootView, id);
      if (attachmentsContainer == null) {
        break missingId;
      }

      id = R.id.attachments_content_layout;
      LinearLayout attachmentsContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (attachmentsContentLayout == null) {
        break missingId;
      }

      id = R.id.attachments_summary_layout;
      LinearLayout attachmentsSummaryLayout = ViewBindings.findChildViewById(rootView, id);
      if (attachmentsSummaryLayout == null) {
        break missingId;
      }

      return new AttachmentsForSendLayoutBinding((LinearLayout) rootView, attachmentsContainer,
          attachmentsContentLayout, attachmentsSummaryLayout);
    }
    // id still holds the last ID tried, e.g. R.id.attachments_summary_layout when only that view
    // is absent, and getResourceName turns it into the readable name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
