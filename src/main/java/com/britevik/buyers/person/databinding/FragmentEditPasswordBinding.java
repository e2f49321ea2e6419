/*
 * Binds R.layout.fragment_edit_password, exposing ten required views: three TextInputLayouts, one
 * TextView and six ImageViews, with one clear image and one toggle image named for each of the
 * confirm, current and new entries. inflate builds the tree unattached, adds it to the parent only
 * on request, and passes the root to bind. bind resolves every view by id in a fixed order and
 * builds the binding only when all ten are present. Any missing view stops binding with a
 * NullPointerException naming its id, so holders of a binding can use each field without null
 * checks.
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

import com.google.android.material.textfield.TextInputLayout;
import com.britevik.buyers.person.R;

public final class FragmentEditPasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView clearConfirmPassword;

  @NonNull
  public final ImageView clearCurrentPassword;

  @NonNull
  public final ImageView clearNewPassword;

  /**
   * These fields hold the Material TextInputLayout wrappers rather than their inner text fields,
   * so the fields themselves are reached through each layout, for example via getEditText().
   */
  @NonNull
  public final TextInputLayout editConfirmNewPasswordTextInputLayout;

  @NonNull
  public final TextInputLayout editCurrentPasswordTextInputLayout;

  @NonNull
  public final TextInputLayout editNewPasswordTextInputLayout;

  @NonNull
  public final TextView forgotPassword;

  @NonNull
  public final ImageView toggleConfirmPassword;

  @NonNull
  public final ImageView toggleCurrentPassword;

  @NonNull
  public final ImageView toggleNewPassword;

  /**
   * The constructor receives the views in the same order bind finds them, which is alphabetical by
   * id. Many arguments share the ImageView type, so swapping two at the call site would still
   * compile; the order must match the parameter list exactly.
   */
  private FragmentEditPasswordBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView clearConfirmPassword, @NonNull ImageView clearCurrentPassword,
      @NonNull ImageView clearNewPassword,
      @NonNull TextInputLayout editConfirmNewPasswordTextInputLayout,
      @NonNull TextInputLayout editCurrentPasswordTextInputLayout,
      @NonNull TextInputLayout editNewPasswordTextInputLayout, @NonNull TextView forgotPassword,
      @NonNull ImageView toggleConfirmPassword, @NonNull ImageView toggleCurrentPassword,
      @NonNull ImageView toggleNewPassword) {
    this.rootView = rootView;
    this.clearConfirmPassword = clearConfirmPassword;
    this.clearCurrentPassword = clearCurrentPassword;
    this.clearNewPassword = clearNewPassword;
    this.editConfirmNewPasswordTextInputLayout = editConfirmNewPasswordTextInputLayout;
    this.editCurrentPasswordTextInputLayout = editCurrentPasswordTextInputLayout;
    this.editNewPasswordTextInputLayout = editNewPasswordTextInputLayout;
    this.forgotPassword = forgotPassword;
    this.toggleConfirmPassword = toggleConfirmPassword;
    this.toggleCurrentPassword = toggleCurrentPassword;
    this.toggleNewPassword = toggleNewPassword;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is left detached and has no container layout params; callers then
    // attach getRoot() themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater's return value as the layout root, which bind casts to
    // LinearLayout. A non-null parent still shapes the root's layout params.
    View root = inflater.inflate(R.layout.fragment_edit_password, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditPasswordBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    // If both R.id.clear_new_password and R.id.toggle_new_password are absent, the third lookup
    // breaks first, so the message names clear_new_password and the toggle is never searched.
    missingId: {
      id = R.id.clear_confirm_password;
      ImageView clearConfirmPassword = ViewBindings.findChildViewById(rootView, id);
      if (clearConfirmPassword == null) {
        break missingId;
      }

      id = R.id.clear_current_password;
      ImageView clearCurrentPassword = ViewBindings.findChildViewById(rootView, id);
      if (clearCurrentPassword == null) {
        break missingId;
      }

      id = R.id.clear_new_password;
      ImageView clearNewPassword = ViewBindings.findChildViewById(rootView, id);
      if (clearNewPassword == null) {
        break missingId;
      }

      // The three TextInputLayout ids are looked up by the exact names in R, including their mixed
      // case, so renaming those layout entries means changing these references too.
      id = R.id.edit_confirm_new_password_TextInputLayout;
      TextInputLayout editConfirmNewPasswordTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (editConfirmNewPasswordTextInputLayout == null) {
        break missingId;
      }

      id = R.id.edit_current_password_TextInputLayout;
      TextInputLayout editCurrentPasswordTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (editCurrentPasswordTextInputLayout == null) {
        break missingId;
      }

      id = R.id.edit_new_password_TextInputLayout;
      TextInputLayout editNewPasswordTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (editNewPasswordTextInputLayout == null) {
        break missingId;
      }

      id = R.id.forgot_password;
      TextView forgotPassword = ViewBindings.findChildViewById(rootView, id);
      if (forgotPassword == null) {
        break missingId;
      }

      id = R.id.toggle_confirm_password;
      ImageView toggleConfirmPassword = ViewBindings.findChildViewById(rootView, id);
      if (toggleConfirmPassword == null) {
        break missingId;
      }

      id = R.id.toggle_current_password;
      ImageView toggleCurrentPassword = ViewBindings.findChildViewById(rootView, id);
      if (toggleCurrentPassword == null) {
        break missingId;
      }

      id = R.id.toggle_new_password;
      ImageView toggleNewPassword = ViewBindings.findChildViewById(rootView, id);
      if (toggleNewPassword == null) {
        break missingId;
      }

      // Every lookup has passed at this point. The cast assumes the layout root is a LinearLayout,
      // as getRoot's return type requires.
      return new FragmentEditPasswordBinding((LinearLayout) rootView, clearConfirmPassword,
          clearCurrentPassword, clearNewPassword, editConfirmNewPasswordTextInputLayout,
          editCurrentPasswordTextInputLayout, editNewPasswordTextInputLayout, forgotPassword,
          toggleConfirmPassword, toggleCurrentPassword, toggleNewPassword);
    }
    // The resource name, not the int id, goes into the message, so the failure points at the exact
    // missing entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
