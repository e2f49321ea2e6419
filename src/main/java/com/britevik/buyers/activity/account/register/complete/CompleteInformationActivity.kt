/*
 * Collects a buyer's business types, annual purchase volume and purchase frequency, sends them to
 * the server, then moves on to another screen. onCreate wires the views and fills the three
 * selections from BusinessInfoDatasManager. Touching a field opens SelectListActivity, and its
 * result comes back through onActivityResult, which replaces the matching selection and label.
 * Submit validates all three fields, posts them through AccountRequestCenter.editCompanyInfo,
 * copies them into UserManager's company info on success, and then opens either the certificate
 * upload screen or the home screen's account tab.
 */
package com.britevik.buyers.activity.account.register.complete

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.prirator.britevik.httpclient.callback.LambdaCallback
import com.prirator.britevik.httpclient.model.BaseResponse
import com.britevik.buyers.activity.account.R
import com.britevik.buyers.activity.account.http.AccountRequestCenter
import com.britevik.buyers.activity.account.register.BusinessInfoDatasManager
import com.britevik.buyers.activity.account.register.select.SelectListActivity
import com.britevik.components.manager.UserManager
import com.britevik.components.module.user.SelectItem
import com.britevik.components.utils.HomeBottomNavigationType
import com.britevik.widget.common.activity.BaseCompatActivity
import com.britevik.widget.dialog.CommonProgressDialog
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import router.Router
import tracking.ClickTracker
import app.util2.ToastUtil

@NBSInstrumented
class CompleteInformationActivity : BaseCompatActivity() {

    /**
     * Views are looked up lazily on first use, so none of them may be touched before
     * setContentView runs in onCreate.
     */
    private val backButton: ImageView by lazy {
        findViewById(R.id.common_title_back_button)
    }
    private val businessTypeView: TextView by lazy {
        findViewById(R.id.tv_business_type)
    }
    private val businessTypeErrorView: TextView by lazy {
        findViewById(R.id.tv_business_type_error)
    }
    private val purchaseVolumeView: TextView by lazy {
        findViewById(R.id.tv_purchase_volume)
    }
    private val purchaseVolumeErrorView: TextView by lazy {
        findViewById(R.id.tv_purchase_volume_error)
    }
    private val purchasingFrequencyView: TextView by lazy {
        findViewById(R.id.tv_purchasing_frequency)
    }
    private val purchasingFrequencyErrorView: TextView by lazy {
        findViewById(R.id.tv_purchasing_frequency_error)
    }
    private val submitView: TextView by lazy {
        findViewById(R.id.tv_submit)
    }

    /**
     * Business types allow several choices. The list starts empty and is either appended to by
     * loadSavedSelections or replaced whole by a picker result. The two single-choice fields below
     * stay null until a choice is made, and the null check is exactly what their validation tests.
     */
    private var selectedBusinessTypes: ArrayList<SelectItem> = ArrayList()
    private var selectedAnnualPurchase: SelectItem? = null
    private var selectedPurchaseFrequency: SelectItem? = null

    private fun initView() {
        backButton.setOnClickListener { view ->
            NBSActionInstrumentation.onClickEventEnter(view)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            ClickTracker.trackClick(view)
            // The back button does not simply finish. It routes to the home screen with the
            // account tab selected and then closes this screen.
            Router.getInstance().buildRouteMeta("HomeActivity")
                    .withParam("targetBottomNavType", HomeBottomNavigationType.MY_ACCOUNT.toString())
                    .navigate(this)
            this@CompleteInformationActivity.finish()
            NBSActionInstrumentation.onClickEventExit()
        }

        businessTypeView.setOnTouchListener { _, event ->
            businessTypeView.requestFocus()
            // The listener returns true, so it consumes every touch event. Only ACTION_UP opens
            // the picker, so one press and release launches it once. The current selection is
            // passed in so the picker can start from it.
            if (event.action == MotionEvent.ACTION_UP) {
                SelectListActivity.startBusinessType(this, selectedBusinessTypes)
            }
            return@setOnTouchListener true
        }
        purchaseVolumeView.setOnTouchListener { _, event ->
            businessTypeView.requestFocus()
            if (event.action == MotionEvent.ACTION_UP) {
                SelectListActivity.startAnnualVolume(this, selectedAnnualPurchase)
            }
            return@setOnTouchListener true
        }
        purchasingFrequencyView.setOnTouchListener { _, event ->
            businessTypeView.requestFocus()
            if (event.action == MotionEvent.ACTION_UP) {
                SelectListActivity.startPurchaseFrequency(this, selectedPurchaseFrequency)
            }
            return@setOnTouchListener true
        }

        // Each click is reported to the tracking helpers before and after the validation and
        // submit step.
        submitView.setOnClickListener { view ->
            NBSActionInstrumentation.onClickEventEnter(view)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            ClickTracker.trackClick(view)
            checkAndSubmit()
            NBSActionInstrumentation.onClickEventExit()
        }
    }

