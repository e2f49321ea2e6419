/*
 * Binds the fragment_mail_send_batch layout, whose LinearLayout root holds twenty-seven required
 * descendants. Four of them are wrapped in ViewMailSendShortCutBinding, and the rest are kept as
 * typed views. Callers reach it through either inflate overload or by calling bind on an existing
 * root. bind resolves every id in a fixed order and either returns the complete binding or throws
 * a NullPointerException naming the first id it could not find. Every field is final and set once
 * in the private constructor, so a binding never changes which views it points to.
 */
package com.britevik.buyers.inquiry.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.gridlayout.widget.GridLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.britevik.buyers.inquiry.R;
import com.britevik.buyers.inquiry.send.MailScrollView;
import com.britevik.buyers.inquiry.view.MailSendAttachmentsView;
import com.britevik.components.view.IconFontTextView;
import com.britevik.buyers.activity.view.ScrollEditText;
import com.britevik.future.editview.view.MICCombinationEditView;

public final class FragmentMailSendBatchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MailSendAttachmentsView attachmentsView;

  @NonNull
  public final LinearLayout llInquiryTag;

  @NonNull
  public final LinearLayout llMailSendContent;

  @NonNull
  public final LinearLayout llProduct;

  /**
   * Typed as TextView here, while the reply layout binds the same mail_reply_subject_clear id as
   * IconFontTextView. Code shared between the two bindings can rely only on TextView.
   */
  @NonNull
  public final TextView mailReplySubjectClear;

  @NonNull
  public final CardView mailSendIvContainer;

  @NonNull
  public final ImageView mailSendIvThumb;

  @NonNull
  public final LinearLayout mailSendLlText;

  /**
   * Declared as a plain View, so bind accepts any widget class with this id.
   */
  @NonNull
  public final View mailSendLlTextLine;

  @NonNull
  public final LinearLayout mailSendRlEdit;

  @NonNull
  public final MailScrollView mailSendScrollview;

  @NonNull
  public final IconFontTextView mailSendShortCutExpand;

  /**
   * This is the androidx GridLayout, not android.widget.GridLayout. A layout using the platform
   * class would fail the cast in bind with ClassCastException.
   */
  @NonNull
  public final GridLayout mailSendShortCutGridlayout;

  /**
   * Holds a nested binding for a child view rather than the view itself. Four fields share this
   * type, one per shortcut id, and each is built by its own bind call.
   */
  @NonNull
  public final ViewMailSendShortCutBinding mailSendShortcutCatalog;

  @NonNull
  public final ViewMailSendShortCutBinding mailSendShortcutPrice;

  @NonNull
  public final ViewMailSendShortCutBinding mailSendShortcutQuantity;

  @NonNull
  public final ViewMailSendShortCutBinding mailSendShortcutSample;

  @NonNull
  public final ScrollEditText mailSendSubjectInput;

  @NonNull
  public final TextView mailSendTvProductName;

  /**
   * Bound from rl_mail_send_content, a different id from the ll_mail_send_content behind
   * llMailSendContent. Both are LinearLayouts, so the two must not be swapped.
   */
  @NonNull
  public final LinearLayout rlMailSendContent;

  @NonNull
  public final TextView tvContentError;

  @NonNull
  public final TextView tvMailFromTitle;

  @NonNull
  public final TextView tvMailFromValue;

  @NonNull
  public final MICCombinationEditView tvMailSendContent;

  @NonNull
  public final TextView tvMailSubjectTitle;

  @NonNull
  public final TextView tvMailToTitle;

  @NonNull
  public final TextView tvMailToValue;

  /**
   * Private, so a binding can only come from bind, which has found every view and built all four
   * nested bindings first.
   */
  private FragmentMailSendBatchBinding(@NonNull LinearLayout rootView,
      @NonNull MailSendAttachmentsView attachmentsView, @NonNull LinearLayout llInquiryTag,
      @NonNull LinearLayout llMailSendContent, @NonNull LinearLayout llProduct,
      @NonNull TextView mailReplySubjectClear, @NonNull CardView mailSendIvContainer,
      @NonNull ImageView mailSendIvThumb, @NonNull LinearLayout mailSendLlText,
      @NonNull View mailSendLlTextLine, @NonNull LinearLayout mailSendRlEdit,
      @NonNull MailScrollView mailSendScrollview,
      @NonNull IconFontTextView mailSendShortCutExpand,
      @NonNull GridLayout mailSendShortCutGridlayout,
      @NonNull ViewMailSendShortCutBinding mailSendShortcutCatalog,
      @NonNull ViewMailSendShortCutBinding mailSendShortcutPrice,
      @NonNull ViewMailSendShortCutBinding mailSendShortcutQuantity,
      @NonNull ViewMailSendShortCutBinding mailSendShortcutSample,
      @NonNull ScrollEditText mailSendSubjectInput, @NonNull TextView mailSendTvProductName,
      @NonNull LinearLayout rlMailSendContent, @NonNull TextView tvContentError,
      @NonNull TextView tvMailFromTitle, @NonNull TextView tvMailFromValue,
      @NonNull MICCombinationEditView tvMailSendContent, @NonNull TextView tvMailSubjectTitle,
      @NonNull TextView tvMailToTitle, @NonNull TextView tvMailToValue) {
    this.rootView = rootView;
    this.attachmentsView = attachmentsView;
    this.llInquiryTag = llInquiryTag;
    this.llMailSendContent = llMailSendContent;
    this.llProduct = llProduct;
    this.mailReplySubjectClear = mailReplySubjectClear;
    this.mailSendIvContainer = mailSendIvContainer;
    this.mailSendIvThumb = mailSendIvThumb;
    this.mailSendLlText = mailSendLlText;
    this.mailSendLlTextLine = mailSendLlTextLine;
    this.mailSendRlEdit = mailSendRlEdit;
    this.mailSendScrollview = mailSendScrollview;
    this.mailSendShortCutExpand = mailSendShortCutExpand;
    this.mailSendShortCutGridlayout = mailSendShortCutGridlayout;
    this.mailSendShortcutCatalog = mailSendShortcutCatalog;
    this.mailSendShortcutPrice = mailSendShortcutPrice;
    this.mailSendShortcutQuantity = mailSendShortcutQuantity;
    this.mailSendShortcutSample = mailSendShortcutSample;
    this.mailSendSubjectInput = mailSendSubjectInput;
    this.mailSendTvProductName = mailSendTvProductName;
    this.rlMailSendContent = rlMailSendContent;
    this.tvContentError = tvContentError;
    this.tvMailFromTitle = tvMailFromTitle;
    this.tvMailFromValue = tvMailFromValue;
    this.tvMailSendContent = tvMailSendContent;
    this.tvMailSubjectTitle = tvMailSubjectTitle;
    this.tvMailToTitle = tvMailToTitle;
    this.tvMailToValue = tvMailToValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMailSendBatchBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is neither attached nor given layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMailSendBatchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the inflater never attaches. When attachToParent is true the root is added
    // by addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_mail_send_batch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMailSendBatchBinding bind(@NonNull View rootView) {
    // A missing required child breaks out with its id to report it.
    int id;
    // Lookups run in the order the fields are declared, and the first null ends the block with id
    // still set. For example, a layout lacking ll_product breaks with id equal to R.id.ll_product.
    // The message then names ll_product, and the twenty-three later lookups never run.
    missingId: {
      id = R.id.attachments_view;
      // The generic lookup casts to the variable's type on assignment. A child of the wrong class
      // throws ClassCastException here instead of reaching the missing-id message.
      MailSendAttachmentsView attachmentsView = ViewBindings.findChildViewById(rootView, id);
      if (attachmentsView == null) {
        break missingId;
      }

      id = R.id.ll_inquiry_tag;
      LinearLayout llInquiryTag = ViewBindings.findChildViewById(rootView, id);
      if (llInquiryTag == null) {
        break missingId;
      }

      id = R.id.ll_mail_send_content;
      LinearLayout llMailSendContent = ViewBindings.findChildViewById(rootView, id);
      if (llMailSendContent == null) {
        break missingId;
      }

      id = R.id.ll_product;
      LinearLayout llProduct = ViewBindings.findChildViewById(rootView, id);
      if (llProduct == null) {
        break missingId;
      }

      id = R.id.mail_reply_subject_clear;
      TextView mailReplySubjectClear = ViewBindings.findChildViewById(rootView, id);
      if (mailReplySubjectClear == null) {
        break missingId;
      }

      id = R.id.mail_send_iv_container;
      CardView mailSendIvContainer = ViewBindings.findChildViewById(rootView, id);
      if (mailSendIvContainer == null) {
        break missingId;
      }

      id = R.id.mail_send_iv_thumb;
      ImageView mailSendIvThumb = ViewBindings.findChildViewById(rootView, id);
      if (mailSendIvThumb == null) {
        break missingId;
      }

      id = R.id.mail_send_ll_text;
      LinearLayout mailSendLlText = ViewBindings.findChildViewById(rootView, id);
      if (mailSendLlText == null) {
        break missingId;
      }

      id = R.id.mail_send_ll_text_line;
      View mailSendLlTextLine = ViewBindings.findChildViewById(rootView, id);
      if (mailSendLlTextLine == null) {
        break missingId;
      }

      id = R.id.mail_send_rl_edit;
      LinearLayout mailSendRlEdit = ViewBindings.findChildViewById(rootView, id);
      if (mailSendRlEdit == null) {
        break missingId;
      }

      id = R.id.mail_send_scrollview;
      MailScrollView mailSendScrollview = ViewBindings.findChildViewById(rootView, id);
      if (mailSendScrollview == null) {
        break missingId;
      }

      id = R.id.mail_send_short_cut_expand;
      IconFontTextView mailSendShortCutExpand = ViewBindings.findChildViewById(rootView, id);
      if (mailSendShortCutExpand == null) {
        break missingId;
      }

      id = R.id.mail_send_short_cut_gridlayout;
      GridLayout mailSendShortCutGridlayout = ViewBindings.findChildViewById(rootView, id);
      if (mailSendShortCutGridlayout == null) {
        break missingId;
      }

      id = R.id.mail_send_shortcut_catalog;
      // Fetched as a plain View because only the nested binding is stored. This local view is
      // handed to ViewMailSendShortCutBinding.bind and then dropped.
      View mailSendShortcutCatalog = ViewBindings.findChildViewById(rootView, id);
      if (mailSendShortcutCatalog == null) {
        break missingId;
      }
      // Runs before the price lookup, so any exception thrown by the nested bind surfaces here,
      // ahead of any later missing id in this layout.
      ViewMailSendShortCutBinding binding_mailSendShortcutCatalog = ViewMailSendShortCutBinding.bind(mailSendShortcutCatalog);

      id = R.id.mail_send_shortcut_price;
      View mailSendShortcutPrice = ViewBindings.findChildViewById(rootView, id);
      if (mailSendShortcutPrice == null) {
        break missingId;
      }
      // Same pattern as the catalog shortcut. The missing-view check comes first, so the nested
      // bind never receives null.
      ViewMailSendShortCutBinding binding_mailSendShortcutPrice = ViewMailSendShortCutBinding.bind(mailSendShortcutPrice);

      id = R.id.mail_send_shortcut_quantity;
      View mailSendShortcutQuantity = ViewBindings.findChildViewById(rootView, id);
      if (mailSendShortcutQuantity == null) {
        break missingId;
      }
      ViewMailSendShortCutBinding binding_mailSendShortcutQuantity = ViewMailSendShortCutBinding.bind(mailSendShortcutQuantity);

      id = R.id.mail_send_shortcut_sample;
      View mailSendShortcutSample = ViewBindings.findChildViewById(rootView, id);
      if (mailSendShortcutSample == null) {
        break missingId;
      }
      // This is the last of the four nested binds. After it, bind goes back to plain typed lookups
      // for the remaining ten views.
      ViewMailSendShortCutBinding binding_mailSendShortcutSample = ViewMailSendShortCutBinding.bind(mailSendShortcutSample);

      id = R.id.mail_send_subject_input;
      ScrollEditText mailSendSubjectInput = ViewBindings.findChildViewById(rootView, id);
      if (mailSendSubjectInput == null) {
        break missingId;
      }

      id = R.id.mail_send_tv_product_name;
      TextView mailSendTvProductName = ViewBindings.findChildViewById(rootView, id);
      if (mailSendTvProductName == null) {
        break missingId;
      }

      id = R.id.rl_mail_send_content;
      LinearLayout rlMailSendContent = ViewBindings.findChildViewById(rootView, id);
      if (rlMailSendContent == null) {
        break missingId;
      }

      id = R.id.tv_content_error;
      TextView tvContentError = ViewBindings.findChildViewById(rootView, id);
      if (tvContentError == null) {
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

      id = R.id.tv_mail_send_content;
      // A MICCombinationEditView is required here, so giving this id to a plain TextView fails the
      // cast on assignment.
      MICCombinationEditView tvMailSendContent = ViewBindings.findChildViewById(rootView, id);
      if (tvMailSendContent == null) {
        break missingId;
      }

      id = R.id.tv_mail_subject_title;
      TextView tvMailSubjectTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMailSubjectTitle == null) {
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

      // Reached only after all twenty-seven lookups and the four nested binds succeed. The root is
      // cast only now, so a root that is not a LinearLayout throws ClassCastException here.
      return new FragmentMailSendBatchBinding((LinearLayout) rootView, attachmentsView,
          llInquiryTag, llMailSendContent, llProduct, mailReplySubjectClear, mailSendIvContainer,
          mailSendIvThumb, mailSendLlText, mailSendLlTextLine, mailSendRlEdit, mailSendScrollview,
          mailSendShortCutExpand, mailSendShortCutGridlayout, binding_mailSendShortcutCatalog,
          binding_mailSendShortcutPrice, binding_mailSendShortcutQuantity,
          binding_mailSendShortcutSample, mailSendSubjectInput, mailSendTvProductName,
          rlMailSendContent, tvContentError, tvMailFromTitle, tvMailFromValue, tvMailSendContent,
          tvMailSubjectTitle, tvMailToTitle, tvMailToValue);
    }
    // Turns the int id left by the failed lookup into its resource name, so the exception names
    // the view that could not be found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
