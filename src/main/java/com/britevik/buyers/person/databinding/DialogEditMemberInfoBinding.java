/*
 * Binds the dialog_edit_member_info layout, a RelativeLayout root with one RecyclerView, to typed
 * fields. inflate hands the inflated root to bind, which checks that single child directly and
 * throws naming it when absent.
 */
package com.britevik.buyers.person.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.britevik.buyers.person.R;

public final class DialogEditMemberInfoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView memberInfoList;

  private DialogEditMemberInfoBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView memberInfoList) {
    this.rootView = rootView;
    this.memberInfoList = memberInfoList;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEditMemberInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEditMemberInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the layout root is returned instead of the parent; a true
    // attachToParent then adds it by hand and requires parent to be non-null.
    View root = inflater.inflate(R.layout.dialog_edit_member_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEditMemberInfoBinding bind(@NonNull View rootView) {
    int id;

    id = R.id.dialog_edit_member_info_list;
    // The lookup searches the root's descendants and yields null when dialog_edit_member_info_list
    // is not among them.
    RecyclerView memberInfoList = ViewBindings.findChildViewById(rootView, id);
    if (memberInfoList == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root cast happens after the lookup, so a non-RelativeLayout root throws
    // ClassCastException only once the list is found.
    return new DialogEditMemberInfoBinding((RelativeLayout) rootView, memberInfoList);
  }
}
