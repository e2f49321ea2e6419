/*
 * Wraps a layout whose LinearLayout root holds one ListView, reached through shortcutListView.
 * inflate reads the layout and hands the root to bind, which finds the list by id or throws if it
 * is absent.
 */
package com.britevik.buyers.inquiry.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.britevik.buyers.inquiry.R;

public final class MailShortcutLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final ListView shortcutListView;

  private MailShortcutLayoutBinding(@NonNull LinearLayout rootLayout,
      @NonNull ListView shortcutListView) {
    this.rootLayout = rootLayout;
    this.shortcutListView = shortcutListView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static MailShortcutLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MailShortcutLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against parent for its layout params but not attached, so the returned
    // view is the layout root. It is added afterwards only when attachToParent is true.
    View root = inflater.inflate(R.layout.mail_shortcut_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MailShortcutLayoutBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be reported by its resource name.
    int id;
    missingId: {
      id = R.id.mail_short_cut_lv;
      ListView shortcutListView = ViewBindings.findChildViewById(rootView, id);
      if (shortcutListView == null) {
        break missingId;
      }

      // Only one child is checked here, so this cast is the other way bind can fail: a root that
      // is not a LinearLayout throws a ClassCastException.
      return new MailShortcutLayoutBinding((LinearLayout) rootView, shortcutListView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
