/*
 * Binds layout item_mail_send_result_rate_app. bind looks up three TextViews in order under the
 * LinearLayout root (like_our_app, like_our_app_not_really and like_our_app_yes) and builds the
 * holder only if all three exist. Either inflate overload loads the layout and then calls bind; no
 * listeners are set here.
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

public final class ItemMailSendResultRateAppBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView likeOurApp;

  @NonNull
  public final TextView likeOurAppNotReally;

  @NonNull
  public final TextView likeOurAppYes;

  private ItemMailSendResultRateAppBinding(@NonNull LinearLayout rootView,
      @NonNull TextView likeOurApp, @NonNull TextView likeOurAppNotReally,
      @NonNull TextView likeOurAppYes) {
    this.rootView = rootView;
    this.likeOurApp = likeOurApp;
    this.likeOurAppNotReally = likeOurAppNotReally;
    this.likeOurAppYes = likeOurAppYes;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMailSendResultRateAppBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root carries no LayoutParams from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMailSendResultRateAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies LayoutParams only; attaching is a separate addView step, which requires
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_mail_send_result_rate_app, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMailSendResultRateAppBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each lookup searches below rootView and returns null on no match; the first null ends the
      // block with id set to that ID.
      id = R.id.like_our_app;
      TextView likeOurApp = ViewBindings.findChildViewById(rootView, id);
      if (likeOurApp == null) {
        break missingId;
      }

      id = R.id.like_our_app_not_really;
      TextView likeOurAppNotReally = ViewBindings.findChildViewById(rootView, id);
      if (likeOurAppNotReally == null) {
        break missingId;
      }

      id = R.id.like_our_app_yes;
      TextView likeOurAppYes = ViewBindings.findChildViewById(rootView, id);
      if (likeOurAppYes == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast with ClassCastException.
      return new ItemMailSendResultRateAppBinding((LinearLayout) rootView, likeOurApp,
          likeOurAppNotReally, likeOurAppYes);
    }
    // For instance, if like_our_app_yes is absent, the message ends with its resource name and no
    // binding is built.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
