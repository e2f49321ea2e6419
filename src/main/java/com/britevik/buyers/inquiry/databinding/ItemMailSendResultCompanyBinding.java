/*
 * Binds layout item_mail_send_result_company. inflate loads the layout and passes the root to
 * bind, which fetches twelve child views by ID: text views for name, date and location, several
 * member and supplier LinearLayouts, a logo ImageView, a RecyclerView and a divider. The lookups
 * run in a fixed order inside one labeled block, and the first one that returns null jumps to the
 * throw, which names that ID. When all twelve are found, the root LinearLayout is passed twice, as
 * rootView and as rootContainer, so both fields hold the same object.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.britevik.buyers.inquiry.R;

public final class ItemMailSendResultCompanyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout auditSupplierLayout;

  @NonNull
  public final LinearLayout companyDateLayout;

  @NonNull
  public final TextView companyDateTextview;

  @NonNull
  public final LinearLayout companyLocationLayout;

  @NonNull
  public final TextView companyLocationTextview;

  /**
   * bind gives this RecyclerView no adapter or layout manager, so whoever holds the binding must
   * set them before it shows items.
   */
  @NonNull
  public final RecyclerView companyProductInfoRv;

  @NonNull
  public final TextView companynameTextview;

  @NonNull
  public final LinearLayout diamondMemberLayout;

  @NonNull
  public final LinearLayout goldMemberLayout;

  @NonNull
  public final ImageView ivAsLogo;

  @NonNull
  public final LinearLayout membertypeLayout;

  @NonNull
  public final View viewDivider;

  /**
   * Same object as rootView, but exposed as a public field while rootView stays behind getRoot; it
   * is not looked up by ID.
   */
  @NonNull
  public final LinearLayout rootContainer;

  private ItemMailSendResultCompanyBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout auditSupplierLayout, @NonNull LinearLayout companyDateLayout,
      @NonNull TextView companyDateTextview, @NonNull LinearLayout companyLocationLayout,
      @NonNull TextView companyLocationTextview, @NonNull RecyclerView companyProductInfoRv,
      @NonNull TextView companynameTextview, @NonNull LinearLayout diamondMemberLayout,
      @NonNull LinearLayout goldMemberLayout, @NonNull ImageView ivAsLogo,
      @NonNull LinearLayout membertypeLayout, @NonNull View viewDivider,
      @NonNull LinearLayout rootContainer) {
    this.rootView = rootView;
    this.auditSupplierLayout = auditSupplierLayout;
    this.companyDateLayout = companyDateLayout;
    this.companyDateTextview = companyDateTextview;
    this.companyLocationLayout = companyLocationLayout;
    this.companyLocationTextview = companyLocationTextview;
    this.companyProductInfoRv = companyProductInfoRv;
    this.companynameTextview = companynameTextview;
    this.diamondMemberLayout = diamondMemberLayout;
    this.goldMemberLayout = goldMemberLayout;
    this.ivAsLogo = ivAsLogo;
    this.membertypeLayout = membertypeLayout;
    this.viewDivider = viewDivider;
    this.rootContainer = rootContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMailSendResultCompanyBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMailSendResultCompanyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root comes back unattached so it can be bound directly; addView then attaches it when
    // asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_mail_send_result_company, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMailSendResultCompanyBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // ID names do not always match field names: here audit_supplier_linearlayout fills
      // auditSupplierLayout, and the diamond, gold and membertype layouts follow the same pattern.
      // Searching the layout file by field name will miss them.
      id = R.id.audit_supplier_linearlayout;
      LinearLayout auditSupplierLayout = ViewBindings.findChildViewById(rootView, id);
      if (auditSupplierLayout == null) {
        break missingId;
      }

      id = R.id.company_date_layout;
      LinearLayout companyDateLayout = ViewBindings.findChildViewById(rootView, id);
      if (companyDateLayout == null) {
        break missingId;
      }

      id = R.id.company_date_textview;
      TextView companyDateTextview = ViewBindings.findChildViewById(rootView, id);
      if (companyDateTextview == null) {
        break missingId;
      }

      id = R.id.company_location_layout;
      LinearLayout companyLocationLayout = ViewBindings.findChildViewById(rootView, id);
      if (companyLocationLayout == null) {
        break missingId;
      }

      id = R.id.company_location_textview;
      TextView companyLocationTextview = ViewBindings.findChildViewById(rootView, id);
      if (companyLocationTextview == null) {
        break missingId;
      }

      id = R.id.company_product_info_rv;
      // If the view with this ID is not a RecyclerView, the generic lookup throws
      // ClassCastException on assignment instead of breaking out.
      RecyclerView companyProductInfoRv = ViewBindings.findChildViewById(rootView, id);
      if (companyProductInfoRv == null) {
        break missingId;
      }

      id = R.id.companyname_textview;
      TextView companynameTextview = ViewBindings.findChildViewById(rootView, id);
      if (companynameTextview == null) {
        break missingId;
      }

      id = R.id.diamond_member_linearlayout;
      LinearLayout diamondMemberLayout = ViewBindings.findChildViewById(rootView, id);
      if (diamondMemberLayout == null) {
        break missingId;
      }

      id = R.id.gold_member_linearlayout;
      LinearLayout goldMemberLayout = ViewBindings.findChildViewById(rootView, id);
      if (goldMemberLayout == null) {
        break missingId;
      }

      id = R.id.iv_as_logo;
      ImageView ivAsLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivAsLogo == null) {
        break missingId;
      }

      id = R.id.membertype_linearlayout;
      LinearLayout membertypeLayout = ViewBindings.findChildViewById(rootView, id);
      if (membertypeLayout == null) {
        break missingId;
      }

      id = R.id.view_divider;
      View viewDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider == null) {
        break missingId;
      }

      // The root is cast rather than searched for, because findChildViewById looks only below
      // rootView; a root that is not a LinearLayout throws ClassCastException here.
      LinearLayout rootContainer = (LinearLayout) rootView;

      return new ItemMailSendResultCompanyBinding((LinearLayout) rootView, auditSupplierLayout,
          companyDateLayout, companyDateTextview, companyLocationLayout, companyLocationTextview,
          companyProductInfoRv, companynameTextview, diamondMemberLayout, goldMemberLayout, ivAsLogo,
          membertypeLayout, viewDivider, rootContainer);
    }
    // Reached only after a break, when id holds the first ID whose view was absent. For example,
    // if company_location_textview is missing, the message ends with its resource name and the
    // seven later lookups never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
