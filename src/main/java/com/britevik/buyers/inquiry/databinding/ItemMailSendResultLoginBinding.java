/*
 * Binds layout item_mail_send_result_login, whose root is a ConstraintLayout. bind finds two
 * TextViews, mail_send_result_register_tips and sign_in, and returns them with the root, while
 * either inflate overload loads the layout and then calls bind.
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

public final class ItemMailSendResultLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView mailSendResultRegisterTips;

  @NonNull
  public final TextView signIn;

  private ItemMailSendResultLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView mailSendResultRegisterTips, @NonNull TextView signIn) {
    this.rootView = rootView;
    this.mailSendResultRegisterTips = mailSendResultRegisterTips;
    this.signIn = signIn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMailSendResultLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false, so nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMailSendResultLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached so that the root, not parent, is returned; attachToParent true
    // then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.item_mail_send_result_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMailSendResultLoginBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in declared order; if mail_send_result_register_tips is missing, the sign_in
    // lookup is skipped and the error names the first ID.
    missingId: {
      id = R.id.mail_send_result_register_tips;
      TextView mailSendResultRegisterTips = ViewBindings.findChildViewById(rootView, id);
      if (mailSendResultRegisterTips == null) {
        break missingId;
      }

      id = R.id.sign_in;
      TextView signIn = ViewBindings.findChildViewById(rootView, id);
      if (signIn == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a ConstraintLayout.
      return new ItemMailSendResultLoginBinding((ConstraintLayout) rootView,
          mailSendResultRegisterTips, signIn);
    }
    // Converts the remembered ID to its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
