/*
 * Collects a shipping address for a points exchange, checks it on the device and sends it to the
 * server in two passes. The screen is opened through start with an ExchangePoints. It fills in the
 * country from the user's stored country key and the saved full name, then fetches the phone
 * prefix. Picking another country comes back through onActivityResult, which resets countryValue
 * and fetches the prefix again. Submit sends the fields with false; on success a tip dialog hands
 * off to saveAddress, which sends them again with true and closes the screen.
 */
package com.britevik.buyers.activity.home.points

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.prirator.britevik.httpclient.callback.LambdaCallback
import com.prirator.britevik.httpclient.model.BaseResponse
import com.britevik.buyers.activity.R
import com.britevik.buyers.activity.home.points.main.PointsMainActivity
import com.britevik.buyers.activity.http.AdvertApi
import com.britevik.buyers.activity.module.home.points.CountryCodeRsp
import com.britevik.buyers.activity.module.points.ExchangePoints
import com.britevik.components.listener.TextChangeListener
import com.britevik.components.manager.CountryManager
import com.britevik.components.manager.ImageLoaderHelper
import com.britevik.components.manager.UserManager
import com.britevik.components.utils.CommonUtil2
import com.britevik.components.view.feature.MICAppCountrySelectActivity
import com.britevik.widget.common.activity.BaseCompatActivity
import com.britevik.widget.dialog.CommonProgressDialog
import app.util2.ToastUtil
import org.jetbrains.anko.startActivity

class EditShippingAddressActivity : BaseCompatActivity() {
    companion object {
        /**
         * Compared with countryValue in isMobileInvalid, where it sets a minimum mobile length of
         * 10.
         */
        const val UNITED_STATES = "United_States"
        /**
         * Country values for which isMobileInvalid sets a minimum mobile length of 7.
         */
        val SPECIAL_COUNTRIES = arrayOf("Macao_China", "Taiwan_China", "Hongkong_China")

        fun start(activity: Activity, exchange: ExchangePoints) {
            // The extra key "exchange" must match the key read by the exchange property below.
            activity.startActivity<EditShippingAddressActivity>("exchange" to exchange)
        }
    }

    /**
     * Lazy, so the extra is read on first use in validateAndSubmit or saveAddress, not in
     * onCreate; a missing extra throws there because of the !!.
     */
    private val exchange: ExchangePoints by lazy { intent.getParcelableExtra("exchange")!! }
    /**
     * All view properties resolve through findViewById on first access, so none may be touched
     * before setContentView runs in onCreate.
     */
    private val backButton: ImageView by lazy { findViewById(R.id.common_title_back_button) }
    private val titleName: TextView by lazy { findViewById(R.id.common_title_name) }
    private val countryLayout: View by lazy { findViewById(R.id.ll_country_layout) }
    private val countryName: TextView by lazy { findViewById(R.id.tv_country_name) }
    private val countryFlag: ImageView by lazy { findViewById(R.id.iv_country_flag) }
    private val fullNameInput: EditText by lazy { findViewById(R.id.et_full_name) }
    private val fullNameError: TextView by lazy { findViewById(R.id.tv_full_name_error) }
    private val fullNameClear: ImageView by lazy { findViewById(R.id.iv_full_name_clear) }
    private val addressInput: EditText by lazy { findViewById(R.id.et_address) }
    private val addressError: TextView by lazy { findViewById(R.id.tv_address_error) }
    private val addressClear: ImageView by lazy { findViewById(R.id.iv_address_clear) }
    private val cityInput: EditText by lazy { findViewById(R.id.et_city) }
    private val cityError: TextView by lazy { findViewById(R.id.tv_city_error) }
    private val cityClear: ImageView by lazy { findViewById(R.id.iv_city_clear) }
    private val provinceInput: EditText by lazy { findViewById(R.id.et_province) }
    private val provinceError: TextView by lazy { findViewById(R.id.tv_province_error) }
    private val provinceClear: ImageView by lazy { findViewById(R.id.iv_province_clear) }
    private val zipInput: EditText by lazy { findViewById(R.id.et_zip) }
    private val zipClear: ImageView by lazy { findViewById(R.id.iv_zip_clear) }
    private val phonePrefix: TextView by lazy { findViewById(R.id.tv_phone_pre) }
    private val mobileInput: EditText by lazy { findViewById(R.id.et_mobile) }
    private val mobileError: TextView by lazy { findViewById(R.id.tv_mobile_error) }
    private val mobileClear: ImageView by lazy { findViewById(R.id.iv_mobile_clear) }
    private val submitButton: TextView by lazy { findViewById(R.id.tv_submit) }

