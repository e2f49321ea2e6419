/*
 * Binds the views of the fragment_edit_telephone layout into one object of final fields: three
 * IconFontTextView clear buttons, three EditText inputs and three TextView error labels. Both
 * inflate overloads build the view tree and then pass its root to bind. bind looks up each
 * required child by id in a fixed order and either returns a fully populated binding or throws.
 * Callers then reach the layout root through getRoot and the children through the public fields,
 * which never change after construction.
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

public final class FragmentEditTelephoneBinding implements ViewBinding {
  /**
   * Root of the inflated tree as passed to bind, cast to LinearLayout; getRoot returns this same
   * instance.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IconFontTextView areaClearButton;

  @NonNull
  public final IconFontTextView countryClearButton;

  @NonNull
  public final IconFontTextView numberClearButton;

  @NonNull
  public final EditText areaInput;

  @NonNull
  public final TextView areaError;

  @NonNull
  public final EditText countryInput;

  @NonNull
  public final TextView countryError;

  @NonNull
  public final EditText numberInput;

  @NonNull
  public final TextView numberError;

  /**
   * Private, so instances come only from bind, after every lookup has returned a non-null view.
   */
  private FragmentEditTelephoneBinding(@NonNull LinearLayout rootView,
      @NonNull IconFontTextView areaClearButton, @NonNull IconFontTextView countryClearButton,
      @NonNull IconFontTextView numberClearButton, @NonNull EditText areaInput,
      @NonNull TextView areaError, @NonNull EditText countryInput, @NonNull TextView countryError,
      @NonNull EditText numberInput, @NonNull TextView numberError) {
    this.rootView = rootView;
    this.areaClearButton = areaClearButton;
    this.countryClearButton = countryClearButton;
    this.numberClearButton = numberClearButton;
    this.areaInput = areaInput;
    this.areaError = areaError;
    this.countryInput = countryInput;
    this.countryError = countryError;
    this.numberInput = numberInput;
    this.numberError = numberError;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditTelephoneBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is not attached to any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditTelephoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params for the root from parent
    // while still returning the layout's own root rather than parent, so bind always receives that
    // root.
    View root = inflater.inflate(R.layout.fragment_edit_telephone, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditTelephoneBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in this order, so the id reported on failure is the first absent one in this
      // sequence; if btn_clear_telephone_area is found but btn_clear_telephone_country is not, id
      // still holds the country id when the block is left.
      id = R.id.btn_clear_telephone_area;
      IconFontTextView areaClearButton = ViewBindings.findChildViewById(rootView, id);
      if (areaClearButton == null) {
        break missingId;
      }

      id = R.id.btn_clear_telephone_country;
      IconFontTextView countryClearButton = ViewBindings.findChildViewById(rootView, id);
      if (countryClearButton == null) {
        break missingId;
      }

      id = R.id.btn_clear_telephone_number;
      IconFontTextView numberClearButton = ViewBindings.findChildViewById(rootView, id);
      if (numberClearButton == null) {
        break missingId;
      }

      id = R.id.edit_member_telephone_area;
      EditText areaInput = ViewBindings.findChildViewById(rootView, id);
      if (areaInput == null) {
        break missingId;
      }

      id = R.id.edit_member_telephone_area_error;
      TextView areaError = ViewBindings.findChildViewById(rootView, id);
      if (areaError == null) {
        break missingId;
      }

      id = R.id.edit_member_telephone_country;
      EditText countryInput = ViewBindings.findChildViewById(rootView, id);
      if (countryInput == null) {
        break missingId;
      }

      id = R.id.edit_member_telephone_country_error;
      TextView countryError = ViewBindings.findChildViewById(rootView, id);
      if (countryError == null) {
        break missingId;
      }

      id = R.id.edit_member_telephone_number;
      EditText numberInput = ViewBindings.findChildViewById(rootView, id);
      if (numberInput == null) {
        break missingId;
      }

      id = R.id.edit_member_telephone_number_error;
      TextView numberError = ViewBindings.findChildViewById(rootView, id);
      if (numberError == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeed; the cast requires the layout root to be a
      // LinearLayout, otherwise a ClassCastException is thrown here.
      return new FragmentEditTelephoneBinding((LinearLayout) rootView, areaClearButton,
          countryClearButton, numberClearButton, areaInput, areaError, countryInput, countryError,
          numberInput, numberError);
    }
    // Turns the numeric id into its resource name, in the form package:id/entry, so the exception
    // message says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
