/*
 * Binds the activity_edit_poster_description layout to typed fields: an EditText, a TextView and a
 * FutureButton under a LinearLayout root. inflate returns the inflated root and hands it to bind,
 * which resolves the three children in order and throws naming the first absent one.
 */
package com.britevik.buyers.person.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.britevik.buyers.person.R;
import com.britevik.future.button.view.FutureButton;

public final class ActivityEditPosterDescriptionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText description;

  @NonNull
  public final TextView descriptionNum;

  @NonNull
  public final FutureButton submitButton;

  private ActivityEditPosterDescriptionBinding(@NonNull LinearLayout rootView,
      @NonNull EditText description, @NonNull TextView descriptionNum,
      @NonNull FutureButton submitButton) {
    this.rootView = rootView;
    this.description = description;
    this.descriptionNum = descriptionNum;
    this.submitButton = submitButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEditPosterDescriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditPosterDescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so the returned view is the layout root; when
    // attachToParent is true the root is added manually and parent must not be null.
    View root = inflater.inflate(R.layout.activity_edit_poster_description, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditPosterDescriptionBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this block skips the constructor and reaches the throw with id still set to
    // the lookup that failed, e.g. R.id.tv_edit_poster_submit when only the button is absent.
    missingId: {
      id = R.id.et_edit_poster_description;
      EditText description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.et_edit_poster_description_num;
      TextView descriptionNum = ViewBindings.findChildViewById(rootView, id);
      if (descriptionNum == null) {
        break missingId;
      }

      id = R.id.tv_edit_poster_submit;
      FutureButton submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      return new ActivityEditPosterDescriptionBinding((LinearLayout) rootView, description,
          descriptionNum, submitButton);
    }
    // getResourceName yields the full package:type/entry name, so the message identifies the
    // layout child precisely.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
