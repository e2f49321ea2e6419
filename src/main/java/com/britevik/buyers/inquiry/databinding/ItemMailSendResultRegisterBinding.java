/*
 * Gives typed access to the views of the item_mail_send_result_register layout, whose root must be
 * a LinearLayout. Both inflate overloads create the layout with attachToRoot false and hand its
 * root to bind, which looks up 32 child ids one after another in a fixed order. Only when every
 * lookup succeeds does bind call the private constructor, which stores each view in a final field.
 * The first absent id ends the search with a NullPointerException that names it. A returned
 * binding therefore never holds a null view, and its fields never change after construction.
 */
package com.britevik.buyers.inquiry.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.britevik.buyers.inquiry.R;
import com.britevik.components.view.edittext.BuyMailBoxAssociateView;
import com.britevik.future.country.view.FutureNationalFlagView;
import com.britevik.future.form.view.FutureFormView;

/**
 * Implements ViewBinding so generic code can reach the root through getRoot without knowing the
 * layout's type.
 */
public final class ItemMailSendResultRegisterBinding implements ViewBinding {
  /**
   * The same object passed to bind, typed by the cast at the end of bind; it is private, so it is
   * read only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Looked up first, under R.id.ffv_verify_code, so a layout lacking it fails before any other id
   * is tried.
   */
  @NonNull
  public final FutureFormView verifyCodeForm;

  @NonNull
  public final ImageView arrowIcon;

  @NonNull
  public final ImageView companyClearIcon;

  @NonNull
  public final ImageView countryArrowIcon;

  @NonNull
  public final FutureNationalFlagView countryFlagView;

  @NonNull
  public final ImageView exceptionIcon;

  @NonNull
  public final ImageView passwordClearIcon;

  @NonNull
  public final ImageView passwordShowIcon;

  @NonNull
  public final TextView joinFreeText;

  @NonNull
  public final LinearLayout countryLayout;

  @NonNull
  public final LinearLayout editInformationLayout;

  @NonNull
  public final LinearLayout fullNameLayout;

  @NonNull
  public final LinearLayout informationLayout;

  @NonNull
  public final ImageView registerHelpIcon;

  @NonNull
  public final TextView registerTipsText;

  @NonNull
  public final LinearLayout tradeTermsLayout;

  /**
   * Comes from R.id.tv_company_name and is typed EditText; if the view under that id is of another
   * type, the assignment in bind throws ClassCastException instead of the missing-view exception.
   */
  @NonNull
  public final EditText companyNameEdit;

  @NonNull
  public final TextView companyNameErrorText;

  @NonNull
  public final TextView companyNameTranslateText;

  @NonNull
  public final TextView countryText;

  /**
   * Comes from R.id.tv_email, typed as BuyMailBoxAssociateView; the same type rule as for the
   * other fields applies at lookup.
   */
  @NonNull
  public final BuyMailBoxAssociateView emailView;

  /**
   * Comes from R.id.tv_email_clear and is typed ImageView.
   */
  @NonNull
  public final ImageView emailClearIcon;

  @NonNull
  public final TextView emailErrorText;

  @NonNull
  public final EditText fullNameEdit;

  @NonNull
  public final TextView fullNameErrorText;

  @NonNull
  public final TextView fullNameTranslateText;

  /**
   * Comes from R.id.tv_get_the_code.
   */
  @NonNull
  public final TextView getCodeText;

  @NonNull
  public final EditText passwordEdit;

  @NonNull
  public final TextView passwordErrorText;

  @NonNull
  public final TextView termsErrorText;

  @NonNull
  public final EditText verifyCodeEdit;

  @NonNull
  public final TextView verifyCodeErrorText;

