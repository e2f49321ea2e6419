/*
 * Holds the options and choices for the three company profile lists: business types, annual
 * purchase and purchase frequency. Each option list comes from the logged-in user's company info,
 * or from the copies that loadBusinessInfo fills when nobody is logged in. The selected values are
 * stored as item keys: a comma-joined string for two lists and a list of keys for business types.
 * The selected* getters match those keys against the option lists to get items and display text.
 * The update methods show a blocking progress dialog, send the new keys to the server and copy
 * them into the company info on success.
 */
package com.britevik.buyers.activity.account.register

import android.content.Context
import app.util2.ToastUtil
import com.prirator.britevik.httpclient.callback.LambdaCallback
import com.britevik.buyers.activity.account.R
import com.britevik.buyers.activity.account.http.AccountRequestCenter
import com.britevik.buyers.activity.account.module.BusinessInfoRsp
import com.britevik.buyers.activity.account.module.CertificateRsp
import com.prirator.britevik.httpclient.model.BaseResponse
import com.britevik.components.manager.UserManager
import com.britevik.components.module.user.SelectItem
import com.britevik.widget.dialog.CommonProgressDialog

// Logged-in users read the lists from their company info, others from the locally loaded ones.
object BusinessInfoDatasManager {
    /**
     * Comma-joined keys of the chosen frequencies, used only while nobody is logged in.
     */
    var purchaseFrequency: String = ""
    var purchaseFrequencyItems = mutableListOf<SelectItem>()
        get() {
            return if (!UserManager.isNotLoggedIn) {
                UserManager.companyInfo?.purchaseFrequencyList ?: mutableListOf()
            } else field
        }

    /**
     * Comma-joined keys of the chosen annual purchase options, used only while nobody is logged
     * in.
     */
    var annualPurchase: String = ""
    var annualPurchaseItems = mutableListOf<SelectItem>()
        get() {
            return if (!UserManager.isNotLoggedIn) {
                UserManager.companyInfo?.annualPurchaseList ?: mutableListOf()
            } else field
        }

    @JvmStatic
    val selectedAnnualPurchaseText: String
        get() = selectedAnnualPurchaseItems.joinToString(", ") { it.value }

    /**
     * The keys come from the local field when logged out and from the company info otherwise, so
     * the same getter serves registration and profile editing.
     */
    @JvmStatic
    val selectedAnnualPurchaseItems: List<SelectItem>
        get() {
            val annualPurchase =
                if (UserManager.isNotLoggedIn) annualPurchase else (UserManager.companyInfo?.annualPurchase
                    ?: "")
            // Keeps each option whose key occurs as text inside the stored string. A missing
            // company info gives "", which selects nothing.
            return annualPurchaseItems.filter { annualPurchase.contains(it.key) }
        }

    @JvmStatic
    val selectedPurchaseFrequencyText: String
        get() = selectedPurchaseFrequencies.joinToString(", ") { it.value }

    @JvmStatic
    val selectedPurchaseFrequencies: List<SelectItem>
        get() {
            val purchaseFrequency =
                if (UserManager.isNotLoggedIn) purchaseFrequency else UserManager.companyInfo?.purchaseFrequency
                    ?: ""
            return purchaseFrequencyItems.filter { purchaseFrequency.contains(it.key) }
        }

    /**
     * Keys of the chosen business types, and the free text that goes with them, for the logged-out
     * case.
     */
    var businessTypes = mutableListOf<String>()
    var businessTypeText = ""
    var businessTypeItems = mutableListOf<SelectItem>()
        get() {
            return if (!UserManager.isNotLoggedIn) {
                UserManager.companyInfo?.businessTypeList ?: mutableListOf()
            } else field
        }

    @JvmStatic
    val selectedBusinessTypeText: String
        get() = selectedBusinessTypes.joinToString(", ") { it.value }

    @JvmStatic
    val selectedBusinessTypes: List<SelectItem>
        get() {
            val businessTypes =
                if (UserManager.isNotLoggedIn) businessTypes else UserManager.companyInfo?.businessTypes
                    ?: arrayListOf()
            val businessTypeText =
                if (UserManager.isNotLoggedIn) businessTypeText else UserManager.companyInfo?.businessTypeText
                    ?: ""
            // This filter also writes to the matched items, so reading the property changes the
            // shared SelectItem objects.
            return businessTypeItems.filter {
                val res = businessTypes.contains(it.key)
                // The item with key "8" carries the free-text business type
                if (res && it.key.equals("8", true)) {
                    it.otherValue = businessTypeText
                }
                res
            }
        }

