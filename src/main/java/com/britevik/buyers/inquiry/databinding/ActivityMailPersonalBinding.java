/*
 * Wraps the activity_mail_personal layout in an object that holds typed references to its views.
 * The inflate overloads build the view tree and pass it to bind, which looks up every required ID,
 * throws an exception naming the first absent one, and only then calls the private constructor.
 * The constructor just stores references, so every public field is set once and is non-null by the
 * time a caller sees the object. The root stays private and is reached through getRoot.
 */
package com.britevik.buyers.inquiry.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.britevik.buyers.inquiry.R;
import com.britevik.components.view.BuyerProgressBar;

public final class ActivityMailPersonalBinding implements ViewBinding {
  /**
   * Held privately and exposed only through getRoot; it is the very view passed to bind, cast to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Like every public field below, this is looked up by ID in bind, so a layout lacking it makes
   * bind throw rather than leave the field null.
   */
  @NonNull
  public final ImageView ivPersonalEmail;

  @NonNull
  public final ImageView ivPersonalTel;

  @NonNull
  public final ImageView ivPersonalType;

  @NonNull
  public final ImageView ivPersonalWebsite;

  @NonNull
  public final ScrollView mailPersonalScroll;

  @NonNull
  public final BuyerProgressBar progressbarLayout;

  @NonNull
  public final RelativeLayout rlPersonalCountry;

  @NonNull
  public final RelativeLayout rlPersonalEmail;

  @NonNull
  public final RelativeLayout rlPersonalFax;

  @NonNull
  public final RelativeLayout rlPersonalTel;

  @NonNull
  public final RelativeLayout rlPersonalTitle;

  @NonNull
  public final RelativeLayout rlPersonalWebsite;

  /**
   * Fields follow the alphabetical order of their layout IDs, which is also the order bind checks
   * them in.
   */
  @NonNull
  public final TextView tvPersonalCompany;

  @NonNull
  public final TextView tvPersonalCountryTitle;

  @NonNull
  public final TextView tvPersonalCountryValue;

  @NonNull
  public final TextView tvPersonalEmailTitle;

  @NonNull
  public final TextView tvPersonalEmailValue;

  @NonNull
  public final TextView tvPersonalFaxTitle;

  @NonNull
  public final TextView tvPersonalFaxValue;

  @NonNull
  public final TextView tvPersonalName;

  @NonNull
  public final TextView tvPersonalTelTitle;

  @NonNull
  public final TextView tvPersonalTelValue;

  @NonNull
  public final TextView tvPersonalWebsiteTitle;

  @NonNull
  public final TextView tvPersonalWebsiteValue;

