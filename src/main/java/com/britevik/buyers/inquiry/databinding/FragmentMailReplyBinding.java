/*
 * Binds the fragment_mail_reply layout, whose LinearLayout root holds twelve required descendants.
 * Among them are an attachments view, a scroll container, a subject input with an icon beside it,
 * a content editor and several label and value TextViews. Callers either inflate the layout
 * through one of the inflate overloads or pass an existing root to bind. Both paths end in bind,
 * which resolves each child by id and returns a binding holding them with the root. If any child
 * is missing, bind throws rather than returning a partial binding, so every public field is
 * non-null once an instance exists.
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
import com.britevik.buyers.inquiry.send.MailScrollView;
import com.britevik.buyers.inquiry.view.MailReplyAttachmentsView;
import com.britevik.components.view.IconFontTextView;
import com.britevik.buyers.activity.view.ScrollEditText;
import com.britevik.future.editview.view.MICCombinationEditView;

public final class FragmentMailReplyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MailReplyAttachmentsView attachmentsView;

  @NonNull
  public final IconFontTextView mailReplySubjectClear;

  @NonNull
  public final View mailSendLlTextLine;

  @NonNull
  public final LinearLayout mailSendRlEdit;

  @NonNull
  public final MailScrollView mailSendScrollview;

  @NonNull
  public final ScrollEditText mailSendSubjectInput;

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
   * Private, so instances come only from bind, which has already found every argument.
   */
  private FragmentMailReplyBinding(@NonNull LinearLayout rootView,
      @NonNull MailReplyAttachmentsView attachmentsView,
      @NonNull IconFontTextView mailReplySubjectClear, @NonNull View mailSendLlTextLine,
      @NonNull LinearLayout mailSendRlEdit, @NonNull MailScrollView mailSendScrollview,
      @NonNull ScrollEditText mailSendSubjectInput, @NonNull TextView tvMailFromTitle,
      @NonNull TextView tvMailFromValue, @NonNull MICCombinationEditView tvMailSendContent,
      @NonNull TextView tvMailSubjectTitle, @NonNull TextView tvMailToTitle,
      @NonNull TextView tvMailToValue) {
    this.rootView = rootView;
    this.attachmentsView = attachmentsView;
    this.mailReplySubjectClear = mailReplySubjectClear;
    this.mailSendLlTextLine = mailSendLlTextLine;
    this.mailSendRlEdit = mailSendRlEdit;
    this.mailSendScrollview = mailSendScrollview;
    this.mailSendSubjectInput = mailSendSubjectInput;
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
  public static FragmentMailReplyBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a parent and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMailReplyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag is deliberate: parent only lends layout params, and attaching is done by
    // addView below. attachToParent true with a null parent throws there.
    View root = inflater.inflate(R.layout.fragment_mail_reply, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMailReplyBinding bind(@NonNull View rootView) {
    // A missing required child breaks out with its id to report it.
    int id;
    // Each lookup sets id before testing the result, so after a break id is the first missing
    // child. For example, a layout lacking mail_send_scrollview reports that id, and the six
    // lookups after it are skipped.
    missingId: {
      id = R.id.attachments_view;
      // findChildViewById returns whatever type the variable asks for. A child of the wrong class
      // therefore throws ClassCastException on this assignment, not the missing-view exception.
      MailReplyAttachmentsView attachmentsView = ViewBindings.findChildViewById(rootView, id);
      if (attachmentsView == null) {
        break missingId;
      }

      id = R.id.mail_reply_subject_clear;
      IconFontTextView mailReplySubjectClear = ViewBindings.findChildViewById(rootView, id);
      if (mailReplySubjectClear == null) {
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

      id = R.id.mail_send_subject_input;
      ScrollEditText mailSendSubjectInput = ViewBindings.findChildViewById(rootView, id);
      if (mailSendSubjectInput == null) {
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
      // This field is a MICCombinationEditView, so a layout giving this id to a plain TextView
      // fails the cast here.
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

      // Reached only after all twelve lookups succeed. The root cast happens here, so a root that
      // is not a LinearLayout throws ClassCastException at this point.
      return new FragmentMailReplyBinding((LinearLayout) rootView, attachmentsView,
          mailReplySubjectClear, mailSendLlTextLine, mailSendRlEdit, mailSendScrollview,
          mailSendSubjectInput, tvMailFromTitle, tvMailFromValue, tvMailSendContent,
          tvMailSubjectTitle, tvMailToTitle, tvMailToValue);
    }
    // Builds the message from the resource name of the id left by the last failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
