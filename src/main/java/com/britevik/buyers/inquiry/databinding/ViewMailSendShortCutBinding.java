package com.britevik.buyers.inquiry.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.britevik.buyers.inquiry.R;

/**
 * Binds view_mail_send_short_cut, one quick-phrase entry of the send form's shortcut grid.
 */
public final class ViewMailSendShortCutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ViewMailSendShortCutBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMailSendShortCutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_mail_send_short_cut, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMailSendShortCutBinding bind(@NonNull View rootView) {
    return new ViewMailSendShortCutBinding((ConstraintLayout) rootView);
  }
}
