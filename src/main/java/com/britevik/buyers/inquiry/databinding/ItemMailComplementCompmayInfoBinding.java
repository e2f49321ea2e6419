/*
 * Wraps the views of layout item_mail_complement_compmay_info. Either inflate overload loads the
 * layout and passes its root to bind, which finds the et_company_info EditText by ID and returns a
 * holder whose two final fields keep the root and that view.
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

public final class ItemMailComplementCompmayInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etCompanyInfo;

  private ItemMailComplementCompmayInfoBinding(@NonNull LinearLayout rootView,
      @NonNull EditText etCompanyInfo) {
    this.rootView = rootView;
    this.etCompanyInfo = etCompanyInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMailComplementCompmayInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's own layout_* attributes produce no LayoutParams until a
    // caller adds the root to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMailComplementCompmayInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach set to false still builds the root's LayoutParams from
    // parent, yet returns the root rather than parent. Attaching is done separately below, which
    // needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_mail_complement_compmay_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMailComplementCompmayInfoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before the lookup so that, after a break, it names the view that was not found.
      id = R.id.et_company_info;
      EditText etCompanyInfo = ViewBindings.findChildViewById(rootView, id);
      if (etCompanyInfo == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the bound root is not a LinearLayout.
      return new ItemMailComplementCompmayInfoBinding((LinearLayout) rootView, etCompanyInfo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
