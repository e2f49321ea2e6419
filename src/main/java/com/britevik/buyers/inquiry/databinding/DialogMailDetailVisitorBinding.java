/*
 * Maps the dialog_mail_detail_visitor layout onto typed final fields behind a DragView root. The
 * inflate overloads create the views from that layout and pass the root to bind, which can also
 * bind a root inflated elsewhere. bind checks every required id in a fixed order, wraps ll_sample
 * in an ItemSampleProductBinding, and constructs the object only when all of them are found;
 * otherwise it throws with the missing id's name. Compared with DialogMailDetailBinding it has no
 * delete, reply or attachment-list views, and its llFullSessions field is the root itself rather
 * than a looked-up child.
 */
package com.britevik.buyers.inquiry.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.britevik.buyers.inquiry.R;
import com.britevik.buyers.inquiry.detail.DragView;
import com.britevik.components.view.BuyerPageEmptyView;
import com.britevik.components.view.IconFontTextView;

public final class DialogMailDetailVisitorBinding implements ViewBinding {
  /**
   * The inflated root; it is the same object as llFullSessions, since both come from casting the
   * view given to bind.
   */
  @NonNull
  private final DragView rootView;

  @NonNull
  public final ImageView ivHeadLogo;

  @NonNull
  public final LinearLayout llAttachment;

  @NonNull
  public final LinearLayout llAttachmentTag;

  @NonNull
  public final LinearLayout llContent;

  /**
   * Not found by id: bind fills it by casting the root, so it is the DragView that getRoot
   * returns, not a TextView as in DialogMailDetailBinding.
   */
  @NonNull
  public final DragView llFullSessions;

  @NonNull
  public final LinearLayout llProduct;

  @NonNull
  public final View llProductUnderLine;

  /**
   * A nested binding, made by ItemSampleProductBinding.bind on the view with id ll_sample; the
   * sample's children are reached through it.
   */
  @NonNull
  public final ItemSampleProductBinding llSample;

  @NonNull
  public final TextView paddingView;

  @NonNull
  public final BuyerPageEmptyView pageStatus;

  @NonNull
  public final FrameLayout progress;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final LinearLayout sendTimeContainer;

  @NonNull
  public final IconFontTextView tvAttachment;

  @NonNull
  public final TextView tvAttachmentNum;

  @NonNull
  public final TextView tvDone;

  @NonNull
  public final TextView tvMailContent;

  @NonNull
  public final TextView tvMailDetailTitle;

  @NonNull
  public final TextView tvMailTitle;

  @NonNull
  public final TextView tvReceiveName;

  @NonNull
  public final TextView tvSendTime;

  @NonNull
  public final TextView tvSenderName;

  @NonNull
  public final TextView tvVirusesTips;

  @NonNull
  public final FrameLayout webView;

  /**
   * Private, so the only way to get an instance is bind, after every argument has been checked for
   * null.
   */
  private DialogMailDetailVisitorBinding(@NonNull DragView rootView, @NonNull ImageView ivHeadLogo,
      @NonNull LinearLayout llAttachment, @NonNull LinearLayout llAttachmentTag,
      @NonNull LinearLayout llContent, @NonNull DragView llFullSessions,
      @NonNull LinearLayout llProduct, @NonNull View llProductUnderLine,
      @NonNull ItemSampleProductBinding llSample, @NonNull TextView paddingView,
      @NonNull BuyerPageEmptyView pageStatus, @NonNull FrameLayout progress,
      @NonNull ScrollView scrollView, @NonNull LinearLayout sendTimeContainer,
      @NonNull IconFontTextView tvAttachment, @NonNull TextView tvAttachmentNum,
      @NonNull TextView tvDone, @NonNull TextView tvMailContent,
      @NonNull TextView tvMailDetailTitle, @NonNull TextView tvMailTitle,
      @NonNull TextView tvReceiveName, @NonNull TextView tvSendTime,
      @NonNull TextView tvSenderName, @NonNull TextView tvVirusesTips,
      @NonNull FrameLayout webView) {
    this.rootView = rootView;
    this.ivHeadLogo = ivHeadLogo;
    this.llAttachment = llAttachment;
    this.llAttachmentTag = llAttachmentTag;
    this.llContent = llContent;
    this.llFullSessions = llFullSessions;
    this.llProduct = llProduct;
    this.llProductUnderLine = llProductUnderLine;
    this.llSample = llSample;
    this.paddingView = paddingView;
    this.pageStatus = pageStatus;
    this.progress = progress;
    this.scrollView = scrollView;
    this.sendTimeContainer = sendTimeContainer;
    this.tvAttachment = tvAttachment;
    this.tvAttachmentNum = tvAttachmentNum;
    this.tvDone = tvDone;
    this.tvMailContent = tvMailContent;
    this.tvMailDetailTitle = tvMailDetailTitle;
    this.tvMailTitle = tvMailTitle;
    this.tvReceiveName = tvReceiveName;
    this.tvSendTime = tvSendTime;
    this.tvSenderName = tvSenderName;
    this.tvVirusesTips = tvVirusesTips;
    this.webView = webView;
  }

  /**
   * Gives the root back with its DragView type, the same object as llFullSessions.
   */
  @Override
  @NonNull
  public DragView getRoot() {
    return rootView;
  }

