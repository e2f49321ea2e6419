/*
 * Wraps the mail-send result layout, with its title bar, close icon, pull-to-refresh container and
 * result list, in an object whose six final view fields are filled once. The inflate overloads
 * build the view tree and hand its root to bind. bind resolves every required id below the root in
 * a fixed order and either returns the finished binding or throws with the name of the first id
 * that is absent. No state is kept beyond these fields, so each call builds a new, independent
 * binding.
 */
package com.britevik.buyers.inquiry.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.britevik.buyers.inquiry.R;
import com.britevik.components.view.refresh.MICPullToRefreshView;

public final class ActivityDialogMailSendResultV2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView commonTitleName;

  @NonNull
  public final ImageView ivFinish;

  @NonNull
  public final RecyclerView mailSendResultList;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final MICPullToRefreshView viewRefresh;

  @NonNull
  public final View viewTransparent;

  private ActivityDialogMailSendResultV2Binding(@NonNull LinearLayout rootView,
      @NonNull TextView commonTitleName, @NonNull ImageView ivFinish,
      @NonNull RecyclerView mailSendResultList, @NonNull RelativeLayout rlTitle,
      @NonNull MICPullToRefreshView viewRefresh, @NonNull View viewTransparent) {
    this.rootView = rootView;
    this.commonTitleName = commonTitleName;
    this.ivFinish = ivFinish;
    this.mailSendResultList = mailSendResultList;
    this.rlTitle = rlTitle;
    this.viewRefresh = viewRefresh;
    this.viewTransparent = viewTransparent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDialogMailSendResultV2Binding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent means layout params from the XML root are not resolved against a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDialogMailSendResultV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view as the layout root rather than
    // parent, which is what bind expects; attaching is done separately below.
    View root = inflater.inflate(R.layout.activity_dialog_mail_send_result_v2, parent, false);
    if (attachToParent) {
      // parent may only be null when attachToParent is false, because this call needs a real
      // container.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDialogMailSendResultV2Binding bind(@NonNull View rootView) {
    // The first view that is not found leaves the block and its id is reported below.
    int id;
    // The checks run in declaration order, so if both rl_title and view_refresh are absent, only
    // rl_title is reported, because the block is left at the first null.
    missingId: {
      id = R.id.common_title_name;
      TextView commonTitleName = ViewBindings.findChildViewById(rootView, id);
      if (commonTitleName == null) {
        break missingId;
      }

      id = R.id.iv_finish;
      ImageView ivFinish = ViewBindings.findChildViewById(rootView, id);
      if (ivFinish == null) {
        break missingId;
      }

      id = R.id.mail_send_result_list;
      RecyclerView mailSendResultList = ViewBindings.findChildViewById(rootView, id);
      if (mailSendResultList == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.view_refresh;
      MICPullToRefreshView viewRefresh = ViewBindings.findChildViewById(rootView, id);
      if (viewRefresh == null) {
        break missingId;
      }

      // view_transparent is also the id used in the mail-send dialog layout; each lookup is scoped
      // to the root passed in, so the two layouts do not affect each other.
      id = R.id.view_transparent;
      View viewTransparent = ViewBindings.findChildViewById(rootView, id);
      if (viewTransparent == null) {
        break missingId;
      }

      // Reached only when all six lookups returned views, so every field of the new binding is
      // non-null.
      return new ActivityDialogMailSendResultV2Binding((LinearLayout) rootView, commonTitleName,
          ivFinish, mailSendResultList, rlTitle, viewRefresh, viewTransparent);
    }
    // The error names the id left in id by the failed check, for example
    // com.britevik.buyers.inquiry:id/mail_send_result_list when the list is the first view not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
