/*
 * Binds the fragment_edit_website layout to a clear button, an input field and an error label,
 * each held in a final field. Either inflate overload creates the tree and passes its root to
 * bind. bind finds each child by id and returns a binding only when all three exist; otherwise it
 * throws with the missing view's resource name.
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
import com.britevik.components.view.IconFontTextView;

public final class FragmentEditWebsiteBinding implements ViewBinding {
  /**
   * Same object bind received, cast to LinearLayout; getRoot exposes it so a caller can place or
   * return the whole layout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IconFontTextView clearButton;

  @NonNull
  public final EditText websiteInput;

  @NonNull
  public final TextView websiteError;

  private FragmentEditWebsiteBinding(@NonNull LinearLayout rootView,
      @NonNull IconFontTextView clearButton, @NonNull EditText websiteInput,
      @NonNull TextView websiteError) {
    this.rootView = rootView;
    this.clearButton = clearButton;
    this.websiteInput = websiteInput;
    this.websiteError = websiteError;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditWebsiteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditWebsiteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching, so root is the layout's own top view; it joins
    // parent only when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_edit_website, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditWebsiteBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Checked first, so if both btn_clear_website and edit_member_website are absent, the
      // exception names btn_clear_website.
      id = R.id.btn_clear_website;
      IconFontTextView clearButton = ViewBindings.findChildViewById(rootView, id);
      if (clearButton == null) {
        break missingId;
      }

      id = R.id.edit_member_website;
      EditText websiteInput = ViewBindings.findChildViewById(rootView, id);
      if (websiteInput == null) {
        break missingId;
      }

      id = R.id.edit_member_website_error;
      TextView websiteError = ViewBindings.findChildViewById(rootView, id);
      if (websiteError == null) {
        break missingId;
      }

      return new FragmentEditWebsiteBinding((LinearLayout) rootView, clearButton, websiteInput,
          websiteError);
    }
    // getResourceName maps the int id held when the block was left to a readable name for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
