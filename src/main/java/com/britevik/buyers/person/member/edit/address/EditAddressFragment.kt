/*
 * Shows a company-address form with street, city and province inputs and a read-only country flag
 * and name. The presenter is created and attached in onCreate and detached in onDestroy.
 * onViewCreated wires the save button, clear buttons, text watchers and focus listeners, then asks
 * the presenter to load data. The presenter fills the form through showCompanyInfo and
 * showCountry, reads it back through the getters, and reports problems through the show*Error
 * methods.
 */
package com.britevik.buyers.person.member.edit.address

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.prirator.frame.common.util.KeyboardUtil
import com.britevik.buyers.person.R
import com.britevik.buyers.person.member.edit.EditMemberInfoFragment
import com.britevik.components.manager.ImageLoaderHelper
import com.britevik.components.module.user.CompanyInfo
import com.britevik.components.utils.CommonUtil2
import com.britevik.components.view.IconFontTextView
import com.britevik.future.country.model.GalraVoBean

class EditAddressFragment : EditMemberInfoFragment(), EditAddressContract.EditAddressView {

    /**
     * Each view is looked up once, on first access, and then cached. Accessing one while the
     * fragment has no view casts null to a non-null type and throws, so these may only be used
     * after onCreateView.
     */
    private val mStreetInput: EditText by lazy { view?.findViewById<View>(R.id.edit_member_street_road) as EditText }
    private val mStreetInputClear: IconFontTextView by lazy { view?.findViewById<View>(R.id.btn_clear_street_road) as IconFontTextView }
    private val mStreetInputError: TextView by lazy { view?.findViewById<View>(R.id.edit_member_street_road_error) as TextView }

    private val mCityInput: EditText by lazy { view?.findViewById<View>(R.id.edit_member_city_town) as EditText }
    private val mCityInputClear: IconFontTextView by lazy { view?.findViewById<View>(R.id.btn_clear_city_town) as IconFontTextView }
    private val mCityInputError: TextView by lazy { view?.findViewById<View>(R.id.edit_member_city_town_error) as TextView }

    private val mProvinceInput: EditText by lazy { view?.findViewById<View>(R.id.edit_member_province_state) as EditText }
    private val mProvinceInputClear: IconFontTextView by lazy { view?.findViewById<View>(R.id.btn_clear_province_state) as IconFontTextView }
    private val mProvinceInputError: TextView by lazy { view?.findViewById<View>(R.id.edit_member_province_state_error) as TextView }

    private val mCountryFlag: ImageView by lazy { view?.findViewById<View>(R.id.iv_edit_member_country_flag) as ImageView }
    private val mCountryName: TextView by lazy { view?.findViewById<View>(R.id.tv_edit_member_country_name) as TextView }

    /**
     * A null country returns early, so the flag and name keep whatever they showed before.
     */
    override fun showCountry(country: GalraVoBean?) {
        if (country == null) {
            return
        }
        mCountryFlag.visibility = View.VISIBLE
        ImageLoaderHelper.loadBitmap(country.flagUrl, mCountryFlag)
        mCountryName.text = country.name
    }

    /**
     * Picks the stored original by the view's id: street maps to companyAddress. Any other id gets
     * an empty string rather than null.
     */
    override fun getOriginalValue(inputView: EditText): String? = when (inputView.id) {
        R.id.edit_member_street_road -> companyAddress
        R.id.edit_member_city_town -> city
        R.id.edit_member_province_state -> province
        else -> ""
    }

    /**
     * These stay null until showCompanyInfo runs, so getOriginalValue returns null for the three
     * fields before then.
     */
    private var companyAddress: String? = null
    private var city: String? = null
    private var province: String? = null

    /**
     * The originals are stored before any setText call. The watchers added in onViewCreated fire
     * synchronously on setText, and by then getOriginalValue already returns the loaded values.
     */
    override fun showCompanyInfo(info: CompanyInfo) {
        companyAddress = info.companyAddress
        city = info.city
        province = info.province
        mStreetInput.setText(info.companyAddress)
        CommonUtil2.setCursorToEnd(mStreetInput)
        mStreetInput.requestFocus()
        // The soft keyboard is requested 200 ms after the street field asks for focus, not in the
        // same step.
        mStreetInput.postDelayed({
            KeyboardUtil.showSoftInput(activity)
        }, 200)
        mCityInput.setText(info.city)
        CommonUtil2.setCursorToEnd(mCityInput)
        mProvinceInput.setText(info.province)
        CommonUtil2.setCursorToEnd(mProvinceInput)
    }

    /**
     * error is a string resource id, and setText(Int) resolves it. Nothing in this fragment hides
     * the message again.
     */
    override fun showCityError(error: Int) {
        mCityInputError.visibility = View.VISIBLE
        mCityInputError.setText(error)
    }

    /**
     * Returns the live text, so a cleared field gives an empty string, not null.
     */
    override fun getCity(): String = mCityInput.text.toString()

    override fun showStreetError(error: Int) {
        mStreetInputError.visibility = View.VISIBLE
        mStreetInputError.setText(error)
    }

    override fun showProvinceError(error: Int) {
        mProvinceInputError.visibility = View.VISIBLE
        mProvinceInputError.setText(error)
    }

    /**
     * Assigned in onCreate; touching it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var mPresenter: EditAddressContract.BaseEditAddressPresenter
    override fun getStreet(): String = mStreetInput.text.toString()
    override fun getProvince(): String = mProvinceInput.text.toString()

    /*--------------- Fragment 生命周期 Start ---------------*/
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Each fragment instance gets its own presenter. The attachView here is paired with the
        // detachView in onDestroy.
        mPresenter = EditAddressPresenter()
        mPresenter.attachView(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        return inflater.inflate(
                R.layout.fragment_edit_address, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
    /*--------------- Fragment 生命周期 End ---------------*/

    companion object {
        /**
         * No arguments bundle is set; the presenter's loadData supplies the data.
         */
        fun newInstance(): EditAddressFragment {
            return EditAddressFragment()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        saveButton.setText(R.string.Save)
        saveButton.visibility = View.VISIBLE
        // Validation and saving are left to the presenter, which reads the fields through the
        // getters.
        saveButton.setOnClickListener { mPresenter.submitAddress() }
        titleView.setText(R.string.Company_Address)

        // Clearing through setText("") also runs the watcher below, just like typing.
        mStreetInputClear.setOnClickListener { mStreetInput.setText("") }
        mStreetInput.addTextChangedListener(createInputWatcher(mStreetInput, mStreetInputClear, mStreetInputError))
        mStreetInput.onFocusChangeListener = createFocusListener(mStreetInput, mStreetInputClear)

        mCityInputClear.setOnClickListener { mCityInput.setText("") }
        mCityInput.addTextChangedListener(createInputWatcher(mCityInput, mCityInputClear, mCityInputError))
        mCityInput.onFocusChangeListener = createFocusListener(mCityInput, mCityInputClear)

        mProvinceInputClear.setOnClickListener { mProvinceInput.setText("") }
        mProvinceInput.addTextChangedListener(createInputWatcher(mProvinceInput, mProvinceInputClear, mProvinceInputError))
        mProvinceInput.onFocusChangeListener = createFocusListener(mProvinceInput, mProvinceInputClear)

        // Runs last, so the listeners and watchers are already in place when the presenter fills
        // the fields.
        mPresenter.loadData()
    }


}
