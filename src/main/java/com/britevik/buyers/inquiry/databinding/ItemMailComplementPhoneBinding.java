/*
 * Connects layout item_mail_complement_phone to code through seven typed fields: the phone
 * EditText, country flag image, arrow icon, error text, country code text, title and a plain View
 * named viewChooseCountry. inflate loads the layout and delegates to bind, which looks each view
 * up by ID in a fixed order and builds the holder only when all seven are present. The first
 * missing ID stops the search and becomes a NullPointerException, so a returned binding never has
 * a null field.
 */
package com.britevik.buyers.inquiry.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.britevik.buyers.inquiry.R;
import com.britevik.components.view.IconFontTextView;

public final class ItemMailComplementPhoneBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText etPhone;

  @NonNull
  public final ImageView ivCountryFlag;

  @NonNull
  public final IconFontTextView tvCountryArrowDown;

  @NonNull
  public final TextView tvError;

  @NonNull
  public final TextView tvPhoneCountryCode;

  @NonNull
  public final TextView tvTitle;

  /**
   * Typed as plain View, so the view with this ID may be of any class without the assignment in
   * bind failing.
   */
  @NonNull
  public final View viewChooseCountry;

  private ItemMailComplementPhoneBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText etPhone, @NonNull ImageView ivCountryFlag,
      @NonNull IconFontTextView tvCountryArrowDown, @NonNull TextView tvError,
      @NonNull TextView tvPhoneCountryCode, @NonNull TextView tvTitle,
      @NonNull View viewChooseCountry) {
    this.rootView = rootView;
    this.etPhone = etPhone;
    this.ivCountryFlag = ivCountryFlag;
    this.tvCountryArrowDown = tvCountryArrowDown;
    this.tvError = tvError;
    this.tvPhoneCountryCode = tvPhoneCountryCode;
    this.tvTitle = tvTitle;
    this.viewChooseCountry = viewChooseCountry;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMailComplementPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): no parent and nothing attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMailComplementPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is always inflated unattached, so the returned View is the layout root;
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_mail_complement_phone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMailComplementPhoneBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this block skips every later lookup and the constructor. For example, if
    // et_phone is found but iv_country_flag is not, id still holds R.id.iv_country_flag and the
    // exception names it.
    missingId: {
      id = R.id.et_phone;
      EditText etPhone = ViewBindings.findChildViewById(rootView, id);
      if (etPhone == null) {
        break missingId;
      }

      id = R.id.iv_country_flag;
      ImageView ivCountryFlag = ViewBindings.findChildViewById(rootView, id);
      if (ivCountryFlag == null) {
        break missingId;
      }

      id = R.id.tv_country_arrow_down;
      // The lookup is generic, so a view with this ID that is not an IconFontTextView fails with
      // ClassCastException at this assignment rather than yielding null.
      IconFontTextView tvCountryArrowDown = ViewBindings.findChildViewById(rootView, id);
      if (tvCountryArrowDown == null) {
        break missingId;
      }

      id = R.id.tv_error;
      TextView tvError = ViewBindings.findChildViewById(rootView, id);
      if (tvError == null) {
        break missingId;
      }

      id = R.id.tv_phone_country_code;
      TextView tvPhoneCountryCode = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoneCountryCode == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_choose_country;
      View viewChooseCountry = ViewBindings.findChildViewById(rootView, id);
      if (viewChooseCountry == null) {
        break missingId;
      }

      return new ItemMailComplementPhoneBinding((ConstraintLayout) rootView, etPhone, ivCountryFlag,
          tvCountryArrowDown, tvError, tvPhoneCountryCode, tvTitle, viewChooseCountry);
    }
    // The message is "Missing required view with ID: " followed by a name of the form
    // package:id/entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