  /**
   * No parent and no attaching: the returned root is unattached and has no parent from which to
   * build layout params.
   */
  @NonNull
  public static DialogMailDetailVisitorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMailDetailVisitorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build the root's layout params, and attaching is false, so
    // inflate returns the root itself; the attaching below is done separately.
    View root = inflater.inflate(R.layout.dialog_mail_detail_visitor, parent, false);
    // With attachToParent true, parent must be non-null, or this addView call throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // If bind throws here, the root has already been added to the parent.
    return bind(root);
  }

  /**
   * The view given here must contain every id below in its subtree and must itself be a DragView;
   * otherwise this throws NullPointerException or ClassCastException respectively.
   */
  @NonNull
  public static DialogMailDetailVisitorBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    // Only a break leaves this block without returning, so the lines after it always see id set to
    // the lookup that failed.
    missingId: {
      // id is set before each lookup so that a break leaves it naming the missing view.
      id = R.id.iv_head_logo;
      ImageView ivHeadLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivHeadLogo == null) {
        break missingId;
      }

      id = R.id.ll_attachment;
      LinearLayout llAttachment = ViewBindings.findChildViewById(rootView, id);
      if (llAttachment == null) {
        break missingId;
      }

      id = R.id.ll_attachment_tag;
      LinearLayout llAttachmentTag = ViewBindings.findChildViewById(rootView, id);
      if (llAttachmentTag == null) {
        break missingId;
      }

      id = R.id.ll_content;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      // Cast instead of looked up; a root of another type throws ClassCastException here, after
      // the first four lookups have passed.
      DragView llFullSessions = (DragView) rootView;

      id = R.id.ll_product;
      LinearLayout llProduct = ViewBindings.findChildViewById(rootView, id);
      if (llProduct == null) {
        break missingId;
      }

      id = R.id.ll_product_under_line;
      View llProductUnderLine = ViewBindings.findChildViewById(rootView, id);
      if (llProductUnderLine == null) {
        break missingId;
      }

      id = R.id.ll_sample;
      View llSample = ViewBindings.findChildViewById(rootView, id);
      if (llSample == null) {
        break missingId;
      }
      // Runs only once ll_sample is found; anything the nested bind throws leaves this method
      // unchanged.
      ItemSampleProductBinding binding_llSample = ItemSampleProductBinding.bind(llSample);

      id = R.id.padding_view;
      TextView paddingView = ViewBindings.findChildViewById(rootView, id);
      if (paddingView == null) {
        break missingId;
      }

      id = R.id.page_status;
      BuyerPageEmptyView pageStatus = ViewBindings.findChildViewById(rootView, id);
      if (pageStatus == null) {
        break missingId;
      }

      id = R.id.progress;
      FrameLayout progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.send_time_container;
      LinearLayout sendTimeContainer = ViewBindings.findChildViewById(rootView, id);
      if (sendTimeContainer == null) {
        break missingId;
      }

      id = R.id.tv_attachment;
      IconFontTextView tvAttachment = ViewBindings.findChildViewById(rootView, id);
      if (tvAttachment == null) {
        break missingId;
      }

      id = R.id.tv_attachment_num;
      TextView tvAttachmentNum = ViewBindings.findChildViewById(rootView, id);
      if (tvAttachmentNum == null) {
        break missingId;
      }

      id = R.id.tv_done;
      TextView tvDone = ViewBindings.findChildViewById(rootView, id);
      if (tvDone == null) {
        break missingId;
      }

      id = R.id.tv_mail_content;
      TextView tvMailContent = ViewBindings.findChildViewById(rootView, id);
      if (tvMailContent == null) {
        break missingId;
      }

      id = R.id.tv_mail_detail_title;
      TextView tvMailDetailTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMailDetailTitle == null) {
        break missingId;
      }

      id = R.id.tv_mail_title;
      TextView tvMailTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMailTitle == null) {
        break missingId;
      }

      id = R.id.tv_receive_name;
      TextView tvReceiveName = ViewBindings.findChildViewById(rootView, id);
      if (tvReceiveName == null) {
        break missingId;
      }

      id = R.id.tv_send_time;
      TextView tvSendTime = ViewBindings.findChildViewById(rootView, id);
      if (tvSendTime == null) {
        break missingId;
      }

      id = R.id.tv_sender_name;
      TextView tvSenderName = ViewBindings.findChildViewById(rootView, id);
      if (tvSenderName == null) {
        break missingId;
      }

      id = R.id.tv_viruses_tips;
      TextView tvVirusesTips = ViewBindings.findChildViewById(rootView, id);
      if (tvVirusesTips == null) {
        break missingId;
      }

      id = R.id.web_view;
      FrameLayout webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The root is cast again here, so the rootView and llFullSessions fields hold the same
      // DragView.
      return new DialogMailDetailVisitorBinding((DragView) rootView, ivHeadLogo, llAttachment,
          llAttachmentTag, llContent, llFullSessions, llProduct, llProductUnderLine, binding_llSample,
          paddingView, pageStatus, progress, scrollView, sendTimeContainer, tvAttachment,
          tvAttachmentNum, tvDone, tvMailContent, tvMailDetailTitle, tvMailTitle, tvReceiveName,
          tvSendTime, tvSenderName, tvVirusesTips, webView);
    }
    // Converts the failing numeric id to its full resource name; for example, a missing web_view
    // gives a message ending in id/web_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