    private fun checkAndSubmit() {
        purchaseVolumeView.requestFocus()
        // All three checks run and are stored before the combined test, so every invalid field
        // shows its own error at once. Chaining them with || inside the if would stop at the first
        // failure and leave the later fields unmarked.
        val checkBusinessType = checkBusinessType()
        val checkAnnualPurchase = checkAnnualPurchase()
        val checkPurchaseFrequency = checkPurchaseFrequency()
        if (!checkBusinessType || !checkAnnualPurchase || !checkPurchaseFrequency) return

        //提交
        CommonProgressDialog.getInstance().showMessage(this, getString(R.string.loading))
        val params: HashMap<String, String> = HashMap()
        // Keys are joined with bare commas; for example, keys a and b give "a,b". An empty list
        // cannot reach this line, because checkBusinessType already rejected it.
        params["businessTypes"] = selectedBusinessTypes.joinToString(",") { it.key }
        // Validation has already ruled out null here, so the elvis fallbacks only keep every map
        // value a non-null String.
        params["purchaseFrequency"] = selectedPurchaseFrequency?.key ?: ""
        params["annualPurchase"] = selectedAnnualPurchase?.key ?: ""
        // The free-text business type comes from the first selected item whose otherValue is not
        // blank. If no item has one, an empty string is sent.
        params["businessTypeText"] = selectedBusinessTypes.find { it.otherValue.isNotBlank() }?.otherValue ?: ""
        // On success the dialog is closed and the same values are written into UserManager's
        // cached company info, so other screens see them without refetching. If that info is null,
        // the safe calls skip every write.
        AccountRequestCenter.editCompanyInfo(params, object : LambdaCallback<BaseResponse>(null, {
            CommonProgressDialog.getInstance().dismiss()
            UserManager.getCompanyInfo()?.businessTypes = ArrayList(selectedBusinessTypes.map { it.key })
            UserManager.getCompanyInfo()?.annualPurchase = selectedAnnualPurchase?.key
            UserManager.getCompanyInfo()?.purchaseFrequency = selectedPurchaseFrequency?.key
            UserManager.getCompanyInfo()?.businessTypeText = selectedBusinessTypes.find { it.otherValue.isNotBlank() }?.otherValue ?: ""

            // If the chosen annual volume counts as special and no certificate URL is stored, the
            // upload screen opens and this screen stays on the back stack. Otherwise the app
            // routes to the account tab and this screen finishes.
            if (SelectListActivity.isSpecialKey(selectedAnnualPurchase?.key) && UserManager.getCertificateUrl().isBlank()) {
                startActivity(Intent(this@CompleteInformationActivity, UploadCertificateActivity::class.java))
            } else {
                //跳转至首页-我的
                Router.getInstance().buildRouteMeta("HomeActivity")
                        .withParam("targetBottomNavType", HomeBottomNavigationType.MY_ACCOUNT.toString())
                        .navigate(this@CompleteInformationActivity)
                this@CompleteInformationActivity.finish() //直接结束掉页面
            }
        }, { _, errorMessage ->
            CommonProgressDialog.getInstance().dismiss()
            ToastUtil.showText(this@CompleteInformationActivity, errorMessage)
        }) {})
    }

    /**
     * An empty list marks the field with the error background and shows the message. Any other
     * case restores the normal background and hides the message. The returned value is true only
     * when the field is valid.
     */
    private fun checkBusinessType(): Boolean {
        val errorText = if (selectedBusinessTypes.isEmpty()) {
            getString(R.string.Please_select_your_business_typeX)
        } else {
            ""
        }
        if (errorText.isNotEmpty()) {
            businessTypeView.setBackgroundResource(R.drawable.bg_register_input_error)
            businessTypeErrorView.visibility = View.VISIBLE
            businessTypeErrorView.text = errorText
            return false
        } else {
            businessTypeView.setBackgroundResource(R.drawable.bg_register_input)
            businessTypeErrorView.visibility = View.GONE
            return true
        }
    }

    /**
     * Follows the same pattern for annual purchase, where null means no choice has been made yet.
     */
    private fun checkAnnualPurchase(): Boolean {
        val errorText = if (selectedAnnualPurchase == null) {
            getString(R.string.Please_select_your_annual_purchase_volumeX)
        } else {
            ""
        }
        if (errorText.isNotEmpty()) {
            purchaseVolumeView.setBackgroundResource(R.drawable.bg_register_input_error)
            purchaseVolumeErrorView.visibility = View.VISIBLE
            purchaseVolumeErrorView.text = errorText
            return false
        } else {
            purchaseVolumeView.setBackgroundResource(R.drawable.bg_register_input)
            purchaseVolumeErrorView.visibility = View.GONE
            return true
        }
    }

