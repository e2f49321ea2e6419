/*
 * Binds the fragment_edit_trademark layout to a clear button, a text input and an error label held
 * in final fields. inflate builds the tree and passes its root to bind. bind resolves each child
 * by id and either returns a complete binding or throws, naming the first id it could not find.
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

public final class FragmentEditTrademarkBinding implements ViewBinding {
  /**
   * The layout root passed to bind, cast to LinearLayout and returned unchanged by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IconFontTextView clearButton;

  @NonNull
  public final EditText trademarkInput;

  @NonNull
  public final TextView trademarkError;

  private FragmentEditTrademarkBinding(@NonNull LinearLayout rootView,
      @NonNull IconFontTextView clearButton, @NonNull EditText trademarkInput,
      @NonNull TextView trademarkError) {
    this.rootView = rootView;
    this.clearButton = clearButton;
    this.trademarkInput = trademarkInput;
    this.trademarkError = trademarkError;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditTrademarkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditTrademarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching keeps the returned view as the layout root; it is
    // added to parent afterwards only when asked, and parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_edit_trademark, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditTrademarkBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // With three lookups in this order, a layout lacking both the input and the error label
      // reports only edit_member_trademark, because the block is left at the first failure.
      id = R.id.btn_clear_trademark;
      IconFontTextView clearButton = ViewBindings.findChildViewById(rootView, id);
      if (clearButton == null) {
        break missingId;
      }

      id = R.id.edit_member_trademark;
      EditText trademarkInput = ViewBindings.findChildViewById(rootView, id);
      if (trademarkInput == null) {
        break missingId;
      }

      id = R.id.edit_member_trademark_error;
      TextView trademarkError = ViewBindings.findChildViewById(rootView, id);
      if (trademarkError == null) {
        break missingId;
      }

      // Only reached after every lookup yields a non-null view; a root that is not a LinearLayout
      // fails this cast.
      return new FragmentEditTrademarkBinding((LinearLayout) rootView, clearButton, trademarkInput,
          trademarkError);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
