/*
 * Binds the activity_edit_poster_title layout, a LinearLayout root with an EditText and a
 * FutureButton, to typed fields. inflate hands the inflated root to bind, which looks up the title
 * first and the button second and throws naming whichever is missing first.
 */
package com.britevik.buyers.person.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.britevik.buyers.person.R;
import com.britevik.future.button.view.FutureButton;

public final class ActivityEditPosterTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText title;

  @NonNull
  public final FutureButton submitButton;

  private ActivityEditPosterTitleBinding(@NonNull LinearLayout rootView, @NonNull EditText title,
      @NonNull FutureButton submitButton) {
    this.rootView = rootView;
    this.title = title;
    this.submitButton = submitButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEditPosterTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditPosterTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root itself; a true attachToParent then
    // adds it manually and requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_edit_poster_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditPosterTitleBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets either failed lookup jump straight to the throw, with id holding the
    // id that failed; if both are missing, only et_edit_poster_title is reported.
    missingId: {
      id = R.id.et_edit_poster_title;
      EditText title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_edit_poster_submit;
      FutureButton submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      // The root is cast only here, once both children are found.
      return new ActivityEditPosterTitleBinding((LinearLayout) rootView, title, submitButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
