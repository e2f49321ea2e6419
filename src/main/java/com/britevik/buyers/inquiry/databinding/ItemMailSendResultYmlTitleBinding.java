/*
 * Binds the item_mail_send_result_yml_title layout, whose LinearLayout root must contain one
 * TextView with id tv_you_may_like_title. The inflate overloads produce the root view and pass it
 * to bind, which looks that TextView up once and keeps it alongside the root for later reads.
 */
package com.britevik.buyers.inquiry.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.britevik.buyers.inquiry.R;

public final class ItemMailSendResultYmlTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvYouMayLikeTitle;

  private ItemMailSendResultYmlTitleBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvYouMayLikeTitle) {
    this.rootView = rootView;
    this.tvYouMayLikeTitle = tvYouMayLikeTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMailSendResultYmlTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMailSendResultYmlTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_mail_send_result_yml_title, parent, false);
    // Attaching is done by hand after inflating with attach set to false, and parent must then be
    // non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMailSendResultYmlTitleBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.tv_you_may_like_title;
      TextView tvYouMayLikeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvYouMayLikeTitle == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; otherwise a ClassCastException is thrown
      // instead of the missing-view error.
      return new ItemMailSendResultYmlTitleBinding((LinearLayout) rootView, tvYouMayLikeTitle);
    }
    // Reached only when the lookup returned null; the resource name of the missing id goes into
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
