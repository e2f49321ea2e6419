/*
 * Binds one row of a shortcut list: a FrameLayout root holding a checkbox, a text view, the layout
 * around them and a separate add-new layout. The inflate overloads feed a new root into bind,
 * which resolves all four children in a fixed order before building the instance. A returned
 * binding therefore never holds a null field.
 */
package com.britevik.buyers.inquiry.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.britevik.buyers.inquiry.R;

public final class MailShortcutLvItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootLayout;

  @NonNull
  public final LinearLayout addNewButtonLayout;

  @NonNull
  public final CheckBox shortcutCheckBox;

  @NonNull
  public final TextView shortcutTextView;

  @NonNull
  public final LinearLayout shortcutLayout;

  private MailShortcutLvItemBinding(@NonNull FrameLayout rootLayout,
      @NonNull LinearLayout addNewButtonLayout, @NonNull CheckBox shortcutCheckBox,
      @NonNull TextView shortcutTextView, @NonNull LinearLayout shortcutLayout) {
    this.rootLayout = rootLayout;
    this.addNewButtonLayout = addNewButtonLayout;
    this.shortcutCheckBox = shortcutCheckBox;
    this.shortcutTextView = shortcutTextView;
    this.shortcutLayout = shortcutLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static MailShortcutLvItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MailShortcutLvItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach false keeps the row as the return value while still
    // giving it parent-based layout params. The explicit addView runs only on request.
    View root = inflater.inflate(R.layout.mail_shortcut_lv_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MailShortcutLvItemBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be reported by its resource name.
    int id;
    // Lookups run in field order, and the first id not found stays in id and is reported. If both
    // mail_short_cut_cb and mail_short_cut_tv are missing, the message names only
    // mail_short_cut_cb.
    missingId: {
      id = R.id.add_new_btn;
      LinearLayout addNewButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (addNewButtonLayout == null) {
        break missingId;
      }

      id = R.id.mail_short_cut_cb;
      CheckBox shortcutCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (shortcutCheckBox == null) {
        break missingId;
      }

      id = R.id.mail_short_cut_tv;
      TextView shortcutTextView = ViewBindings.findChildViewById(rootView, id);
      if (shortcutTextView == null) {
        break missingId;
      }

      id = R.id.short_cut_layout;
      LinearLayout shortcutLayout = ViewBindings.findChildViewById(rootView, id);
      if (shortcutLayout == null) {
        break missingId;
      }

      // Fails with a ClassCastException when the row's root is not a FrameLayout.
      return new MailShortcutLvItemBinding((FrameLayout) rootView, addNewButtonLayout,
          shortcutCheckBox, shortcutTextView, shortcutLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