  /**
   * Private, so instances come only from bind, which has already checked each argument for null.
   * Many parameters share a type (ImageView, TextView, LinearLayout, EditText), so swapping two of
   * them in bind's call would still compile yet wire fields to the wrong views. The argument order
   * there must match this list exactly.
   */
  private ItemMailSendResultRegisterBinding(@NonNull LinearLayout rootView,
      @NonNull FutureFormView verifyCodeForm, @NonNull ImageView arrowIcon,
      @NonNull ImageView companyClearIcon, @NonNull ImageView countryArrowIcon,
      @NonNull FutureNationalFlagView countryFlagView, @NonNull ImageView exceptionIcon,
      @NonNull ImageView passwordClearIcon, @NonNull ImageView passwordShowIcon,
      @NonNull TextView joinFreeText, @NonNull LinearLayout countryLayout,
      @NonNull LinearLayout editInformationLayout, @NonNull LinearLayout fullNameLayout,
      @NonNull LinearLayout informationLayout, @NonNull ImageView registerHelpIcon,
      @NonNull TextView registerTipsText, @NonNull LinearLayout tradeTermsLayout,
      @NonNull EditText companyNameEdit, @NonNull TextView companyNameErrorText,
      @NonNull TextView companyNameTranslateText, @NonNull TextView countryText,
      @NonNull BuyMailBoxAssociateView emailView, @NonNull ImageView emailClearIcon,
      @NonNull TextView emailErrorText, @NonNull EditText fullNameEdit,
      @NonNull TextView fullNameErrorText, @NonNull TextView fullNameTranslateText,
      @NonNull TextView getCodeText, @NonNull EditText passwordEdit,
      @NonNull TextView passwordErrorText, @NonNull TextView termsErrorText,
      @NonNull EditText verifyCodeEdit, @NonNull TextView verifyCodeErrorText) {
    // Each field is final and assigned exactly once here, so the binding keeps pointing at the
    // views it was built with.
    this.rootView = rootView;
    this.verifyCodeForm = verifyCodeForm;
    this.arrowIcon = arrowIcon;
    this.companyClearIcon = companyClearIcon;
    this.countryArrowIcon = countryArrowIcon;
    this.countryFlagView = countryFlagView;
    this.exceptionIcon = exceptionIcon;
    this.passwordClearIcon = passwordClearIcon;
    this.passwordShowIcon = passwordShowIcon;
    this.joinFreeText = joinFreeText;
    this.countryLayout = countryLayout;
    this.editInformationLayout = editInformationLayout;
    this.fullNameLayout = fullNameLayout;
    this.informationLayout = informationLayout;
    this.registerHelpIcon = registerHelpIcon;
    this.registerTipsText = registerTipsText;
    this.tradeTermsLayout = tradeTermsLayout;
    this.companyNameEdit = companyNameEdit;
    this.companyNameErrorText = companyNameErrorText;
    this.companyNameTranslateText = companyNameTranslateText;
    this.countryText = countryText;
    this.emailView = emailView;
    this.emailClearIcon = emailClearIcon;
    this.emailErrorText = emailErrorText;
    this.fullNameEdit = fullNameEdit;
    this.fullNameErrorText = fullNameErrorText;
    this.fullNameTranslateText = fullNameTranslateText;
    this.getCodeText = getCodeText;
    this.passwordEdit = passwordEdit;
    this.passwordErrorText = passwordErrorText;
    this.termsErrorText = termsErrorText;
    this.verifyCodeEdit = verifyCodeEdit;
    this.verifyCodeErrorText = verifyCodeErrorText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the view that bind received, so after inflate it is the layout's top LinearLayout,
    // attached to a parent only if attachToParent was true.
    return rootView;
  }

