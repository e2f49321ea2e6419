/*
 * Gives typed access to the three required child views of R.layout.fragment_edit_company_name plus
 * its LinearLayout root. Callers either use one of the inflate overloads or call bind on an
 * existing tree. bind looks the views up in the order button, field, error text, then either
 * builds the binding or throws a NullPointerException naming the first id it could not find.
 */
package com.britevik.buyers.person.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.britevik.buyers.person.R;
import com.britevik.components.view.IconFontTextView;

public final class FragmentEditCompanyNameBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IconFontTextView btnClearCompanyName;

  @NonNull
  public final EditText editMemberCompanyName;

  @NonNull
  public final TextView editMemberCompanyNameError;

  private FragmentEditCompanyNameBinding(@NonNull LinearLayout rootView,
      @NonNull IconFontTextView btnClearCompanyName, @NonNull EditText editMemberCompanyName,
      @NonNull TextView editMemberCompanyNameError) {
    this.rootView = rootView;
    this.btnClearCompanyName = btnClearCompanyName;
    this.editMemberCompanyName = editMemberCompanyName;
    this.editMemberCompanyNameError = editMemberCompanyNameError;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditCompanyNameBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attachment, the root gets no layout params from a container, and
    // the caller must attach getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditCompanyNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_edit_company_name, parent, false);
    // A true attachToParent requires a non-null parent, and the root is added with the layout
    // params the inflater built from that parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditCompanyNameBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    // If both R.id.btn_clear_company_name and R.id.edit_member_company_name are missing, the first
    // check breaks, so only the button's id appears in the message and the field is never
    // searched.
    missingId: {
      id = R.id.btn_clear_company_name;
      IconFontTextView btnClearCompanyName = ViewBindings.findChildViewById(rootView, id);
      if (btnClearCompanyName == null) {
        break missingId;
      }

      id = R.id.edit_member_company_name;
      EditText editMemberCompanyName = ViewBindings.findChildViewById(rootView, id);
      if (editMemberCompanyName == null) {
        break missingId;
      }

      id = R.id.edit_member_company_name_error;
      TextView editMemberCompanyNameError = ViewBindings.findChildViewById(rootView, id);
      if (editMemberCompanyNameError == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new FragmentEditCompanyNameBinding((LinearLayout) rootView, btnClearCompanyName,
          editMemberCompanyName, editMemberCompanyNameError);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
