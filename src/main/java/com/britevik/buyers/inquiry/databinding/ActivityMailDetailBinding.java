/*
 * Wraps the mail detail layout, with its header text, body, attachment lists, review row, scroll
 * container, progress bar, empty-page view and an embedded bottom bar, in one object of final
 * fields. The inflate overloads build the view tree and pass its root to bind. bind looks up
 * sixteen ids in a fixed order below the root and stops at the first one that is missing, throwing
 * with its resource name. The bottom bar is the one entry held as a nested binding instead of a
 * view: bind finds its root by id and wraps it with that layout's own bind before it continues
 * with the remaining ids.
 */
package com.britevik.buyers.inquiry.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.britevik.buyers.inquiry.R;
import com.britevik.components.view.BuyerPageEmptyView;
import com.britevik.components.view.BuyerProgressBar;

public final class ActivityMailDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BuyerPageEmptyView broadcastPageStatus;

  @NonNull
  public final LinearLayout llReview;

  @NonNull
  public final ViewMailDetailBottomBarBinding mailDetailBottomLayout;

  @NonNull
  public final NestedScrollView mailDetailScroll;

  @NonNull
  public final BuyerProgressBar progressbarLayout;

  @NonNull
  public final RecyclerView rvAttachmentFile;

  @NonNull
  public final RecyclerView rvAttachmentImage;

  @NonNull
  public final TextView tvMailAttachmentTag;

  @NonNull
  public final TextView tvMailContent;

  @NonNull
  public final TextView tvMailData;

  @NonNull
  public final TextView tvMailFromTitle;

  @NonNull
  public final TextView tvMailFromValue;

  @NonNull
  public final TextView tvMailTitle;

  @NonNull
  public final TextView tvMailToTitle;

  @NonNull
  public final TextView tvMailToValue;

  @NonNull
  public final TextView tvReview;

  /**
   * Nine parameters are TextView and two are RecyclerView, so swapping two arguments of the same
   * type still compiles and silently binds the wrong view; the argument order in bind must match
   * this signature exactly.
   */
  private ActivityMailDetailBinding(@NonNull LinearLayout rootView,
      @NonNull BuyerPageEmptyView broadcastPageStatus, @NonNull LinearLayout llReview,
      @NonNull ViewMailDetailBottomBarBinding mailDetailBottomLayout,
      @NonNull NestedScrollView mailDetailScroll, @NonNull BuyerProgressBar progressbarLayout,
      @NonNull RecyclerView rvAttachmentFile, @NonNull RecyclerView rvAttachmentImage,
      @NonNull TextView tvMailAttachmentTag, @NonNull TextView tvMailContent,
      @NonNull TextView tvMailData, @NonNull TextView tvMailFromTitle,
      @NonNull TextView tvMailFromValue, @NonNull TextView tvMailTitle,
      @NonNull TextView tvMailToTitle, @NonNull TextView tvMailToValue,
      @NonNull TextView tvReview) {
    this.rootView = rootView;
    this.broadcastPageStatus = broadcastPageStatus;
    this.llReview = llReview;
    this.mailDetailBottomLayout = mailDetailBottomLayout;
    this.mailDetailScroll = mailDetailScroll;
    this.progressbarLayout = progressbarLayout;
    this.rvAttachmentFile = rvAttachmentFile;
    this.rvAttachmentImage = rvAttachmentImage;
    this.tvMailAttachmentTag = tvMailAttachmentTag;
    this.tvMailContent = tvMailContent;
    this.tvMailData = tvMailData;
    this.tvMailFromTitle = tvMailFromTitle;
    this.tvMailFromValue = tvMailFromValue;
    this.tvMailTitle = tvMailTitle;
    this.tvMailToTitle = tvMailToTitle;
    this.tvMailToValue = tvMailToValue;
    this.tvReview = tvReview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMailDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates a detached root with no container layout params, suitable for setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMailDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the returned view is the layout root itself; attachment, if
    // requested, is done with addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_mail_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMailDetailBinding bind(@NonNull View rootView) {
    // The first view that is not found leaves the block and its id is reported below.
    int id;
    // Lookups follow the order of the fields; when several views are missing, only the first in
    // this order, for example broadcast_page_status before ll_review, appears in the exception.
    missingId: {
      id = R.id.broadcast_page_status;
      BuyerPageEmptyView broadcastPageStatus = ViewBindings.findChildViewById(rootView, id);
      if (broadcastPageStatus == null) {
        break missingId;
      }

      id = R.id.ll_review;
      LinearLayout llReview = ViewBindings.findChildViewById(rootView, id);
      if (llReview == null) {
        break missingId;
      }

      id = R.id.mail_detail_bottom_layout;
      // This id is looked up as a plain View because it marks the root of the included bottom bar
      // layout, whose concrete type is decided by that layout.
      View mailDetailBottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (mailDetailBottomLayout == null) {
        break missingId;
      }
      // The nested binding is built right after its root is found and before tv_mail_content and
      // the other later ids are checked, so it is already created when a later lookup leaves the
      // block.
      ViewMailDetailBottomBarBinding binding_mailDetailBottomLayout = ViewMailDetailBottomBarBinding.bind(mailDetailBottomLayout);

      id = R.id.mail_detail_scroll;
      NestedScrollView mailDetailScroll = ViewBindings.findChildViewById(rootView, id);
      if (mailDetailScroll == null) {
        break missingId;
      }

      id = R.id.progressbar_layout;
      BuyerProgressBar progressbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressbarLayout == null) {
        break missingId;
      }

      id = R.id.rv_attachment_file;
      RecyclerView rvAttachmentFile = ViewBindings.findChildViewById(rootView, id);
      if (rvAttachmentFile == null) {
        break missingId;
      }

      id = R.id.rv_attachment_image;
      // Image attachments are looked up after file attachments; changing the order only changes
      // which missing id is reported first, not the result when all are present.
      RecyclerView rvAttachmentImage = ViewBindings.findChildViewById(rootView, id);
      if (rvAttachmentImage == null) {
        break missingId;
      }

      id = R.id.tv_mail_attachment_tag;
      TextView tvMailAttachmentTag = ViewBindings.findChildViewById(rootView, id);
      if (tvMailAttachmentTag == null) {
        break missingId;
      }

      id = R.id.tv_mail_content;
      TextView tvMailContent = ViewBindings.findChildViewById(rootView, id);
      if (tvMailContent == null) {
        break missingId;
      }

      id = R.id.tv_mail_data;
      TextView tvMailData = ViewBindings.findChildViewById(rootView, id);
      if (tvMailData == null) {
        break missingId;
      }

      id = R.id.tv_mail_from_title;
      TextView tvMailFromTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMailFromTitle == null) {
        break missingId;
      }

      id = R.id.tv_mail_from_value;
      TextView tvMailFromValue = ViewBindings.findChildViewById(rootView, id);
      if (tvMailFromValue == null) {
        break missingId;
      }

      id = R.id.tv_mail_title;
      TextView tvMailTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMailTitle == null) {
        break missingId;
      }

      id = R.id.tv_mail_to_title;
      TextView tvMailToTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMailToTitle == null) {
        break missingId;
      }

      id = R.id.tv_mail_to_value;
      TextView tvMailToValue = ViewBindings.findChildViewById(rootView, id);
      if (tvMailToValue == null) {
        break missingId;
      }

      id = R.id.tv_review;
      TextView tvReview = ViewBindings.findChildViewById(rootView, id);
      if (tvReview == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups succeeded; the nested bottom bar binding is passed
      // in place of the raw view found for its id.
      return new ActivityMailDetailBinding((LinearLayout) rootView, broadcastPageStatus, llReview,
          binding_mailDetailBottomLayout, mailDetailScroll, progressbarLayout, rvAttachmentFile,
          rvAttachmentImage, tvMailAttachmentTag, tvMailContent, tvMailData, tvMailFromTitle,
          tvMailFromValue, tvMailTitle, tvMailToTitle, tvMailToValue, tvReview);
    }
    // id holds the id whose lookup failed, and getResourceName expands it to package:id/name, such
    // as com.britevik.buyers.inquiry:id/tv_review when the review label is the only view not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
