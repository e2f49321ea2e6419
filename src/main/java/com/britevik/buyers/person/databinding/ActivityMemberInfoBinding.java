/*
 * Binds the activity_member_info layout, a LinearLayout root with one RecyclerView, to typed
 * fields. inflate passes the inflated root to bind, which checks the list directly since it is the
 * only required child; container is the same object as the root.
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

public final class ActivityMemberInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView memberInfoList;

  @NonNull
  public final LinearLayout container;

  private ActivityMemberInfoBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView memberInfoList, @NonNull LinearLayout container) {
    this.rootView = rootView;
    this.memberInfoList = memberInfoList;
    this.container = container;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMemberInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMemberInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching and returning the parent; attaching is done next by
    // hand, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_member_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMemberInfoBinding bind(@NonNull View rootView) {
    int id;

    id = R.id.member_info_list;
    RecyclerView memberInfoList = ViewBindings.findChildViewById(rootView, id);
    // An absent member_info_list throws a NullPointerException carrying its full resource name.
    if (memberInfoList == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast runs after the lookup, so a missing list is reported before a wrong root type.
    LinearLayout container = (LinearLayout) rootView;

    return new ActivityMemberInfoBinding((LinearLayout) rootView, memberInfoList, container);
  }
}
