/*
 * Binds mail_add_short_cut, a LinearLayout holding one EditText with id mail_et_shortup_add.
 * inflate builds the tree and bind looks the EditText up once, so callers reach it through the
 * field without further lookups.
 */
package com.britevik.buyers.inquiry.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.britevik.buyers.inquiry.R;

public final class MailAddShortCutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText mailEtShortupAdd;

  private MailAddShortCutBinding(@NonNull LinearLayout rootView,
      @NonNull EditText mailEtShortupAdd) {
    this.rootView = rootView;
    this.mailEtShortupAdd = mailEtShortupAdd;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MailAddShortCutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MailAddShortCutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so that bind receives it. When attachToParent is true, the
    // root is added afterwards and parent must be non-null.
    View root = inflater.inflate(R.layout.mail_add_short_cut, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MailAddShortCutBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.mail_et_shortup_add;
      EditText mailEtShortupAdd = ViewBindings.findChildViewById(rootView, id);
      if (mailEtShortupAdd == null) {
        break missingId;
      }

      // rootView must be a LinearLayout; any other type makes this cast throw ClassCastException.
      return new MailAddShortCutBinding((LinearLayout) rootView, mailEtShortupAdd);
    }
    // Runs only if the EditText was not found; its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
