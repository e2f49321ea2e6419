/*
 * Binds the attchment_view_inquiry layout, which requires the same three IDs (content, delete,
 * file_name) and root type as attchment_view, so the two bindings have identical fields but read
 * different layout resources. The inflate overloads feed bind, which returns the binding or throws
 * for the first missing ID.
 */
package com.britevik.buyers.inquiry.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.britevik.buyers.inquiry.R;

public final class AttchmentViewInquiryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView content;

  @NonNull
  public final ImageView delete;

  @NonNull
  public final TextView fileName;

  private AttchmentViewInquiryBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView content, @NonNull ImageView delete, @NonNull TextView fileName) {
    this.rootView = rootView;
    this.content = content;
    this.delete = delete;
    this.fileName = fileName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so no container layout params are applied and nothing is attached.
   */
  @NonNull
  public static AttchmentViewInquiryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AttchmentViewInquiryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Only this resource ID differs from AttchmentViewBinding.inflate; attachToParent true
    // requires a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.attchment_view_inquiry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AttchmentViewInquiryBinding bind(@NonNull View rootView) {
    // On the first missing child view, report its resource name.
    int id;
    missingId: {
      id = R.id.content;
      ImageView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.delete;
      ImageView delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.file_name;
      TextView fileName = ViewBindings.findChildViewById(rootView, id);
      if (fileName == null) {
        break missingId;
      }

      // Reached only when content, delete and file_name were all found; a root that is not a
      // RelativeLayout throws ClassCastException here.
      return new AttchmentViewInquiryBinding((RelativeLayout) rootView, content, delete, fileName);
    }
    // With only file_name missing, id is R.id.file_name and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
