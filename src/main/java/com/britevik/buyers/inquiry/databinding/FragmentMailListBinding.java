/*
 * Binds the fragment_mail_list layout: a RelativeLayout root plus a status view, a pull-to-refresh
 * list, an image and a progress bar. inflate builds the view tree and hands it to bind. bind looks
 * each child up by id in a fixed order and builds the binding only when all four are found.
 * Otherwise it throws a NullPointerException naming the first id it could not find. The binding
 * only holds final references and keeps no other state.
 */
package com.britevik.buyers.inquiry.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.britevik.buyers.inquiry.R;
import com.britevik.components.view.BuyerPageEmptyView;
import com.britevik.components.view.BuyerProgressBar;
import com.britevik.widget.pulltorefresh.PullToRefreshListView;

public final class FragmentMailListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final BuyerPageEmptyView broadcastPageStatus;

  @NonNull
  public final PullToRefreshListView lvMailList;

  @NonNull
  public final ImageView mailListEmpty;

  @NonNull
  public final BuyerProgressBar progressBar;

  private FragmentMailListBinding(@NonNull RelativeLayout rootView,
      @NonNull BuyerPageEmptyView broadcastPageStatus,
      @NonNull PullToRefreshListView lvMailList, @NonNull ImageView mailListEmpty,
      @NonNull BuyerProgressBar progressBar) {
    this.rootView = rootView;
    this.broadcastPageStatus = broadcastPageStatus;
    this.lvMailList = lvMailList;
    this.mailListEmpty = mailListEmpty;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMailListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMailListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached and adds the root afterwards, so a null parent is allowed only
    // while attachToParent is false.
    View root = inflater.inflate(R.layout.fragment_mail_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMailListBinding bind(@NonNull View rootView) {
    // A missing required child breaks out with its id to report it.
    int id;
    // Checks run in field order and stop at the first miss. For example, if lv_mail_list is
    // absent, id still holds R.id.lv_mail_list when the block breaks, so the message names that id
    // and the last two lookups never run.
    missingId: {
      id = R.id.broadcast_page_status;
      BuyerPageEmptyView broadcastPageStatus = ViewBindings.findChildViewById(rootView, id);
      if (broadcastPageStatus == null) {
        break missingId;
      }

      id = R.id.lv_mail_list;
      PullToRefreshListView lvMailList = ViewBindings.findChildViewById(rootView, id);
      if (lvMailList == null) {
        break missingId;
      }

      id = R.id.mail_list_empty;
      ImageView mailListEmpty = ViewBindings.findChildViewById(rootView, id);
      if (mailListEmpty == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      BuyerProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The root is cast only here, after every child is found. A root that is not a
      // RelativeLayout therefore fails with ClassCastException instead of the missing-view
      // message.
      return new FragmentMailListBinding((RelativeLayout) rootView, broadcastPageStatus,
          lvMailList, mailListEmpty, progressBar);
    }
    // getResourceName turns the int id into its package:type/entry name so the exception message
    // is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
