/*
 * Holds typed references to the views of R.layout.fragment_edit_address so callers can reach them
 * without their own lookups. Both inflate overloads build the view tree and hand its root to bind.
 * bind looks up all twelve required child views by id in a fixed order and passes them, with the
 * root cast to LinearLayout, to the private constructor. A missing view stops binding with a
 * NullPointerException that names its id, so a returned instance always has every field filled.
 * All fields are final and set once, so the binding holds nothing beyond these references.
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
import com.britevik.future.country.view.FutureNationalFlagView;

public final class FragmentEditAddressBinding implements ViewBinding {
  /**
   * The layout root is kept private and reached only through getRoot, which narrows the
   * ViewBinding return type to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IconFontTextView btnClearCityTown;

  @NonNull
  public final IconFontTextView btnClearProvinceState;

  @NonNull
  public final IconFontTextView btnClearStreetRoad;

  @NonNull
  public final EditText editMemberCityTown;

  @NonNull
  public final TextView editMemberCityTownError;

  @NonNull
  public final LinearLayout editMemberCountryFlagContainer;

  @NonNull
  public final EditText editMemberProvinceState;

  @NonNull
  public final TextView editMemberProvinceStateError;

  @NonNull
  public final EditText editMemberStreetRoad;

  @NonNull
  public final TextView editMemberStreetRoadError;

  /**
   * The view carrying R.id.iv_edit_member_country_flag must be a FutureNationalFlagView or a
   * subclass; a view of another class there throws ClassCastException when bind assigns it.
   */
  @NonNull
  public final FutureNationalFlagView ivEditMemberCountryFlag;

  @NonNull
  public final TextView tvEditMemberCountryName;

  /**
   * The constructor is private, so bind is the only way to create an instance, and it passes only
   * views it has already checked for null.
   */
  private FragmentEditAddressBinding(@NonNull LinearLayout rootView,
      @NonNull IconFontTextView btnClearCityTown, @NonNull IconFontTextView btnClearProvinceState,
      @NonNull IconFontTextView btnClearStreetRoad, @NonNull EditText editMemberCityTown,
      @NonNull TextView editMemberCityTownError,
      @NonNull LinearLayout editMemberCountryFlagContainer,
      @NonNull EditText editMemberProvinceState,
      @NonNull TextView editMemberProvinceStateError, @NonNull EditText editMemberStreetRoad,
      @NonNull TextView editMemberStreetRoadError,
      @NonNull FutureNationalFlagView ivEditMemberCountryFlag,
      @NonNull TextView tvEditMemberCountryName) {
    this.rootView = rootView;
    this.btnClearCityTown = btnClearCityTown;
    this.btnClearProvinceState = btnClearProvinceState;
    this.btnClearStreetRoad = btnClearStreetRoad;
    this.editMemberCityTown = editMemberCityTown;
    this.editMemberCityTownError = editMemberCityTownError;
    this.editMemberCountryFlagContainer = editMemberCountryFlagContainer;
    this.editMemberProvinceState = editMemberProvinceState;
    this.editMemberProvinceStateError = editMemberProvinceStateError;
    this.editMemberStreetRoad = editMemberStreetRoad;
    this.editMemberStreetRoadError = editMemberStreetRoadError;
    this.ivEditMemberCountryFlag = ivEditMemberCountryFlag;
    this.tvEditMemberCountryName = tvEditMemberCountryName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditAddressBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload inflates with no parent, so the root gets no layout params from a container
    // and is left detached; the caller adds getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so inflate returns the layout root itself rather
    // than the parent, and that root is what bind needs. A non-null parent is still used here to
    // build the root's layout params.
    View root = inflater.inflate(R.layout.fragment_edit_address, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditAddressBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    // Each step records the id before its lookup, so leaving the block early always reports the
    // view that failed. For example, if only edit_member_city_town is absent, the three clear
    // buttons are found, id becomes R.id.edit_member_city_town, the null check breaks, and the
    // message names that id. When several views are missing, the order of these steps decides
    // which one is reported.
    missingId: {
      id = R.id.btn_clear_city_town;
      IconFontTextView btnClearCityTown = ViewBindings.findChildViewById(rootView, id);
      if (btnClearCityTown == null) {
        break missingId;
      }

      id = R.id.btn_clear_province_state;
      IconFontTextView btnClearProvinceState = ViewBindings.findChildViewById(rootView, id);
      if (btnClearProvinceState == null) {
        break missingId;
      }

      id = R.id.btn_clear_street_road;
      IconFontTextView btnClearStreetRoad = ViewBindings.findChildViewById(rootView, id);
      if (btnClearStreetRoad == null) {
        break missingId;
      }

      id = R.id.edit_member_city_town;
      EditText editMemberCityTown = ViewBindings.findChildViewById(rootView, id);
      if (editMemberCityTown == null) {
        break missingId;
      }

      id = R.id.edit_member_city_town_error;
      TextView editMemberCityTownError = ViewBindings.findChildViewById(rootView, id);
      if (editMemberCityTownError == null) {
        break missingId;
      }

      id = R.id.edit_member_country_flag_container;
      LinearLayout editMemberCountryFlagContainer = ViewBindings.findChildViewById(rootView, id);
      if (editMemberCountryFlagContainer == null) {
        break missingId;
      }

      id = R.id.edit_member_province_state;
      EditText editMemberProvinceState = ViewBindings.findChildViewById(rootView, id);
      if (editMemberProvinceState == null) {
        break missingId;
      }

      id = R.id.edit_member_province_state_error;
      TextView editMemberProvinceStateError = ViewBindings.findChildViewById(rootView, id);
      if (editMemberProvinceStateError == null) {
        break missingId;
      }

      id = R.id.edit_member_street_road;
      EditText editMemberStreetRoad = ViewBindings.findChildViewById(rootView, id);
      if (editMemberStreetRoad == null) {
        break missingId;
      }

      id = R.id.edit_member_street_road_error;
      TextView editMemberStreetRoadError = ViewBindings.findChildViewById(rootView, id);
      if (editMemberStreetRoadError == null) {
        break missingId;
      }

      id = R.id.iv_edit_member_country_flag;
      FutureNationalFlagView ivEditMemberCountryFlag = ViewBindings.findChildViewById(rootView, id);
      if (ivEditMemberCountryFlag == null) {
        break missingId;
      }

      id = R.id.tv_edit_member_country_name;
      TextView tvEditMemberCountryName = ViewBindings.findChildViewById(rootView, id);
      if (tvEditMemberCountryName == null) {
        break missingId;
      }

      // This point is reached only after all twelve lookups succeed. The cast assumes the layout
      // root is a LinearLayout and throws ClassCastException otherwise.
      return new FragmentEditAddressBinding((LinearLayout) rootView, btnClearCityTown,
          btnClearProvinceState, btnClearStreetRoad, editMemberCityTown, editMemberCityTownError,
          editMemberCountryFlagContainer, editMemberProvinceState, editMemberProvinceStateError,
          editMemberStreetRoad, editMemberStreetRoadError, ivEditMemberCountryFlag,
          tvEditMemberCountryName);
    }
    // getResourceName gives the full package:type/entry form of the id, so the message points at
    // the exact layout entry rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
