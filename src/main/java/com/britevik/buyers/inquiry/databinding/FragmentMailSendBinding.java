/*
 * Gives typed, direct references to the views of the fragment_mail_send layout, so callers skip
 * repeated id lookups. A caller gets an instance in one of two ways: inflate builds the view tree
 * and passes its root to bind, or bind is called on a tree that is already inflated. bind looks up
 * each child id in a fixed order and throws a NullPointerException that names the first id it
 * cannot find, so every field of a returned binding is set. The four shortcut fields are not plain
 * views; each is a nested ViewMailSendShortCutBinding built from an included sub-view.
 */
package com.britevik.buyers.inquiry.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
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

/**
 * Every field is final and is assigned once in the private constructor, so an instance can only be
 * obtained through inflate or bind and does not change after that.
 */
public final class FragmentMailSendBinding implements ViewBinding {
  /**
   * This is the same object that was passed to bind, cast to LinearLayout; callers reach it only
   * through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MailSendAttachmentsView attachmentsView;

  @NonNull
  public final ImageView ivTradingFactory;

  @NonNull
  public final LinearLayout llMailSendContent;

  @NonNull
  public final CheckBox mailMatchCheckbox;

  @NonNull
  public final LinearLayout mailMatchCheckboxContainer;

  @NonNull
  public final CardView mailSendIvContainer;

  @NonNull
  public final ImageView mailSendIvThumb;

  @NonNull
  public final LinearLayout mailSendLlText;

  /**
   * Typed as plain View, so callers get only the base View API, such as visibility, unless they
   * cast it.
   */
  @NonNull
  public final View mailSendLlTextLine;

  @NonNull
  public final LinearLayout mailSendRlEdit;

  @NonNull
  public final MailScrollView mailSendScrollView;

  @NonNull
  public final IconFontTextView mailSendShortCutExpand;

  @NonNull
  public final GridLayout mailSendShortCutGridLayout;

  /**
   * Each of the four shortcut fields uses the same binding type and wraps a different included
   * view, so the children of a shortcut are reached through its nested binding and not through
   * this class.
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

  @NonNull
  public final LinearLayout rlMailSendContent;

  @NonNull
  public final TextView tvContentError;

  @NonNull
  public final MICCombinationEditView tvMailSendContent;

  @NonNull
  public final TextView tvMailSubjectTitle;

  @NonNull
  public final TextView tvMailToTitle;

  @NonNull
  public final TextView tvMailToValue;

  @NonNull
  public final TextView tvSubjectError;

  /**
   * Private so that the only way to create an instance is through bind, which has already
   * null-checked every argument.
   */
  private FragmentMailSendBinding(@NonNull LinearLayout rootView,
      @NonNull MailSendAttachmentsView attachmentsView, @NonNull ImageView ivTradingFactory,
      @NonNull LinearLayout llMailSendContent, @NonNull CheckBox mailMatchCheckbox,
      @NonNull LinearLayout mailMatchCheckboxContainer, @NonNull CardView mailSendIvContainer,
      @NonNull ImageView mailSendIvThumb, @NonNull LinearLayout mailSendLlText,
      @NonNull View mailSendLlTextLine, @NonNull LinearLayout mailSendRlEdit,
      @NonNull MailScrollView mailSendScrollView,
      @NonNull IconFontTextView mailSendShortCutExpand,
      @NonNull GridLayout mailSendShortCutGridLayout,
      @NonNull ViewMailSendShortCutBinding mailSendShortcutCatalog,
      @NonNull ViewMailSendShortCutBinding mailSendShortcutPrice,
      @NonNull ViewMailSendShortCutBinding mailSendShortcutQuantity,
      @NonNull ViewMailSendShortCutBinding mailSendShortcutSample,
      @NonNull ScrollEditText mailSendSubjectInput, @NonNull TextView mailSendTvProductName,
      @NonNull LinearLayout rlMailSendContent, @NonNull TextView tvContentError,
      @NonNull MICCombinationEditView tvMailSendContent, @NonNull TextView tvMailSubjectTitle,
      @NonNull TextView tvMailToTitle, @NonNull TextView tvMailToValue,
      @NonNull TextView tvSubjectError) {
    this.rootView = rootView;
    this.attachmentsView = attachmentsView;
    this.ivTradingFactory = ivTradingFactory;
    this.llMailSendContent = llMailSendContent;
    this.mailMatchCheckbox = mailMatchCheckbox;
    this.mailMatchCheckboxContainer = mailMatchCheckboxContainer;
    this.mailSendIvContainer = mailSendIvContainer;
    this.mailSendIvThumb = mailSendIvThumb;
    this.mailSendLlText = mailSendLlText;
    this.mailSendLlTextLine = mailSendLlTextLine;
    this.mailSendRlEdit = mailSendRlEdit;
    this.mailSendScrollView = mailSendScrollView;
    this.mailSendShortCutExpand = mailSendShortCutExpand;
    this.mailSendShortCutGridLayout = mailSendShortCutGridLayout;
    this.mailSendShortcutCatalog = mailSendShortcutCatalog;
    this.mailSendShortcutPrice = mailSendShortcutPrice;
    this.mailSendShortcutQuantity = mailSendShortcutQuantity;
    this.mailSendShortcutSample = mailSendShortcutSample;
    this.mailSendSubjectInput = mailSendSubjectInput;
    this.mailSendTvProductName = mailSendTvProductName;
    this.rlMailSendContent = rlMailSendContent;
    this.tvContentError = tvContentError;
    this.tvMailSendContent = tvMailSendContent;
    this.tvMailSubjectTitle = tvMailSubjectTitle;
    this.tvMailToTitle = tvMailToTitle;
    this.tvMailToValue = tvMailToValue;
    this.tvSubjectError = tvSubjectError;
  }

