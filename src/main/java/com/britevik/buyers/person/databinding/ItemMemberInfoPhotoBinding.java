/*
 * Binds the member info photo item: a ConstraintLayout root with an image view, a rejection text
 * view and a LinearLayout rejection container. inflate produces the views, and bind resolves the
 * three children by ID, failing on the first missing one.
 */
package com.britevik.buyers.person.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.britevik.buyers.person.R;

public final class ItemMemberInfoPhotoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Uses the same member_info_photo ID as the certificate binding's photo. Each binding searches
   * only under its own root, so the two layouts do not clash over it.
   */
  @NonNull
  public final ImageView photo;

  @NonNull
  public final TextView photoRejectText;

  @NonNull
  public final LinearLayout photoRejectContainer;

  private ItemMemberInfoPhotoBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView photo,
      @NonNull TextView photoRejectText, @NonNull LinearLayout photoRejectContainer) {
    this.rootView = rootView;
    this.photo = photo;
    this.photoRejectText = photoRejectText;
    this.photoRejectContainer = photoRejectContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMemberInfoPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMemberInfoPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching here instead of through the inflater lets the method return the inflated root
    // rather than the parent.
    View root = inflater.inflate(R.layout.item_member_info_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMemberInfoPhotoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.member_info_photo;
      ImageView photo = ViewBindings.findChildViewById(rootView, id);
      if (photo == null) {
        break missingId;
      }

      id = R.id.member_info_photo_reject;
      TextView photoRejectText = ViewBindings.findChildViewById(rootView, id);
      if (photoRejectText == null) {
        break missingId;
      }

      id = R.id.member_info_photo_reject_container;
      LinearLayout photoRejectContainer = ViewBindings.findChildViewById(rootView, id);
      if (photoRejectContainer == null) {
        break missingId;
      }

      // Reached only after all three lookups returned non-null, which is what makes the @NonNull
      // fields hold.
      return new ItemMemberInfoPhotoBinding((ConstraintLayout) rootView, photo, photoRejectText,
          photoRejectContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