    /**
     * Calls after once the request ends, whether it succeeds or fails, so callers can go on either
     * way.
     */
    fun loadBusinessInfo(after: (() -> Unit)? = null) {

        AccountRequestCenter.registerBusiness(
            object : LambdaCallback<BusinessInfoRsp>(null, successListener = {
                it.content?.let {
                    // These reads go through the getters, so when logged in they clear and refill
                    // the company info's list (or a new empty list when it is null), not the
                    // backing field.
                    annualPurchaseItems.clear()
                    annualPurchaseItems.addAll(it.annualPurchaseList)

                    purchaseFrequencyItems.clear()
                    purchaseFrequencyItems.addAll(it.purchaseFrequencyList)

                    businessTypeItems.clear()
                    businessTypeItems.addAll(it.businessTypeList)

                    // The user's earlier choices are restored with the options, so the selected*
                    // getters can match them straight away.
                    purchaseFrequency = it.purchaseFrequency
                    annualPurchase = it.annualPurchase
                    businessTypeText = it.businessTypeText
                    businessTypes.clear()
                    businessTypes.addAll(it.businessTypes)
                }

                after?.invoke()
            },
                failListener = { _, _ -> after?.invoke() }) {}
        )
    }

    /**
     * context may be null, so the loading text and toast can be missing. The new certificate URL
     * is stored in the company info before successAction runs.
     */
    @JvmStatic
    fun loadCertificate(context: Context?, path: String, successAction: () -> Unit) {
        // The dialog can't be cancelled, so both callbacks must dismiss it.
        CommonProgressDialog.getInstance()
            .showMessageNotCancelable(context, context?.getString(R.string.loading))
        AccountRequestCenter.uploadCertificate(object : LambdaCallback<CertificateRsp>(null, successListener = {
            CommonProgressDialog.getInstance().dismiss()
            UserManager.companyInfo?.certificateUrl = it.content?.certificateUrl
            successAction()
        },
            failListener = { _, s ->
                CommonProgressDialog.getInstance().dismiss()
                ToastUtil.showText(context, s)
            }) {}, path)
    }

    /**
     * Sends the chosen keys joined by commas. For example, items with keys "A" and "B" send "A,B".
     */
    @JvmStatic
    fun updateAnnualPurchase(
        context: Context,
        types: List<SelectItem>,
        successAction: () -> Unit,
    ) {
        CommonProgressDialog.getInstance().showMessageNotCancelable(
            context, context.getString(R.string.loading)
        )
        // The server gets only the changed field, under the same name that the company info uses.
        val map = hashMapOf<String, String>()
        map["annualPurchase"] = types.joinToString(",") { it.key }
        AccountRequestCenter.editCompanyInfo(map, object : LambdaCallback<BaseResponse>(null, successListener = {
            CommonProgressDialog.getInstance().dismiss()
            UserManager.companyInfo?.annualPurchase = types.joinToString(",") { it.key }
            successAction()
        },
            failListener = { _, s ->
                CommonProgressDialog.getInstance().dismiss()
                ToastUtil.showText(context, s)
            }) {})
    }

    /**
     * Sends both the business type keys and the free text. Items with keys "A" and "B", where only
     * B has otherValue "retail", send "A,B" and "retail".
     */
    @JvmStatic
    fun updateBusinessTypes(
        context: Context,
        types: List<SelectItem>,
        successAction: () -> Unit,
    ) {
        CommonProgressDialog.getInstance().showMessageNotCancelable(
            context, context.getString(R.string.loading)
        )
        val map = hashMapOf<String, String>()
        map["businessTypes"] = types.joinToString(",") { it.key }
        // Takes the first item whose free text is not blank. If no item has any, an empty string
        // is sent, which clears the text.
        val otherValue =
            types.firstOrNull { it.otherValue.isNotBlank() }?.otherValue ?: ""
        map["businessTypeText"] = otherValue
        AccountRequestCenter.editCompanyInfo(map, object : LambdaCallback<BaseResponse>(null, successListener = {
            CommonProgressDialog.getInstance().dismiss()
            UserManager.companyInfo?.businessTypes = types.map { it.key }
            UserManager.companyInfo?.businessTypeText =
                types.firstOrNull { it.otherValue.isNotBlank() }?.otherValue ?: ""
            successAction()
        },
            failListener = { _, s ->
                CommonProgressDialog.getInstance().dismiss()
                ToastUtil.showText(context, s)
            }) {})
    }

    /**
     * Works the same way as updateAnnualPurchase, but for the purchase frequency field.
     */
    @JvmStatic
    fun updatePurchaseFrequency(
        context: Context,
        types: List<SelectItem>,
        successAction: () -> Unit,
    ) {
        CommonProgressDialog.getInstance().showMessageNotCancelable(
            context, context.getString(R.string.loading)
        )
        val map = hashMapOf<String, String>()
        // On failure the company info stays as it was, and the server's message is shown as a
        // toast.
        map["purchaseFrequency"] = types.joinToString(",") { it.key }
        AccountRequestCenter.editCompanyInfo(map, object : LambdaCallback<BaseResponse>(null, successListener = {
            CommonProgressDialog.getInstance().dismiss()
            UserManager.companyInfo?.purchaseFrequency = types.joinToString(",") { it.key }
            successAction()
        },
            failListener = { _, s ->
                CommonProgressDialog.getInstance().dismiss()
                ToastUtil.showText(context, s)
            }) {})
    }

}
