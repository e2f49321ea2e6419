/*
 * Binds the attachments_for_reply_layout layout: a LinearLayout root holding six required
 * children, among them an IconFontTextView, a FrameLayout, two LinearLayouts and two TextViews.
 * Either inflate overload inflates the layout and passes its root to bind, which finds the six
 * children in one fixed order and stops at the first one absent. The resulting binding keeps final
 * references, so callers reach the views through its public fields rather than repeated ID
 * lookups.
 */
package com.britevik.buyers.inquiry.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.britevik.buyers.inquiry.R;
import com.britevik.components.view.IconFontTextView;

public final class AttachmentsForReplyLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IconFontTextView attachmentsArrow;

  @NonNull
  public final FrameLayout attachmentsContainer;

  @NonNull
  public final LinearLayout attachmentsContentLayout;

  @NonNull
  public final TextView attachmentsNumber;

  @NonNull
  public final TextView attachmentsSize;

  @NonNull
  public final LinearLayout attachmentsSummaryLayout;

  private AttachmentsForReplyLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull IconFontTextView attachmentsArrow, @NonNull FrameLayout attachmentsContainer,
      @NonNull LinearLayout attachmentsContentLayout, @NonNull TextView attachmentsNumber,
      @NonNull TextView attachmentsSize, @NonNull LinearLayout attachmentsSummaryLayout) {
    this.rootView = rootView;
    this.attachmentsArrow = attachmentsArrow;
    this.attachmentsContainer = attachmentsContainer;
    this.attachmentsContentLayout = attachmentsContentLayout;
    this.attachmentsNumber = attachmentsNumber;
    this.attachmentsSize = attachmentsSize;
    this.attachmentsSummaryLayout = attachmentsSummaryLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience overload with no parent and no attaching, so the root is created without container
   * layout params.
   */
  @NonNull
  public static AttachmentsForReplyLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AttachmentsForReplyLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach; passing parent only lets it build fitting layout
    // params, and the explicit addView below adds the root when attachToParent is true, in which
    // case parent must be non-null.
    View root = inflater.inflate(R.layout.attachments_for_reply_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AttachmentsForReplyLayoutBinding bind(@NonNull View rootView) {
    // On the first missing child view, report its resource name.
    int id;
    missingId: {
      // Lookups run in this order, and each assigns id before searching so that a break leaves id
      // at the view that failed; with the arrow and container present but
      // attachments_content_layout absent, the thrown message names attachments_content_layout.
      id = R.id.attachments_arrow;
      IconFontTextView attachmentsArrow = ViewBindings.findChildViewById(rootView, id);
      if (attachmentsArrow == null) {
        break missingId;
      }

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

      id = R.id.attachments_number;
      TextView attachmentsNumber = ViewBindings.findChildViewById(rootView, id);
      if (attachmentsNumber == null) {
        break missingId;
      }

      id = R.id.attachments_size;
      TextView attachmentsSize = ViewBindings.findChildViewById(rootView, id);
      if (attachmentsSize == null) {
        break missingId;
      }

      id = R.id.attachments_summary_layout;
      LinearLayout attachmentsSummaryLayout = ViewBindings.findChildViewById(rootView, id);
      if (attachmentsSummaryLayout == null) {
        break missingId;
      }

      // Only reached when all six lookups returned non-null; the cast expects a LinearLayout root.
      return new AttachmentsForReplyLayoutBinding((LinearLayout) rootView, attachmentsArrow,
          attachmentsContainer, attachmentsContentLayout, attachmentsNumber, attachmentsSize,
          attachmentsSummaryLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
