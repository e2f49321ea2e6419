/*
 * Binds activity_mail_send_result_v2, whose root is a RelativeLayout, to a RecyclerView and a
 * pull-to-refresh view. inflate passes the tree to bind, which finds both children by ID and
 * throws naming the first absent one. Otherwise it calls the private constructor, which stores the
 * references.
 */
package com.britevik.buyers.inquiry.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.britevik.buyers.inquiry.R;
import com.britevik.components.view.refresh.MICPullToRefreshView;

public final class ActivityMailSendResultV2Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView mailSendResultList;

  @NonNull
  public final MICPullToRefreshView viewRefresh;

  private ActivityMailSendResultV2Binding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView mailSendResultList, @NonNull MICPullToRefreshView viewRefresh) {
    this.rootView = rootView;
    this.mailSendResultList = mailSendResultList;
    this.viewRefresh = viewRefresh;
  }

  /**
   * Returns RelativeLayout rather than LinearLayout, matching this layout's root, so code written
   * against the other bindings' root type does not apply here.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMailSendResultV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMailSendResultV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that bind gets the layout root; a true attachToParent with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.activity_mail_send_result_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMailSendResultV2Binding bind(@NonNull View rootView) {
    // Looks up each required child view in turn and reports the first one that is missing.
    int id;
    missingId: {
      // mail_send_result_list is checked before view_refresh, so if both are absent the list ID is
      // the one reported.
      id = R.id.mail_send_result_list;
      RecyclerView mailSendResultList = ViewBindings.findChildViewById(rootView, id);
      if (mailSendResultList == null) {
        break missingId;
      }

      id = R.id.view_refresh;
      MICPullToRefreshView viewRefresh = ViewBindings.findChildViewById(rootView, id);
      if (viewRefresh == null) {
        break missingId;
      }

      // The cast to RelativeLayout fails with ClassCastException if the layout root changes type.
      return new ActivityMailSendResultV2Binding((RelativeLayout) rootView, mailSendResultList,
          viewRefresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
