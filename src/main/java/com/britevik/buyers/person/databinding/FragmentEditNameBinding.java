/*
 * Binds R.layout.fragment_edit_name, which holds an IconFontTextView, an EditText, two TextViews
 * and a RelativeLayout under a LinearLayout root. Callers get a binding either from inflate, which
 * builds the tree and delegates to bind, or from bind on an existing tree. bind resolves the five
 * views in a fixed order. It either returns a fully populated binding or throws a
 * NullPointerException naming the first id not found.
 */
package com.britevik.buyers.person.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.britevik.buyers.person.R;
import com.britevik.components.view.IconFontTextView;

public final class FragmentEditNameBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IconFontTextView btnClear;

  @NonNull
  public final TextView editMemberGender;

  @NonNull
  public final EditText editMemberName;

  @NonNull
  public final TextView editMemberNameError;

  /**
   * The view carrying R.id.ll_edit_gender_layout must be a RelativeLayout; a view of another class
   * there throws ClassCastException when bind assigns it.
   */
  @NonNull
  public final RelativeLayout llEditGenderLayout;

  private FragmentEditNameBinding(@NonNull LinearLayout rootView, @NonNull IconFontTextView btnClear,
      @NonNull TextView editMemberGender, @NonNull EditText editMemberName,
      @NonNull TextView editMemberNameError, @NonNull RelativeLayout llEditGenderLayout) {
    this.rootView = rootView;
    this.btnClear = btnClear;
    this.editMemberGender = editMemberGender;
    this.editMemberName = editMemberName;
    this.editMemberNameError = editMemberNameError;
    this.llEditGenderLayout = llEditGenderLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditNameBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated detached and without container layout params, so the
    // caller attaches getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach so that it returns the layout root itself. Attaching
    // happens afterwards through addView, only when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_edit_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditNameBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.btn_clear;
      IconFontTextView btnClear = ViewBindings.findChildViewById(rootView, id);
      if (btnClear == null) {
        break missingId;
      }

      id = R.id.edit_member_gender;
      TextView editMemberGender = ViewBindings.findChildViewById(rootView, id);
      if (editMemberGender == null) {
        break missingId;
      }

      id = R.id.edit_member_name;
      EditText editMemberName = ViewBindings.findChildViewById(rootView, id);
      if (editMemberName == null) {
        break missingId;
      }

      id = R.id.edit_member_name_error;
      TextView editMemberNameError = ViewBindings.findChildViewById(rootView, id);
      if (editMemberNameError == null) {
        break missingId;
      }

      // This lookup is checked last. If it and R.id.edit_member_gender are both missing, the
      // earlier gender lookup breaks first, so only that id is reported.
      id = R.id.ll_edit_gender_layout;
      RelativeLayout llEditGenderLayout = ViewBindings.findChildViewById(rootView, id);
      if (llEditGenderLayout == null) {
        break missingId;
      }

      // All five lookups have passed at this point. The cast assumes the layout root is a
      // LinearLayout, as getRoot's return type requires.
      return new FragmentEditNameBinding((LinearLayout) rootView, btnClear, editMemberGender,
          editMemberName, editMemberNameError, llEditGenderLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
