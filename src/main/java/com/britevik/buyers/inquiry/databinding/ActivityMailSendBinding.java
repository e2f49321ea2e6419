/*
 * Binds activity_mail_send, a LinearLayout whose only bound child is a FrameLayout, through the
 * same inflate-then-bind path: bind must find mail_send_fragment_container or it throws naming
 * that ID.
 */
package com.britevik.buyers.inquiry.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.britevik.buyers.inquiry.R;

public final class ActivityMailSendBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout mailSendFragmentContainer;

  /**
   * Private; bind is the sole caller and has already checked that the container exists.
   */
  private ActivityMailSendBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout mailSendFragmentContainer) {
    this.rootView = rootView;
    this.mailSendFragmentContainer = mailSendFragmentContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMailSendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMailSendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes root the layout itself, which bind needs; attaching,
    // if asked for, is done by addView.
    View root = inflater.inflate(R.layout.activity_mail_send, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMailSendBinding bind(@NonNull View rootView) {
    // Looks up the required child view and reports it if it is missing.
    int id;
    missingId: {
      id = R.id.mail_send_fragment_container;
      FrameLayout mailSendFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (mailSendFragmentContainer == null) {
        break missingId;
      }

      // With one lookup, id can only be R.id.mail_send_fragment_container on the error path; the
      // cast fails for a root that is not a LinearLayout.
      return new ActivityMailSendBinding((LinearLayout) rootView, mailSendFragmentContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
