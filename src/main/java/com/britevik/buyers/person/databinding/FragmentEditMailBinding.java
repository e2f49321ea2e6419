/*
 * Binds R.layout.fragment_edit_mail, exposing an IconFontTextView, an EditText and an error
 * TextView over a LinearLayout root. Both inflate paths end in bind, which fetches the three views
 * by id in that order and throws a NullPointerException naming the first one missing.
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

public final class FragmentEditMailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This field is bound to R.id.btn_clear, an id the name binding also resolves. Each binding
   * looks it up only under its own rootView, so the two lookups do not reach each other's views.
   */
  @NonNull
  public final IconFontTextView btnClear;

  @NonNull
  public final EditText editMemberEmail;

  @NonNull
  public final TextView editMemberEmailError;

  private FragmentEditMailBinding(@NonNull LinearLayout rootView,
      @NonNull IconFontTextView btnClear, @NonNull EditText editMemberEmail,
      @NonNull TextView editMemberEmailError) {
    this.rootView = rootView;
    this.btnClear = btnClear;
    this.editMemberEmail = editMemberEmail;
    this.editMemberEmailError = editMemberEmailError;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditMailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditMailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_edit_mail, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent; the view is added with the layout params
      // the inflater built from that parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditMailBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.btn_clear;
      IconFontTextView btnClear = ViewBindings.findChildViewById(rootView, id);
      if (btnClear == null) {
        break missingId;
      }

      id = R.id.edit_member_email;
      // This lookup is reached only if R.id.btn_clear was found, so a layout missing both views
      // reports the button's id.
      EditText editMemberEmail = ViewBindings.findChildViewById(rootView, id);
      if (editMemberEmail == null) {
        break missingId;
      }

      id = R.id.edit_member_email_error;
      TextView editMemberEmailError = ViewBindings.findChildViewById(rootView, id);
      if (editMemberEmailError == null) {
        break missingId;
      }

      return new FragmentEditMailBinding((LinearLayout) rootView, btnClear, editMemberEmail,
          editMemberEmailError);
    }
    // The exception carries the resource name rather than the raw int id, so the message names the
    // entry, such as one ending in id/edit_member_email, instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
