/*
 * Binds a feedback block of the video list, rooted in a ConstraintLayout, that holds a selection
 * area, a success panel, a list of feedback options and a title. The inflate overloads build the
 * views and call bind. bind finds the four children by id in a fixed order and fails on the first
 * one absent. The binding only holds these references, and the code that holds it fills the
 * RecyclerView and toggles the panels.
 */
package com.britevik.buyers.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.britevik.buyers.home.R;

public final class WidgetHomeVideoListFeedbackBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clFeedbackSelection;

  @NonNull
  public final LinearLayout llSuccess;

  @NonNull
  public final RecyclerView rvFeedback;

  /**
   * Filled from the view with id tv_title, so the field name and the layout id differ.
   */
  @NonNull
  public final TextView title;

  /**
   * The last parameter is named after the id and stored under the shorter field name title.
   */
  private WidgetHomeVideoListFeedbackBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clFeedbackSelection, @NonNull LinearLayout llSuccess,
      @NonNull RecyclerView rvFeedback, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.clFeedbackSelection = clFeedbackSelection;
    this.llSuccess = llSuccess;
    this.rvFeedback = rvFeedback;
    this.title = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetHomeVideoListFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetHomeVideoListFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent gives the root matching LayoutParams, and passing false keeps the inflater's
    // return value the root itself, as the ConstraintLayout cast in bind requires.
    View root = inflater.inflate(R.layout.widget_home_video_list_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetHomeVideoListFeedbackBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id of the missing view.
    int id;
    // Order is selection area, success panel, list, title. For example, a layout missing both
    // rv_feedback and tv_title reports only rv_feedback.
    missingId: {
      id = R.id.cl_feedback_selection;
      ConstraintLayout clFeedbackSelection = ViewBindings.findChildViewById(rootView, id);
      if (clFeedbackSelection == null) {
        break missingId;
      }

      id = R.id.ll_success;
      LinearLayout llSuccess = ViewBindings.findChildViewById(rootView, id);
      if (llSuccess == null) {
        break missingId;
      }

      id = R.id.rv_feedback;
      RecyclerView rvFeedback = ViewBindings.findChildViewById(rootView, id);
      if (rvFeedback == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all four views are found. The root must be a ConstraintLayout.
      return new WidgetHomeVideoListFeedbackBinding((ConstraintLayout) rootView,
          clFeedbackSelection, llSuccess, rvFeedback, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
