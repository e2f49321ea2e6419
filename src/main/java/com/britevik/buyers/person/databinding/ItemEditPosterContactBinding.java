/*
 * Binds the poster contact item layout to typed references for one icon and six text views.
 * inflate builds the view tree from the layout resource and passes it to bind. bind looks each
 * child up by ID in a fixed order and fails on the first one that is absent; only when all seven
 * are found does it build the holder. The fields are final and set once in the private
 * constructor, so a binding always refers to a complete set of views.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.britevik.buyers.person.R;

public final class ItemEditPosterContactBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView addressText;

  @NonNull
  public final TextView companyText;

  @NonNull
  public final TextView departmentText;

  @NonNull
  public final TextView dutyText;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView numberText;

  private ItemEditPosterContactBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon,
      @NonNull TextView addressText, @NonNull TextView companyText,
      @NonNull TextView departmentText, @NonNull TextView dutyText, @NonNull TextView nameText,
      @NonNull TextView numberText) {
    this.rootView = rootView;
    this.icon = icon;
    this.addressText = addressText;
    this.companyText = companyText;
    this.departmentText = departmentText;
    this.dutyText = dutyText;
    this.nameText = nameText;
    this.numberText = numberText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEditPosterContactBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEditPosterContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and adding the view afterwards keeps parent's layout
    // params on the view while still returning the inflated root rather than the parent. parent
    // must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_edit_poster_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEditPosterContactBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in field order. If the address and name views are both missing, id still
    // holds the address ID when the block is left, and the message names that one.
    missingId: {
      id = R.id.iv_edit_poster_contact_icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.tv_edit_poster_contact_address;
      TextView addressText = ViewBindings.findChildViewById(rootView, id);
      if (addressText == null) {
        break missingId;
      }

      id = R.id.tv_edit_poster_contact_company;
      TextView companyText = ViewBindings.findChildViewById(rootView, id);
      if (companyText == null) {
        break missingId;
      }

      id = R.id.tv_edit_poster_contact_department;
      TextView departmentText = ViewBindings.findChildViewById(rootView, id);
      if (departmentText == null) {
        break missingId;
      }

      id = R.id.tv_edit_poster_contact_duty;
      TextView dutyText = ViewBindings.findChildViewById(rootView, id);
      if (dutyText == null) {
        break missingId;
      }

      id = R.id.tv_edit_poster_contact_name;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.tv_edit_poster_contact_number;
      TextView numberText = ViewBindings.findChildViewById(rootView, id);
      if (numberText == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new ItemEditPosterContactBinding((LinearLayout) rootView, icon, addressText,
          companyText, departmentText, dutyText, nameText, numberText);
    }
    // getResourceName turns the numeric ID into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
