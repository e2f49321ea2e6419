/*
 * Gives typed access to the discover item layout: a LinearLayout root with two FlexboxLayouts,
 * three ImageViews and three TextViews. inflate creates the layout and passes it to bind, which
 * can also be called directly on an inflated view. bind resolves all eight children in order and
 * builds the binding only if none is missing. Otherwise it throws a NullPointerException naming
 * the first absent id.
 */
package com.britevik.buyers.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;
import com.britevik.buyers.home.R;

public final class WidgetHomeDiscoverItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  /**
   * A FlexboxLayout from the flexbox library, filled from the view with id fl_img_content.
   */
  @NonNull
  public final FlexboxLayout imgContentLayout;

  @NonNull
  public final FlexboxLayout tagContentLayout;

  @NonNull
  public final ImageView auditIcon;

  @NonNull
  public final ImageView memberIcon;

  @NonNull
  public final ImageView starIcon;

  @NonNull
  public final TextView companyNameText;

  @NonNull
  public final TextView memberSinceText;

  @NonNull
  public final TextView supplierTagText;

  /**
   * Parameters keep the id-style names; for example, ivAudit becomes auditIcon and tvSupplierTag
   * becomes supplierTagText.
   */
  private WidgetHomeDiscoverItemBinding(@NonNull LinearLayout rootView,
      @NonNull FlexboxLayout flImgContent, @NonNull FlexboxLayout flTagContent,
      @NonNull ImageView ivAudit, @NonNull ImageView ivMember, @NonNull ImageView ivStar,
      @NonNull TextView tvCompanyName, @NonNull TextView tvMemberSince,
      @NonNull TextView tvSupplierTag) {
    this.root = rootView;
    this.imgContentLayout = flImgContent;
    this.tagContentLayout = flTagContent;
    this.auditIcon = ivAudit;
    this.memberIcon = ivMember;
    this.starIcon = ivStar;
    this.companyNameText = tvCompanyName;
    this.memberSinceText = tvMemberSince;
    this.supplierTagText = tvSupplierTag;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static WidgetHomeDiscoverItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the inflater drops the root's XML layout attributes and leaves the view
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetHomeDiscoverItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach so that it returns the item root rather than the parent.
    // A true attachToParent therefore needs a non-null parent for the addView call.
    View root = inflater.inflate(R.layout.widget_home_discover_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetHomeDiscoverItemBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be reported by its resource name.
    int id;
    // A null result breaks out with id still naming that child. If only tv_member_since is
    // missing, six lookups succeed, the error names tv_member_since, and tv_supplier_tag is never
    // checked.
    missingId: {
      id = R.id.fl_img_content;
      FlexboxLayout flImgContent = ViewBindings.findChildViewById(rootView, id);
      if (flImgContent == null) {
        break missingId;
      }

      id = R.id.fl_tag_content;
      FlexboxLayout flTagContent = ViewBindings.findChildViewById(rootView, id);
      if (flTagContent == null) {
        break missingId;
      }

      id = R.id.iv_audit;
      ImageView ivAudit = ViewBindings.findChildViewById(rootView, id);
      if (ivAudit == null) {
        break missingId;
      }

      id = R.id.iv_member;
      ImageView ivMember = ViewBindings.findChildViewById(rootView, id);
      if (ivMember == null) {
        break missingId;
      }

      id = R.id.iv_star;
      ImageView ivStar = ViewBindings.findChildViewById(rootView, id);
      if (ivStar == null) {
        break missingId;
      }

      id = R.id.tv_company_name;
      TextView tvCompanyName = ViewBindings.findChildViewById(rootView, id);
      if (tvCompanyName == null) {
        break missingId;
      }

      id = R.id.tv_member_since;
      TextView tvMemberSince = ViewBindings.findChildViewById(rootView, id);
      if (tvMemberSince == null) {
        break missingId;
      }

      id = R.id.tv_supplier_tag;
      TextView tvSupplierTag = ViewBindings.findChildViewById(rootView, id);
      if (tvSupplierTag == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; any other root type throws ClassCastException here
      // even after all children were found.
      return new WidgetHomeDiscoverItemBinding((LinearLayout) rootView, flImgContent, flTagContent,
          ivAudit, ivMember, ivStar, tvCompanyName, tvMemberSince, tvSupplierTag);
    }
    // Reached only through break; the numeric id is turned into its package:type/name string for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
