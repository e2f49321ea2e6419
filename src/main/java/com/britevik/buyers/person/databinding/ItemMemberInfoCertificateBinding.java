/*
 * Binds the member info certificate item, a ConstraintLayout root holding a photo image view and a
 * tip text view. inflate turns the layout resource into views, and bind resolves both children by
 * ID, throwing NullPointerException that names the first ID it cannot find.
 */
package com.britevik.buyers.person.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.britevik.buyers.person.R;

public final class ItemMemberInfoCertificateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView photo;

  @NonNull
  public final TextView photoTips;

  private ItemMemberInfoCertificateBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView photo, @NonNull TextView photoTips) {
    this.rootView = rootView;
    this.photo = photo;
    this.photoTips = photoTips;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMemberInfoCertificateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMemberInfoCertificateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater size the root against it. The view
    // is attached only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_member_info_certificate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMemberInfoCertificateBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The photo is checked first, so a layout missing both views reports the photo ID.
      id = R.id.member_info_photo;
      ImageView photo = ViewBindings.findChildViewById(rootView, id);
      if (photo == null) {
        break missingId;
      }

      id = R.id.member_info_photo_tips;
      TextView photoTips = ViewBindings.findChildViewById(rootView, id);
      if (photoTips == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed.
      return new ItemMemberInfoCertificateBinding((ConstraintLayout) rootView, photo, photoTips);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