  /**
   * Private, so instances come only from bind, directly or through inflate; the constructor itself
   * checks nothing and relies on bind having found each view.
   */
  private ActivityMailPersonalBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivPersonalEmail, @NonNull ImageView ivPersonalTel,
      @NonNull ImageView ivPersonalType, @NonNull ImageView ivPersonalWebsite,
      @NonNull ScrollView mailPersonalScroll, @NonNull BuyerProgressBar progressbarLayout,
      @NonNull RelativeLayout rlPersonalCountry, @NonNull RelativeLayout rlPersonalEmail,
      @NonNull RelativeLayout rlPersonalFax, @NonNull RelativeLayout rlPersonalTel,
      @NonNull RelativeLayout rlPersonalTitle, @NonNull RelativeLayout rlPersonalWebsite,
      @NonNull TextView tvPersonalCompany, @NonNull TextView tvPersonalCountryTitle,
      @NonNull TextView tvPersonalCountryValue, @NonNull TextView tvPersonalEmailTitle,
      @NonNull TextView tvPersonalEmailValue, @NonNull TextView tvPersonalFaxTitle,
      @NonNull TextView tvPersonalFaxValue, @NonNull TextView tvPersonalName,
      @NonNull TextView tvPersonalTelTitle, @NonNull TextView tvPersonalTelValue,
      @NonNull TextView tvPersonalWebsiteTitle, @NonNull TextView tvPersonalWebsiteValue) {
    this.rootView = rootView;
    this.ivPersonalEmail = ivPersonalEmail;
    this.ivPersonalTel = ivPersonalTel;
    this.ivPersonalType = ivPersonalType;
    this.ivPersonalWebsite = ivPersonalWebsite;
    this.mailPersonalScroll = mailPersonalScroll;
    this.progressbarLayout = progressbarLayout;
    this.rlPersonalCountry = rlPersonalCountry;
    this.rlPersonalEmail = rlPersonalEmail;
    this.rlPersonalFax = rlPersonalFax;
    this.rlPersonalTel = rlPersonalTel;
    this.rlPersonalTitle = rlPersonalTitle;
    this.rlPersonalWebsite = rlPersonalWebsite;
    this.tvPersonalCompany = tvPersonalCompany;
    this.tvPersonalCountryTitle = tvPersonalCountryTitle;
    this.tvPersonalCountryValue = tvPersonalCountryValue;
    this.tvPersonalEmailTitle = tvPersonalEmailTitle;
    this.tvPersonalEmailValue = tvPersonalEmailValue;
    this.tvPersonalFaxTitle = tvPersonalFaxTitle;
    this.tvPersonalFaxValue = tvPersonalFaxValue;
    this.tvPersonalName = tvPersonalName;
    this.tvPersonalTelTitle = tvPersonalTelTitle;
    this.tvPersonalTelValue = tvPersonalTelValue;
    this.tvPersonalWebsiteTitle = tvPersonalWebsiteTitle;
    this.tvPersonalWebsiteValue = tvPersonalWebsiteValue;
  }

  /**
   * Narrows the interface's View return type to LinearLayout, so callers can use the root as one
   * without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent the inflater has no ViewGroup to create LayoutParams from, so the root's
   * layout_width and layout_height are not applied until the caller adds it to a container.
   */
  @NonNull
  public static ActivityMailPersonalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMailPersonalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed even when attachToParent is true: the parent is used only to generate
    // LayoutParams, and attaching is done by addView below so the inflater returns the layout root
    // rather than the parent, which bind could not use.
    View root = inflater.inflate(R.layout.activity_mail_personal, parent, false);
    // A true flag needs a non-null parent; with null, parent.addView throws NullPointerException
    // before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    // Because bind runs after addView, a layout missing a required ID still throws, but by then
    // the root has already been added to parent.
    return bind(root);
  }

  /**
   * Accepts an already inflated tree, such as an activity's content view; rootView must be the
   * LinearLayout root of activity_mail_personal, because the lookups search only its descendants
   * and the cast at the end fails for any other root type.
   */
  @NonNull
  public static ActivityMailPersonalBinding bind(@NonNull View rootView) {
    // Looks up each required child view in turn and reports the first one that is missing.
    int id;
    // A break from this labeled block skips construction and lands on the error path with id still
    // holding the ID that failed.
    missingId: {
      // id is set before each lookup so that it names the failed view after a break; for example,
      // if only tv_personal_fax_title is absent, seventeen lookups succeed and the eighteenth
      // breaks with id equal to R.id.tv_personal_fax_title.
      id = R.id.iv_personal_email;
      // findChildViewById returns null when no descendant has this ID; its generic result is cast
      // to ImageView on assignment, so a view of another class under this ID fails here with
      // ClassCastException.
      ImageView ivPersonalEmail = ViewBindings.findChildViewById(rootView, id);
      if (ivPersonalEmail == null) {
        break missingId;
      }

      id = R.id.iv_personal_tel;
      ImageView ivPersonalTel = ViewBindings.findChildViewById(rootView, id);
      if (ivPersonalTel == null) {
        break missingId;
      }

      id = R.id.iv_personal_type;
      ImageView ivPersonalType = ViewBindings.findChildViewById(rootView, id);
      if (ivPersonalType == null) {
        break missingId;
      }

      id = R.id.iv_personal_website;
      ImageView ivPersonalWebsite = ViewBindings.findChildViewById(rootView, id);
      if (ivPersonalWebsite == null) {
        break missingId;
      }

      id = R.id.mail_personal_scroll;
      ScrollView mailPersonalScroll = ViewBindings.findChildViewById(rootView, id);
      if (mailPersonalScroll == null) {
        break missingId;
      }

      id = R.id.progressbar_layout;
      BuyerProgressBar progressbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressbarLayout == null) {
        break missingId;
      }

      id = R.id.rl_personal_country;
      RelativeLayout rlPersonalCountry = ViewBindings.findChildViewById(rootView, id);
      if (rlPersonalCountry == null) {
        break missingId;
      }

      id = R.id.rl_personal_email;
      RelativeLayout rlPersonalEmail = ViewBindings.findChildViewById(rootView, id);
      if (rlPersonalEmail == null) {
        break missingId;
      }

      id = R.id.rl_personal_fax;
      RelativeLayout rlPersonalFax = ViewBindings.findChildViewById(rootView, id);
      if (rlPersonalFax == null) {
        break missingId;
      }

      id = R.id.rl_personal_tel;
      RelativeLayout rlPersonalTel = ViewBindings.findChildViewById(rootView, id);
      if (rlPersonalTel == null) {
        break missingId;
      }

      id = R.id.rl_personal_title;
      RelativeLayout rlPersonalTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlPersonalTitle == null) {
        break missingId;
      }

      id = R.id.rl_personal_website;
      RelativeLayout rlPersonalWebsite = ViewBindings.findChildViewById(rootView, id);
      if (rlPersonalWebsite == null) {
        break missingId;
      }

      id = R.id.tv_personal_company;
      TextView tvPersonalCompany = ViewBindings.findChildViewById(rootView, id);
      if (tvPersonalCompany == null) {
        break missingId;
      }

      id = R.id.tv_personal_country_title;
      TextView tvPersonalCountryTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPersonalCountryTitle == null) {
        break missingId;
      }

      id = R.id.tv_personal_country_value;
      TextView tvPersonalCountryValue = ViewBindings.findChildViewById(rootView, id);
      if (tvPersonalCountryValue == null) {
        break missingId;
      }

      id = R.id.tv_personal_email_title;
      TextView tvPersonalEmailTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPersonalEmailTitle == null) {
        break missingId;
      }

      id = R.id.tv_personal_email_value;
      TextView tvPersonalEmailValue = ViewBindings.findChildViewById(rootView, id);
      if (tvPersonalEmailValue == null) {
        break missingId;
      }

      id = R.id.tv_personal_fax_title;
      TextView tvPersonalFaxTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPersonalFaxTitle == null) {
        break missingId;
      }

      id = R.id.tv_personal_fax_value;
      TextView tvPersonalFaxValue = ViewBindings.findChildViewById(rootView, id);
      if (tvPersonalFaxValue == null) {
        break missingId;
      }

      id = R.id.tv_personal_name;
      TextView tvPersonalName = ViewBindings.findChildViewById(rootView, id);
      if (tvPersonalName == null) {
        break missingId;
      }

      id = R.id.tv_personal_tel_title;
      TextView tvPersonalTelTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPersonalTelTitle == null) {
        break missingId;
      }

      id = R.id.tv_personal_tel_value;
      TextView tvPersonalTelValue = ViewBindings.findChildViewById(rootView, id);
      if (tvPersonalTelValue == null) {
        break missingId;
      }

      id = R.id.tv_personal_website_title;
      TextView tvPersonalWebsiteTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPersonalWebsiteTitle == null) {
        break missingId;
      }

      id = R.id.tv_personal_website_value;
      TextView tvPersonalWebsiteValue = ViewBindings.findChildViewById(rootView, id);
      if (tvPersonalWebsiteValue == null) {
        break missingId;
      }

      // Reached only after all twenty-four lookups succeeded; this cast is the only check of the
      // root's own type.
      return new ActivityMailPersonalBinding((LinearLayout) rootView, ivPersonalEmail, ivPersonalTel,
          ivPersonalType, ivPersonalWebsite, mailPersonalScroll, progressbarLayout,
          rlPersonalCountry, rlPersonalEmail, rlPersonalFax, rlPersonalTel, rlPersonalTitle,
          rlPersonalWebsite, tvPersonalCompany, tvPersonalCountryTitle, tvPersonalCountryValue,
          tvPersonalEmailTitle, tvPersonalEmailValue, tvPersonalFaxTitle, tvPersonalFaxValue,
          tvPersonalName, tvPersonalTelTitle, tvPersonalTelValue, tvPersonalWebsiteTitle,
          tvPersonalWebsiteValue);
    }
    // getResourceName turns the numeric ID into its full package:type/entry name for the message,
    // and throws Resources.NotFoundException if the ID is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // No partly built binding escapes: the method either returns a complete one or throws.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
