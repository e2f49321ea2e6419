/*
 * Binds listitem_mail_send_gender, a LinearLayout wrapping one TextView. inflate and bind are the
 * two entry points. Both end in a single lookup of listitem_mail_send_gender_textview, after which
 * the binding holds that TextView and the root.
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

public final class ListitemMailSendGenderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView listitemMailSendGenderTextview;

  private ListitemMailSendGenderBinding(@NonNull LinearLayout rootView,
      @NonNull TextView listitemMailSendGenderTextview) {
    this.rootView = rootView;
    this.listitemMailSendGenderTextview = listitemMailSendGenderTextview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemMailSendGenderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemMailSendGenderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params here. Attaching is done by the addView below, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.listitem_mail_send_gender, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemMailSendGenderBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.listitem_mail_send_gender_textview;
      // findChildViewById returns null rather than throwing when the id is absent, and the break
      // below relies on that.
      TextView listitemMailSendGenderTextview = ViewBindings.findChildViewById(rootView, id);
      if (listitemMailSendGenderTextview == null) {
        break missingId;
      }

      return new ListitemMailSendGenderBinding((LinearLayout) rootView,
          listitemMailSendGenderTextview);
    }
    // The message names the missing id by its resource name, so a layout that drops or renames the
    // TextView fails with a readable error.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
