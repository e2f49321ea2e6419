/*
 * Loads all business types, marks the ones the user saved before, and submits the user's final
 * choice to the server. The presenter keeps one working list of selected items. loadData seeds it
 * from the saved options, saveItem adds or removes items as the view reports toggles, and
 * saveBusinessTypes checks it and sends it. On success, saveBusinessTypes writes the same values
 * into the cached company info and stores the user. If loadData has not run first, the working
 * list starts empty.
 */
package com.britevik.buyers.person.member.edit.businesstype

import com.prirator.frame.common.manager.ActivityStackManager
import com.prirator.britevik.httpclient.callback.LambdaCallback
import com.prirator.britevik.httpclient.model.BaseResponse
import com.britevik.buyers.person.R
import com.britevik.buyers.person.http.PersonRequestCenter
import com.britevik.components.manager.UserManager
import com.britevik.components.module.user.SelectItem
import com.britevik.components.utils.CommonUtil2
import com.britevik.widget.common.manager.ComponentsExpandManager
import app.myaccount.AccountExpand

class EditBusinessTypePresenter : BusinessTypeContract.BusinessTypePresenter() {

    private var selectedTypes = mutableListOf<SelectItem>()

    override fun loadData() {
        selectedTypes = ComponentsExpandManager.findExpandListener(AccountExpand::class.java).getSelectOptions().toMutableList()

        val allTypes = ComponentsExpandManager.findExpandListener(AccountExpand::class.java).getSelectItems(12)

        // Restore selection state and extra text from the saved business types
        if (selectedTypes.isNotEmpty()) {
            // This runs only when saved types exist. Each item is cleared first, so only keys
            // found in the saved list end up selected. Unmatched items keep whatever otherValue
            // they arrived with.
            allTypes.forEach { item ->
                item.selected = false
                if (selectedTypes.any { it.key == item.key }) {
                    item.selected = true
                    // A matched item takes the saved free text, or an empty string when the saved
                    // entry has none.
                    item.otherValue = selectedTypes.find { it.key == item.key }?.otherValue ?: ""
                }
            }
        }
        (mvpView as? BusinessTypeContract.BusinessTypeView)?.showBusinessTypes(allTypes)
    }

    override fun saveItem(item: SelectItem) {
        if (item.selected) {
            selectedTypes.add(item)
        } else {
            // Removal compares value, while loading and submission compare key. Every entry with
            // an equal value is dropped.
            selectedTypes = selectedTypes.filter { it.value != item.value }.toMutableList()
        }
    }

    override fun saveBusinessTypes() {
        if (selectedTypes.isEmpty()) {
            (mvpView as? BusinessTypeContract.BusinessTypeView)?.showToast(ActivityStackManager.top()?.getString(R.string.Please_select_your_business_typeX))
            return
        }

        // The free-text business type must be entered in English
        val otherValue = selectedTypes.firstOrNull { !it.otherValue.isNullOrBlank() }?.otherValue
        // Only the first non-blank free text is checked. Submission stops when
        // CommonUtil2.isAsciiOnly returns false for it.
        if (!otherValue.isNullOrEmpty() && !CommonUtil2.isAsciiOnly(otherValue)) {
            (mvpView as? BusinessTypeContract.BusinessTypeView)?.showToast(ActivityStackManager.top()?.getString(R.string.Please_enter_in_EnglishX))
            return
        }

        (mvpView as? BusinessTypeContract.BusinessTypeView)?.showLoading(true)
        val submitParams = HashMap<String, String>()
        // Keys are joined in selection order; for example, keys 3 and 7 become "3,7".
        submitParams["businessTypes"] = selectedTypes.joinToString(",") {
            it.key
        }
        // This uses the same first-non-blank rule as the check above, and sends an empty string
        // when no item has text.
        submitParams["businessTypeText"] = selectedTypes.firstOrNull { !it.otherValue.isNullOrBlank() }?.otherValue ?: ""
        PersonRequestCenter.editCompanyInfo(submitParams, object : LambdaCallback<BaseResponse>(this@EditBusinessTypePresenter,
                successListener = {
                    (mvpView as? BusinessTypeContract.BusinessTypeView)?.showLoading(false)
                    UserManager.getCompanyInfo()?.apply {
                        // The cache changes only after the server accepts the change, using the
                        // list as it stands at that moment. If no company info is cached, nothing
                        // is stored.
                        businessTypes = selectedTypes.map {
                            it.key
                        }
                        businessTypeText = selectedTypes.firstOrNull { !it.otherValue.isNullOrBlank() }?.otherValue ?: ""
                        UserManager.saveUserToStorage(UserManager.getCurrentUser())
                    }
                    (mvpView as? BusinessTypeContract.BusinessTypeView)?.finishWithResult()
                },
                failListener = { _, msg ->
                    (mvpView as? BusinessTypeContract.BusinessTypeView)?.showLoading(false)
                    (mvpView as? BusinessTypeContract.BusinessTypeView)?.showToast(msg)
                }
        ) {})

    }
}
