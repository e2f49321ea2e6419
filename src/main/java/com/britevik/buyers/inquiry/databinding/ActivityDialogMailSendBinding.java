/*
 * Wraps the mail-send dialog layout in an object whose final fields hold its required child views,
 * so callers never look them up by id. Either inflate overload builds the view tree and passes its
 * root to bind. bind looks for each required view below that root in a fixed order, then builds
 * the binding or throws naming the first id it could not find. The fields are set once in the
 * private constructor and keep those view instances for the binding's whole life.
 */
package com.britevik.buyers.inquiry.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.britevik.buyers.inquiry.R;

public final class ActivityDialogMailSendBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final TextView sendButton;

  @NonNull
  public final View transparentView;

  private ActivityDialogMailSendBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout fragmentContainer, @NonNull TextView sendButton,
      @NonNull View transparentView) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.sendButton = sendButton;
    this.transparentView = transparentView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDialogMailSendBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no container layout params and is left detached; the caller
    // adds it, for example through setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDialogMailSendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated detached so that parent only supplies layout params; attaching
    // happens through addView, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_dialog_mail_send, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDialogMailSendBinding bind(@NonNull View rootView) {
    // The first view that is not found leaves the block and its id is reported below.
    int id;
    missingId: {
      id = R.id.mail_send_fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.tv_bottom_send;
      TextView sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      id = R.id.view_transparent;
      View transparentView = ViewBindings.findChildViewById(rootView, id);
      if (transparentView == null) {
        break missingId;
      }

      return new ActivityDialogMailSendBinding((LinearLayout) rootView, fragmentContainer,
          sendButton, transparentView);
    }
    // id still holds the id that was being checked when the block was left, and getResourceName
    // turns it into a full name such as com.britevik.buyers.inquiry:id/tv_bottom_send.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