    /**
     * Follows the same pattern for purchase frequency, where null means no choice has been made
     * yet.
     */
    private fun checkPurchaseFrequency(): Boolean {
        val errorText = if (selectedPurchaseFrequency == null) {
            getString(R.string.Please_select_your_purchasing_frequencyX)
        } else {
            ""
        }
        if (errorText.isNotEmpty()) {
            purchasingFrequencyView.setBackgroundResource(R.drawable.bg_register_input_error)
            purchasingFrequencyErrorView.visibility = View.VISIBLE
            purchasingFrequencyErrorView.text = errorText
            return false
        } else {
            purchasingFrequencyView.setBackgroundResource(R.drawable.bg_register_input)
            purchasingFrequencyErrorView.visibility = View.GONE
            return true
        }
    }

    /**
     * Restores earlier choices held by BusinessInfoDatasManager. Business types are appended to
     * the current list, while each single-choice field takes the first saved item, or null if none
     * is saved. Each label falls back to the generic please-select text when the saved text is
     * blank.
     */
    private fun loadSavedSelections() {
        // Restore saved selections
        selectedBusinessTypes.addAll(BusinessInfoDatasManager.selectedBusinessTypes)
        businessTypeView.text = BusinessInfoDatasManager.selectedBusinessTypeText
        if (businessTypeView.text.isBlank()) {
            businessTypeView.text = getString(R.string.Please_select)
        }

        selectedPurchaseFrequency = BusinessInfoDatasManager.selectedPurchaseFrequencies.firstOrNull()
        purchasingFrequencyView.text = BusinessInfoDatasManager.selectedPurchaseFrequencyText
        if (purchasingFrequencyView.text.isBlank()) {
            purchasingFrequencyView.text = getString(R.string.Please_select)
        }

        selectedAnnualPurchase = BusinessInfoDatasManager.selectedAnnualPurchaseItems.firstOrNull()
        purchaseVolumeView.text = BusinessInfoDatasManager.selectedAnnualPurchaseText
        if (purchaseVolumeView.text.isBlank()) {
            purchaseVolumeView.text = getString(R.string.Please_select)
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Touch events are reported to the gesture instrumentation before the normal dispatch
        // decides the result.
        NBSGestureInstrument.dispatchTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result counts only when it is RESULT_OK and carries data, so a cancelled picker leaves
        // every selection untouched. The request code chooses which field the "selected" list
        // updates.
        if (resultCode == Activity.RESULT_OK && data != null) {
            when (requestCode) {
                111 -> {
                    // Code 111 replaces the whole business-type list, and a missing extra becomes
                    // an empty list. An empty result resets the label but leaves any visible error
                    // as it was.
                    selectedBusinessTypes = data.getParcelableArrayListExtra("selected")
                            ?: ArrayList<SelectItem>()
                    if (selectedBusinessTypes.isEmpty()) {
                        businessTypeView.text = getString(R.string.Please_select)
                    } else {
                        // Labels join item values with a comma and a space; for example, values X
                        // and Y show as "X, Y".
                        businessTypeView.text = selectedBusinessTypes.joinToString(", ") { it.value }
                        businessTypeErrorView.visibility = View.GONE
                    }
                }

                112 -> {
                    val selectedList = data.getParcelableArrayListExtra<SelectItem>("selected") ?: ArrayList()
                    // An empty result keeps the previous volume choice, but the error is hidden
                    // either way. If no choice exists, the next submit shows the error again.
                    if (selectedList.isNotEmpty()) {
                        selectedAnnualPurchase = selectedList[0]
                        purchaseVolumeView.text = selectedAnnualPurchase?.value
                    }
                    purchaseVolumeErrorView.visibility = View.GONE
                }

                113 -> {
                    val selectedList = data.getParcelableArrayListExtra<SelectItem>("selected") ?: ArrayList()
                    // Frequency follows the same rule: an empty result keeps the old choice and
                    // still hides the error.
                    if (selectedList.isNotEmpty()) {
                        selectedPurchaseFrequency = selectedList[0]
                        purchasingFrequencyView.text = selectedPurchaseFrequency?.value
                    }
                    purchasingFrequencyErrorView.visibility = View.GONE
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSAppInstrumentation.activityCreateBeginIns(this)
        super.onCreate(savedInstanceState)
        // The layout is set before either helper runs, because both of them reach the lazily found
        // views.
        setContentView(R.layout.activity_complete_information)

        this.initView()
        this.loadSavedSelections()
        NBSAppInstrumentation.activityCreateEndIns()
    }

    /**
     * This override and the lifecycle overrides below add no behaviour of their own. They only
     * bracket the default calls with instrumentation hooks.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode)
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSAppInstrumentation.activityStop(this)
        super.onStop()
    }
}
