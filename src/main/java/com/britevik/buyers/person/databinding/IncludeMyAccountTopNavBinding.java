/*
 * Binds the include_my_account_top_nav layout, a LinearLayout root with two FrameLayout buttons,
 * so callers can reach them as final fields. inflate feeds a freshly built tree to bind. bind
 * checks each id in turn and throws with the first missing resource name.
 */
package com.britevik.buyers.person.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.britevik.buyers.person.R;

public final class IncludeMyAccountTopNavBinding implements ViewBinding {
  /**
   * The view given to bind, kept as a LinearLayout and returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout customServiceButton;

  @NonNull
  public final FrameLayout settingButton;

  private IncludeMyAccountTopNavBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout customServiceButton, @NonNull FrameLayout settingButton) {
    this.rootView = rootView;
    this.customServiceButton = customServiceButton;
    this.settingButton = settingButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeMyAccountTopNavBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeMyAccountTopNavBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is this layout's root; addView follows only when
    // attachToParent is true, and then parent must not be null.
    View root = inflater.inflate(R.layout.include_my_account_top_nav, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeMyAccountTopNavBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The custom service button is checked before the setting button, so a layout missing both
      // reports btn_custom_service.
      id = R.id.btn_custom_service;
      FrameLayout customServiceButton = ViewBindings.findChildViewById(rootView, id);
      if (customServiceButton == null) {
        break missingId;
      }

      id = R.id.btn_setting;
      FrameLayout settingButton = ViewBindings.findChildViewById(rootView, id);
      if (settingButton == null) {
        break missingId;
      }

      // All lookups have succeeded here; the cast fails if the root is not a LinearLayout.
      return new IncludeMyAccountTopNavBinding((LinearLayout) rootView, customServiceButton,
          settingButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
