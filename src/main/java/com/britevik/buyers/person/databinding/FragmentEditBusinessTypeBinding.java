/*
 * Binds the single RecyclerView of R.layout.fragment_edit_business_type. inflate builds the view
 * tree unattached, adds it to the parent only on request, and hands the root to bind. bind looks
 * the list up by id and throws a NullPointerException naming that id if it is absent.
 */
package com.britevik.buyers.person.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.britevik.buyers.person.R;

public final class FragmentEditBusinessTypeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView editMemberBusinessTypeList;

  private FragmentEditBusinessTypeBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView editMemberBusinessTypeList) {
    this.rootView = rootView;
    this.editMemberBusinessTypeList = editMemberBusinessTypeList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditBusinessTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditBusinessTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the inflater return the layout root itself, which
    // bind casts to LinearLayout. A non-null parent only supplies layout params here, and passing
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_edit_business_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditBusinessTypeBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.edit_member_business_type_list;
      RecyclerView editMemberBusinessTypeList = ViewBindings.findChildViewById(rootView, id);
      if (editMemberBusinessTypeList == null) {
        break missingId;
      }

      // Only one lookup guards this path, so when the block is left early, id can only hold
      // R.id.edit_member_business_type_list.
      return new FragmentEditBusinessTypeBinding((LinearLayout) rootView,
          editMemberBusinessTypeList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