    /**
     * Set from the default country in initView and from each country picker result.
     */
    private var countryCode = ""
    /**
     * Sent as the country field and checked in isMobileInvalid; while it is empty, no minimum
     * mobile length applies.
     */
    private var countryValue = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before initView, whose lazy view lookups need this layout in place.
        setContentView(R.layout.activity_edit_shipping_address)
        initView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // The request code is not checked, so any RESULT_OK result is read as a country choice; a
        // missing extra becomes an empty string.
        if (resultCode == Activity.RESULT_OK) {
            countryName.text = data?.extras?.getString("country") ?: ""
            countryCode = data?.extras?.getString("countrycode") ?: ""
            countryValue = data?.extras?.getString("countrycodevalue") ?: ""

            val flag = data?.extras?.getString("countryFlag")
            // Without a flag URL the old flag image stays on screen.
            if (!flag.isNullOrEmpty()) {
                ImageLoaderHelper.loadBitmap(data?.extras?.getString("countryFlag"),countryFlag)
                countryFlag.visibility = View.VISIBLE
            }

            // Refreshes the phone prefix for the newly chosen country value.
            loadCountryCode(countryValue)
        }
    }

    private fun initView() {
        with(titleName) {
            text = getString(R.string.Edit_Shipping_Address)
        }

        with(backButton) {
            setImageResource(R.drawable.ic_title_back)
            setOnClickListener { finish() }
        }

        with(countryLayout) {
            setOnClickListener {
                // Opens the country picker with request code 0 and the country name now shown on
                // screen, wrapped in a list.
                MICAppCountrySelectActivity.start(this@EditShippingAddressActivity,
                        0, arrayListOf(countryName.text.toString().trim()))
            }
        }

        with(fullNameInput) {
            addTextChangedListener(fullNameClear, fullNameError)
        }

        with(addressInput) {
            addTextChangedListener(addressClear, addressError)
        }

        with(cityInput) {
            addTextChangedListener(cityClear, cityError)
        }

        with(provinceInput) {
            addTextChangedListener(provinceClear, provinceError)
        }

        with(zipInput) {
            // The zip field has no error view and is never checked in validateAndSubmit, so it
            // only gets the clear-button behaviour.
            addTextChangedListener(zipClear, null)
        }

        with(mobileInput) {
            addTextChangedListener(mobileClear, mobileError)
        }

        with(submitButton) {
            setOnClickListener {
                validateAndSubmit()
            }
        }

        // If no country matches the stored key, the country fields stay empty and no prefix is
        // fetched.
        val defaultCountry = CountryManager.findCountryByValue(UserManager.countryKey)

        defaultCountry?.apply {
            countryName.text = name
            countryCode = code ?: ""
            countryValue = value ?: ""
            countryFlag.visibility = View.VISIBLE
            ImageLoaderHelper.loadBitmap(flagUrl, countryFlag)
            loadCountryCode(UserManager.countryKey)
        }

        // The text listeners are already attached at this point.
        fullNameInput.setText(UserManager.fullName)
    }

    private fun validateAndSubmit() {
        // Each check runs even after one fails, so every bad field shows its error at the same
        // time.
        var hasError = false
        if (fullNameInput.text.isNullOrBlank() || !CommonUtil2.isAsciiOnly(fullNameInput.text.toString())) {
            hasError = true
            fullNameError.text = getString(R.string.Please_enter_your_full_name_in_EnglishX)
            fullNameError.visibility = View.VISIBLE
        }

        if (!CommonUtil2.isAsciiOnly(addressInput.text.toString())) {
            hasError = true
            addressError.text = getString(R.string.Please_enter_your_street_address_in_EnglishX)
            addressError.visibility = View.VISIBLE
        }

        // This runs after the ASCII check, so a blank address always ends up with the "enter your
        // street address" message, whatever the ASCII check set first.
        if (addressInput.text.isNullOrBlank()) {
            hasError = true
            addressError.text = getString(R.string.Please_enter_your_street_addressX)
            addressError.visibility = View.VISIBLE
        }

        if (!CommonUtil2.isAsciiOnly(cityInput.text.toString())) {
            hasError = true
            cityError.text = getString(R.string.Please_enter_your_city_in_EnglishX)
            cityError.visibility = View.VISIBLE
        }

        if (cityInput.text.isNullOrBlank()) {
            hasError = true
            cityError.text = getString(R.string.Please_enter_your_cityX)
            cityError.visibility = View.VISIBLE
        }

        if (!CommonUtil2.isAsciiOnly(provinceInput.text.toString())) {
            hasError = true
            provinceError.text = getString(R.string.Please_enter_your_stateXprovince_in_EnglishX)
            provinceError.visibility = View.VISIBLE
        }

        if (provinceInput.text.isNullOrBlank()) {
            hasError = true
            provinceError.text = getString(R.string.Please_enter_your_stateXprovinceX)
            provinceError.visibility = View.VISIBLE
        }

        // Example: countryValue "United_States" with mobile "555123" gives a length of 6, which is
        // under 10, so it is invalid; if the field is blank, the check below replaces the message.
        if (isMobileInvalid(mobileInput.text.toString())) {
            hasError = true
            mobileError.text = getString(R.string.Please_enter_a_valid_mobile_numberX)
            mobileError.visibility = View.VISIBLE
        }

        if (mobileInput.text.isNullOrBlank()) {
            hasError = true
            mobileError.text = getString(R.string.Please_enter_your_mobile_phone_numberX)
            mobileError.visibility = View.VISIBLE
        }

        if (!hasError) {
            // The dialog cannot be cancelled and stays up until one of the two callbacks below
            // dismisses it.
            CommonProgressDialog.getInstance().showMessageNotCancelable(this, getString(R.string.loading))
            // First pass, flag false. A null exchange id is sent as an empty string.
            AdvertApi.submitShippingAddress(false, exchangeId = exchange.id ?: "",
                    fullName = fullNameInput.text.toString(),
                    country = countryValue,
                    street = addressInput.text.toString(),
                    city = cityInput.text.toString(),
                    province = provinceInput.text.toString(),
                    zipCode = zipInput.text.toString(),
                    mobile = mobileInput.text.toString(),
                    callback = object : LambdaCallback<BaseResponse>(
                            null,
                            {
                                CommonProgressDialog.getInstance().dismiss()
                                // saveAddress is passed as the dialog's action, so the second
                                // submission only happens through this dialog.
                                PointsMainActivity.showExchangeTipDialog(this@EditShippingAddressActivity, exchange) { saveAddress() }
                            },
                            { _, msg ->
                                CommonProgressDialog.getInstance().dismiss()
                                // On failure the entered fields are kept, so the user can change
                                // them and submit again.
                                ToastUtil.showCenteredText(this@EditShippingAddressActivity, msg)
                            }) {})
        }
    }

    @SuppressLint("SetTextI18n")
    private fun loadCountryCode(value: String) {
        AdvertApi.fetchCountryCode(value, object : LambdaCallback<CountryCodeRsp>(
                null,
                {
                    // The reply may come after the screen has started finishing; the prefix view
                    // is only updated while it has not.
                    if (!isFinishing) {
                        // Example: a content of 1 shows "+1".
                        phonePrefix.text = "+${it.content}"
                    }
                },
                { _, msg ->
                    ToastUtil.showText(this@EditShippingAddressActivity, msg)
                }) {})
    }

    // A minimum length is only enforced for the US and the special regions.
    private fun isMobileInvalid(mobile: String): Boolean {
        // Example: "Macao_China" with mobile "12345" gives a length of 5, under 7, so it is
        // invalid; for any other value, including an empty one, this returns false.
        return if (countryValue == UNITED_STATES)
            mobile.length < 10
        else if (SPECIAL_COUNTRIES.contains(countryValue))
            mobile.length < 7
        else false
    }

    // Called after the exchange dialog is confirmed.
    private fun saveAddress() {
        // Second pass, flag true. It reads the fields again at call time and shows no progress
        // dialog.
        AdvertApi.submitShippingAddress(true, exchangeId = exchange.id ?: "",
                fullName = fullNameInput.text.toString(),
                country = countryValue,
                street = addressInput.text.toString(),
                city = cityInput.text.toString(),
                province = provinceInput.text.toString(),
                zipCode = zipInput.text.toString(),
                mobile = mobileInput.text.toString(),
                callback = object : LambdaCallback<BaseResponse>(
                        null,
                        {
                            ToastUtil.showCenteredResource(this@EditShippingAddressActivity, R.string.Exchange_SuccessfullyX)
                            // The screen closes only on success; on failure it stays open with a
                            // toast.
                            finish()
                        },
                        { _, msg ->
                            ToastUtil.showCenteredText(this@EditShippingAddressActivity, msg)
                        }) {})
    }

    /**
     * Overloads the platform addTextChangedListener with a clear button and an optional error
     * view. A text change shows the clear button whenever the text is not blank, whatever the
     * focus. A focus change shows it only while the field is focused and not blank. Blank text or
     * gaining focus hides the error, so a message from validateAndSubmit goes away once the user
     * returns to the field.
     */
    private fun EditText.addTextChangedListener(clear: ImageView, error: TextView? = null) {
        addTextChangedListener(TextChangeListener({
            clear.visibility = if (this.text.isBlank()) View.GONE else View.VISIBLE
            if (this.text.isBlank()) error?.visibility = View.GONE
        }))

        setOnFocusChangeListener { _, hasFocus ->
            clear.visibility = if (this.text.isBlank() || !hasFocus) View.GONE else View.VISIBLE
            if (hasFocus) error?.visibility = View.GONE
        }

        clear.setOnClickListener {
            // Setting empty text fires the watcher above, which then hides the clear button and
            // the error.
            this.setText("")
        }
    }
}
