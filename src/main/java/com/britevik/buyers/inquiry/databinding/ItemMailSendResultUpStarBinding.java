/*
 * Wraps one inflated item_mail_send_result_up_star layout and holds direct references to its
 * ConstraintLayout root and five TextViews, so callers avoid repeated id lookups. Both inflate
 * overloads lead to bind, which finds each child by id once and builds the instance through the
 * private constructor. A binding therefore exists only when all five children were found. getRoot
 * hands back the outer view, ready to be attached to a screen or a list cell.
 */
package com.britevik.buyers.inquiry.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.britevik.buyers.inquiry.R;

public final class ItemMailSendResultUpStarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Not a child view: bind casts rootView itself and passes it both as rootView and as this field,
   * so layout and getRoot() are the same object.
   */
  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final TextView tvPersonalizeNow;

  @NonNull
  public final TextView tvService1;

  @NonNull
  public final TextView tvService2;

  @NonNull
  public final TextView tvService3;

  @NonNull
  public final TextView userAlreadyRegistered;

  private ItemMailSendResultUpStarBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout layout, @NonNull TextView tvPersonalizeNow,
      @NonNull TextView tvService1, @NonNull TextView tvService2, @NonNull TextView tvService3,
      @NonNull TextView userAlreadyRegistered) {
    this.rootView = rootView;
    this.layout = layout;
    this.tvPersonalizeNow = tvPersonalizeNow;
    this.tvService1 = tvService1;
    this.tvService2 = tvService2;
    this.tvService3 = tvService3;
    this.userAlreadyRegistered = userAlreadyRegistered;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMailSendResultUpStarBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMailSendResultUpStarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for the root, while false keeps it from
    // attaching. Attaching happens separately below, so bind always receives the bare root. When
    // attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.item_mail_send_result_up_star, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMailSendResultUpStarBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error below.
    int id;
    missingId: {
      ConstraintLayout layout = (ConstraintLayout) rootView;

      id = R.id.tv_personalize_now;
      TextView tvPersonalizeNow = ViewBindings.findChildViewById(rootView, id);
      if (tvPersonalizeNow == null) {
        break missingId;
      }

      id = R.id.tv_service_1;
      TextView tvService1 = ViewBindings.findChildViewById(rootView, id);
      if (tvService1 == null) {
        break missingId;
      }

      id = R.id.tv_service_2;
      TextView tvService2 = ViewBindings.findChildViewById(rootView, id);
      if (tvService2 == null) {
        break missingId;
      }

      id = R.id.tv_service_3;
      TextView tvService3 = ViewBindings.findChildViewById(rootView, id);
      if (tvService3 == null) {
        break missingId;
      }

      id = R.id.user_already_registered;
      TextView userAlreadyRegistered = ViewBindings.findChildViewById(rootView, id);
      if (userAlreadyRegistered == null) {
        break missingId;
      }

      return new ItemMailSendResultUpStarBinding((ConstraintLayout) rootView, layout,
          tvPersonalizeNow, tvService1, tvService2, tvService3, userAlreadyRegistered);
    }
    // id still holds the id of the lookup that failed, so the message names that view. For
    // example, if only tv_service_2 is absent, the message carries the resource name of
    // tv_service_2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