  /**
   * Narrows the ViewBinding return type to LinearLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root's layout parameters are not resolved against a
   * container and the view is left detached.
   */
  @NonNull
  public static FragmentMailSendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMailSendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false even when the caller wants the view attached; parent only
    // supplies layout parameters here, and the addView below does the attaching, so a non-null
    // parent is required whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_mail_send, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the attach, so if a view is missing, the root is already inside parent when
    // the exception is thrown.
    return bind(root);
  }

  /**
   * Works on any inflated tree whose root is a LinearLayout and which contains each id looked up
   * below.
   */
  @NonNull
  public static FragmentMailSendBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, with its id still in "id".
    int id;
    // The lookups follow the field order, so when several views are missing, the exception names
    // the first in that order; for example, a layout without both tv_mail_to_value and
    // tv_subject_error reports tv_mail_to_value.
    missingId: {
      id = R.id.attachments_view;
      MailSendAttachmentsView attachmentsView = ViewBindings.findChildViewById(rootView, id);
      if (attachmentsView == null) {
        break missingId;
      }

      id = R.id.iv_trading_factory;
      ImageView ivTradingFactory = ViewBindings.findChildViewById(rootView, id);
      if (ivTradingFactory == null) {
        break missingId;
      }

      id = R.id.ll_mail_send_content;
      LinearLayout llMailSendContent = ViewBindings.findChildViewById(rootView, id);
      if (llMailSendContent == null) {
        break missingId;
      }

      id = R.id.mail_match_checkbox;
      CheckBox mailMatchCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (mailMatchCheckbox == null) {
        break missingId;
      }

      id = R.id.mail_match_checkbox_container;
      LinearLayout mailMatchCheckboxContainer = ViewBindings.findChildViewById(rootView, id);
      if (mailMatchCheckboxContainer == null) {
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
      MailScrollView mailSendScrollView = ViewBindings.findChildViewById(rootView, id);
      if (mailSendScrollView == null) {
        break missingId;
      }

      id = R.id.mail_send_short_cut_expand;
      IconFontTextView mailSendShortCutExpand = ViewBindings.findChildViewById(rootView, id);
      if (mailSendShortCutExpand == null) {
        break missingId;
      }

      id = R.id.mail_send_short_cut_gridlayout;
      GridLayout mailSendShortCutGridLayout = ViewBindings.findChildViewById(rootView, id);
      if (mailSendShortCutGridLayout == null) {
        break missingId;
      }

      id = R.id.mail_send_shortcut_catalog;
      // Fetched as a plain View because it is the root of an included layout; its nested binding
      // is built from it straight away, before the next lookup.
      View mailSendShortcutCatalog = ViewBindings.findChildViewById(rootView, id);
      if (mailSendShortcutCatalog == null) {
        break missingId;
      }
      // Built only after the null check, so the nested binding is never given a missing view.
      ViewMailSendShortCutBinding binding_mailSendShortcutCatalog = ViewMailSendShortCutBinding.bind(mailSendShortcutCatalog);

      id = R.id.mail_send_shortcut_price;
      View mailSendShortcutPrice = ViewBindings.findChildViewById(rootView, id);
      if (mailSendShortcutPrice == null) {
        break missingId;
      }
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

      id = R.id.tv_mail_send_content;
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

      id = R.id.tv_subject_error;
      TextView tvSubjectError = ViewBindings.findChildViewById(rootView, id);
      if (tvSubjectError == null) {
        break missingId;
      }

      // The cast succeeds only when the layout root is a LinearLayout; any other root type raises
      // a ClassCastException here, after all children have already been found.
      return new FragmentMailSendBinding((LinearLayout) rootView, attachmentsView, ivTradingFactory,
          llMailSendContent, mailMatchCheckbox, mailMatchCheckboxContainer, mailSendIvContainer,
          mailSendIvThumb, mailSendLlText, mailSendLlTextLine, mailSendRlEdit, mailSendScrollView,
          mailSendShortCutExpand, mailSendShortCutGridLayout, binding_mailSendShortcutCatalog,
          binding_mailSendShortcutPrice, binding_mailSendShortcutQuantity,
          binding_mailSendShortcutSample, mailSendSubjectInput, mailSendTvProductName,
          rlMailSendContent, tvContentError, tvMailSendContent, tvMailSubjectTitle, tvMailToTitle,
          tvMailToValue, tvSubjectError);
    }
    // Turns the numeric id into its resource name, of the form package:id/name, so the message
    // points to the view in the layout and not to a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing id is reported and later ids are not checked, so adding one missing
    // view to the layout can expose the next one.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
