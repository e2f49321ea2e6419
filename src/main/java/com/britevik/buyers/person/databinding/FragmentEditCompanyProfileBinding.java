/*
 * Binds R.layout.fragment_edit_company_profile, which has an EditText and two TextViews under a
 * LinearLayout root. inflate turns the layout into a detached view tree, attaches it to the parent
 * only on request, and always finishes in bind. bind resolves the three views by id and refuses to
 * build a binding if any one of them is absent. Every field is final and set in the private
 * constructor, so a binding never points at a partial set of views.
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

public final class FragmentEditCompanyProfileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText editMemberCompanyProfile;

  @NonNull
  public final TextView editMemberCompanyProfileError;

  @NonNull
  public final TextView editMemberCompanyProfileLength;

  private FragmentEditCompanyProfileBinding(@NonNull LinearLayout rootView,
      @NonNull EditText editMemberCompanyProfile,
      @NonNull TextView editMemberCompanyProfileError,
      @NonNull TextView editMemberCompanyProfileLength) {
    this.rootView = rootView;
    this.editMemberCompanyProfile = editMemberCompanyProfile;
    this.editMemberCompanyProfileError = editMemberCompanyProfileError;
    this.editMemberCompanyProfileLength = editMemberCompanyProfileLength;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditCompanyProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditCompanyProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here even when attaching, so the inflater returns the layout root
    // rather than the parent, which is what bind must receive. The addView call below does the
    // attaching.
    View root = inflater.inflate(R.layout.fragment_edit_company_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditCompanyProfileBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    // Lookups run in the order profile field, error text, length text. If both the error and
    // length views are absent, the break on the error lookup leaves
    // R.id.edit_member_company_profile_error in id, and the length view is never searched.
    missingId: {
      id = R.id.edit_member_company_profile;
      EditText editMemberCompanyProfile = ViewBindings.findChildViewById(rootView, id);
      if (editMemberCompanyProfile == null) {
        break missingId;
      }

      id = R.id.edit_member_company_profile_error;
      TextView editMemberCompanyProfileError = ViewBindings.findChildViewById(rootView, id);
      if (editMemberCompanyProfileError == null) {
        break missingId;
      }

      id = R.id.edit_member_company_profile_length;
      TextView editMemberCompanyProfileLength = ViewBindings.findChildViewById(rootView, id);
      if (editMemberCompanyProfileLength == null) {
        break missingId;
      }

      // By this point all three views are non-null, which matches the @NonNull constructor
      // parameters. The cast still requires the root to be a LinearLayout.
      return new FragmentEditCompanyProfileBinding((LinearLayout) rootView,
          editMemberCompanyProfile, editMemberCompanyProfileError, editMemberCompanyProfileLength);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