  @NonNull
  public static ItemMailSendResultRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root is neither attached nor given layout params from a container;
    // the caller decides where it goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMailSendResultRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so inflate returns the layout's own root rather than parent;
    // passing true here would make bind search and cast the parent instead.
    View root = inflater.inflate(R.layout.item_mail_send_result_register, parent, false);
    if (attachToParent) {
      // Attaching by hand after inflation gives the same attached result while keeping root, not
      // parent, as the view that bind receives.
      parent.addView(root);
    }
    // A layout missing any required id throws here, after the root has already been added to
    // parent when attachToParent is true.
    return bind(root);
  }

  @NonNull
  public static ItemMailSendResultRegisterBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view; id then holds its resource id.
    int id;
    // Each failed check breaks out of this labelled block, skipping the return at its end and
    // falling through to the throw; the return is reached only when all 32 lookups have found a
    // view.
    missingId: {
      // ViewBindings.findChildViewById searches rootView's descendants for the id and returns null
      // when none matches; the generic result is cast to the declared type at the assignment.
      id = R.id.ffv_verify_code;
      FutureFormView verifyCodeForm = ViewBindings.findChildViewById(rootView, id);
      if (verifyCodeForm == null) {
        break missingId;
      }

      id = R.id.iv_arrow;
      ImageView arrowIcon = ViewBindings.findChildViewById(rootView, id);
      if (arrowIcon == null) {
        break missingId;
      }

      id = R.id.iv_company_clear;
      ImageView companyClearIcon = ViewBindings.findChildViewById(rootView, id);
      if (companyClearIcon == null) {
        break missingId;
      }

      id = R.id.iv_country_arrow;
      ImageView countryArrowIcon = ViewBindings.findChildViewById(rootView, id);
      if (countryArrowIcon == null) {
        break missingId;
      }

      id = R.id.iv_country_flag;
      FutureNationalFlagView countryFlagView = ViewBindings.findChildViewById(rootView, id);
      if (countryFlagView == null) {
        break missingId;
      }

      id = R.id.iv_exception;
      ImageView exceptionIcon = ViewBindings.findChildViewById(rootView, id);
      if (exceptionIcon == null) {
        break missingId;
      }

      id = R.id.iv_password_clear;
      ImageView passwordClearIcon = ViewBindings.findChildViewById(rootView, id);
      if (passwordClearIcon == null) {
        break missingId;
      }

      id = R.id.iv_password_show;
      ImageView passwordShowIcon = ViewBindings.findChildViewById(rootView, id);
      if (passwordShowIcon == null) {
        break missingId;
      }

      id = R.id.join_free;
      TextView joinFreeText = ViewBindings.findChildViewById(rootView, id);
      if (joinFreeText == null) {
        break missingId;
      }

      id = R.id.ll_country_layout;
      LinearLayout countryLayout = ViewBindings.findChildViewById(rootView, id);
      if (countryLayout == null) {
        break missingId;
      }

      id = R.id.ll_edit_information;
      LinearLayout editInformationLayout = ViewBindings.findChildViewById(rootView, id);
      if (editInformationLayout == null) {
        break missingId;
      }

      id = R.id.ll_full_name_layout;
      LinearLayout fullNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (fullNameLayout == null) {
        break missingId;
      }

      id = R.id.ll_information;
      LinearLayout informationLayout = ViewBindings.findChildViewById(rootView, id);
      if (informationLayout == null) {
        break missingId;
      }

      id = R.id.register_help;
      ImageView registerHelpIcon = ViewBindings.findChildViewById(rootView, id);
      if (registerHelpIcon == null) {
        break missingId;
      }

      id = R.id.register_tips;
      TextView registerTipsText = ViewBindings.findChildViewById(rootView, id);
      if (registerTipsText == null) {
        break missingId;
      }

      id = R.id.trade_terms_layout;
      LinearLayout tradeTermsLayout = ViewBindings.findChildViewById(rootView, id);
      if (tradeTermsLayout == null) {
        break missingId;
      }

      id = R.id.tv_company_name;
      EditText companyNameEdit = ViewBindings.findChildViewById(rootView, id);
      if (companyNameEdit == null) {
        break missingId;
      }

      id = R.id.tv_company_name_error;
      TextView companyNameErrorText = ViewBindings.findChildViewById(rootView, id);
      if (companyNameErrorText == null) {
        break missingId;
      }

      id = R.id.tv_company_name_translate;
      TextView companyNameTranslateText = ViewBindings.findChildViewById(rootView, id);
      if (companyNameTranslateText == null) {
        break missingId;
      }

      id = R.id.tv_country;
      TextView countryText = ViewBindings.findChildViewById(rootView, id);
      if (countryText == null) {
        break missingId;
      }

      id = R.id.tv_email;
      BuyMailBoxAssociateView emailView = ViewBindings.findChildViewById(rootView, id);
      if (emailView == null) {
        break missingId;
      }

      id = R.id.tv_email_clear;
      ImageView emailClearIcon = ViewBindings.findChildViewById(rootView, id);
      if (emailClearIcon == null) {
        break missingId;
      }

      id = R.id.tv_email_error;
      TextView emailErrorText = ViewBindings.findChildViewById(rootView, id);
      if (emailErrorText == null) {
        break missingId;
      }

      id = R.id.tv_full_name;
      EditText fullNameEdit = ViewBindings.findChildViewById(rootView, id);
      if (fullNameEdit == null) {
        break missingId;
      }

      id = R.id.tv_full_name_error;
      TextView fullNameErrorText = ViewBindings.findChildViewById(rootView, id);
      if (fullNameErrorText == null) {
        break missingId;
      }

      id = R.id.tv_full_name_translate;
      TextView fullNameTranslateText = ViewBindings.findChildViewById(rootView, id);
      if (fullNameTranslateText == null) {
        break missingId;
      }

      id = R.id.tv_get_the_code;
      TextView getCodeText = ViewBindings.findChildViewById(rootView, id);
      if (getCodeText == null) {
        break missingId;
      }

      id = R.id.tv_password;
      EditText passwordEdit = ViewBindings.findChildViewById(rootView, id);
      if (passwordEdit == null) {
        break missingId;
      }

      id = R.id.tv_password_error;
      TextView passwordErrorText = ViewBindings.findChildViewById(rootView, id);
      if (passwordErrorText == null) {
        break missingId;
      }

      id = R.id.tv_terms_error;
      TextView termsErrorText = ViewBindings.findChildViewById(rootView, id);
      if (termsErrorText == null) {
        break missingId;
      }

      id = R.id.tv_verify_code;
      EditText verifyCodeEdit = ViewBindings.findChildViewById(rootView, id);
      if (verifyCodeEdit == null) {
        break missingId;
      }

      // Last lookup: if only tv_verify_code_error is missing, all 31 earlier lookups succeed and
      // the exception names that id alone.
      id = R.id.tv_verify_code_error;
      TextView verifyCodeErrorText = ViewBindings.findChildViewById(rootView, id);
      if (verifyCodeErrorText == null) {
        break missingId;
      }

      // The cast to LinearLayout runs only after every child is found, so a root of another type
      // fails with ClassCastException rather than the missing-view message.
      return new ItemMailSendResultRegisterBinding((LinearLayout) rootView, verifyCodeForm,
          arrowIcon, companyClearIcon, countryArrowIcon, countryFlagView, exceptionIcon,
          passwordClearIcon, passwordShowIcon, joinFreeText, countryLayout, editInformationLayout,
          fullNameLayout, informationLayout, registerHelpIcon, registerTipsText, tradeTermsLayout,
          companyNameEdit, companyNameErrorText, companyNameTranslateText, countryText, emailView,
          emailClearIcon, emailErrorText, fullNameEdit, fullNameErrorText, fullNameTranslateText,
          getCodeText, passwordEdit, passwordErrorText, termsErrorText, verifyCodeEdit,
          verifyCodeErrorText);
    }
    // Reached only through a break. If iv_arrow were absent, id would still be R.id.iv_arrow after
    // ffv_verify_code succeeded, and getResourceName turns it into its package:type/name form for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null lets callers use every field of a returned binding
    // without null checks.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
