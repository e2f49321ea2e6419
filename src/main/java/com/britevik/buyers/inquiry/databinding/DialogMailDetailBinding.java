/*
 * Binds the views of the dialog_mail_detail layout, whose root is a DragView, to typed final
 * fields so callers can reach them without their own lookups. Both inflate overloads build the
 * view tree from that layout and hand its root to bind, and bind can also be called directly on a
 * root inflated elsewhere. bind finds each required child by id, wraps the ll_sample child in its
 * own ItemSampleProductBinding, and only then calls the private constructor. As a result every
 * instance holds a non-null reference in every field, and a layout lacking any required id makes
 * bind throw instead of returning.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.britevik.buyers.inquiry.R;
import com.britevik.buyers.inquiry.detail.DragView;
import com.britevik.components.view.BuyerPageEmptyView;
import com.britevik.components.view.IconFontTextView;

public final class DialogMailDetailBinding implements ViewBinding {
  /**
   * The inflated root, held as a DragView; it is the same object as the public dragView field,
   * because bind casts the one rootView argument for both.
   */
  @NonNull
  private final DragView rootView;

  @NonNull
  public final LinearLayout btnDelete;

  @NonNull
  public final ImageView ivHeadLogo;

  @NonNull
  public final LinearLayout llAttachment;

  @NonNull
  public final LinearLayout llAttachmentTag;

  @NonNull
  public final LinearLayout llContent;

  /**
   * Not a looked-up child: bind fills it by casting the root, so it refers to the same DragView
   * that getRoot returns.
   */
  @NonNull
  public final DragView dragView;

  /**
   * Here this is a TextView found by the ll_full_sessions id; in DialogMailDetailVisitorBinding
   * the field of the same name is the root instead.
   */
  @NonNull
  public final TextView llFullSessions;

  @NonNull
  public final LinearLayout llProduct;

  @NonNull
  public final View llProductUnderLine;

  @NonNull
  public final LinearLayout llReply;

  /**
   * A nested binding rather than a view, built by ItemSampleProductBinding.bind on the view with
   * id ll_sample, so the sample's own children are reached through it.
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
  public final RecyclerView rvAttachment;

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
  public final TextView tvReply;

  @NonNull
  public final TextView tvSendTime;

  @NonNull
  public final TextView tvSenderName;

  @NonNull
  public final TextView tvVirusesTips;

  @NonNull
  public final FrameLayout webView;

  /**
   * Private, so instances come only from bind, after each argument has passed its null check
   * there.
   */
  private DialogMailDetailBinding(@NonNull DragView rootView, @NonNull LinearLayout btnDelete,
      @NonNull ImageView ivHeadLogo, @NonNull LinearLayout llAttachment,
      @NonNull LinearLayout llAttachmentTag, @NonNull LinearLayout llContent,
      @NonNull DragView dragView, @NonNull TextView llFullSessions, @NonNull LinearLayout llProduct,
      @NonNull View llProductUnderLine, @NonNull LinearLayout llReply,
      @NonNull ItemSampleProductBinding llSample, @NonNull TextView paddingView,
      @NonNull BuyerPageEmptyView pageStatus, @NonNull FrameLayout progress,
      @NonNull RecyclerView rvAttachment, @NonNull ScrollView scrollView,
      @NonNull LinearLayout sendTimeContainer, @NonNull IconFontTextView tvAttachment,
      @NonNull TextView tvAttachmentNum, @NonNull TextView tvDone, @NonNull TextView tvMailContent,
      @NonNull TextView tvMailDetailTitle, @NonNull TextView tvMailTitle,
      @NonNull TextView tvReceiveName, @NonNull TextView tvReply, @NonNull TextView tvSendTime,
      @NonNull TextView tvSenderName, @NonNull TextView tvVirusesTips,
      @NonNull FrameLayout webView) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.ivHeadLogo = ivHeadLogo;
    this.llAttachment = llAttachment;
    this.llAttachmentTag = llAttachmentTag;
    this.llContent = llContent;
    this.dragView = dragView;
    this.llFullSessions = llFullSessions;
    this.llProduct = llProduct;
    this.llProductUnderLine = llProductUnderLine;
    this.llReply = llReply;
    this.llSample = llSample;
    this.paddingView = paddingView;
    this.pageStatus = pageStatus;
    this.progress = progress;
    this.rvAttachment = rvAttachment;
    this.scrollView = scrollView;
    this.sendTimeContainer = sendTimeContainer;
    this.tvAttachment = tvAttachment;
    this.tvAttachmentNum = tvAttachmentNum;
    this.tvDone = tvDone;
    this.tvMailContent = tvMailContent;
    this.tvMailDetailTitle = tvMailDetailTitle;
    this.tvMailTitle = tvMailTitle;
    this.tvReceiveName = tvReceiveName;
    this.tvReply = tvReply;
    this.tvSendTime = tvSendTime;
    this.tvSenderName = tvSenderName;
    this.tvVirusesTips = tvVirusesTips;
    this.webView = webView;
  }

  /**
   * Returns the root with its DragView type, so callers need no cast to use DragView methods on
   * it.
   */
  @Override
  @NonNull
  public DragView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so no parent is available to build layout params for
   * the root; the caller must add the returned root to a hierarchy itself.
   */
  @NonNull
  public static DialogMailDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMailDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params for the root from its XML, but
    // attaching is always false here, which makes inflate return the root itself rather than the
    // parent; any attaching is done on the next lines.
    View root = inflater.inflate(R.layout.dialog_mail_detail, parent, false);
    // When attachToParent is true, parent must be non-null, otherwise this addView call throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attaching, so if a required id is missing the exception is thrown with
    // the root already added to the parent.
    return bind(root);
  }

  /**
   * Accepts any view whose subtree holds every id below. It throws NullPointerException naming the
   * first absent id, and ClassCastException if the root is not a DragView.
   */
  @NonNull
  public static DialogMailDetailBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    // Each path that finds all views returns from inside this block, so the code after it runs
    // only after a break, with id still holding the id whose lookup failed.
    missingId: {
      // id is assigned before each lookup so that, on a break, it names exactly the view that was
      // not found.
      id = R.id.btn_delete;
      LinearLayout btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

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

      // The root is not searched for by id but cast; a root of another type throws
      // ClassCastException here, and only once the five checks above have passed.
      DragView dragView = (DragView) rootView;

      id = R.id.ll_full_sessions;
      TextView llFullSessions = ViewBindings.findChildViewById(rootView, id);
      if (llFullSessions == null) {
        break missingId;
      }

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

      id = R.id.ll_reply;
      LinearLayout llReply = ViewBindings.findChildViewById(rootView, id);
      if (llReply == null) {
        break missingId;
      }

      id = R.id.ll_sample;
      View llSample = ViewBindings.findChildViewById(rootView, id);
      if (llSample == null) {
        break missingId;
      }
      // Reached only when ll_sample exists; any exception the nested bind throws for the sample's
      // own children passes out of this method unchanged.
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

      id = R.id.rv_attachment;
      RecyclerView rvAttachment = ViewBindings.findChildViewById(rootView, id);
      if (rvAttachment == null) {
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

      id = R.id.tv_reply;
      TextView tvReply = ViewBindings.findChildViewById(rootView, id);
      if (tvReply == null) {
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

      // rootView is cast again for the root parameter, so the rootView and dragView fields receive
      // the same object.
      return new DialogMailDetailBinding((DragView) rootView, btnDelete, ivHeadLogo, llAttachment,
          llAttachmentTag, llContent, dragView, llFullSessions, llProduct, llProductUnderLine, llReply,
          binding_llSample, paddingView, pageStatus, progress, rvAttachment, scrollView,
          sendTimeContainer, tvAttachment, tvAttachmentNum, tvDone, tvMailContent, tvMailDetailTitle,
          tvMailTitle, tvReceiveName, tvReply, tvSendTime, tvSenderName, tvVirusesTips, webView);
    }
    // getResourceName turns the numeric id into its full resource name; for example, a missing
    // ll_content gives a message ending in id/ll_content.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers see a NullPointerException carrying that name whenever the inflated layout lacks one
    // of the ids this class expects.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
