/*
 * Drives the questionnaire screens: it checks the optional email entry, fills whichever
 * questionnaire fragment is attached with its option lists and saved answers, and submits the
 * answers. Callers set selectedResponse beforehand. Both screen filling and submitting read it,
 * and a questionnaireId in it turns a submit into an update. A successful create or update caches
 * the email when the source mode is "2" and refetches the compare count.
 */
package com.britevik.buyers.activity.account.questionnaire

import android.text.TextUtils
import android.view.View
import com.prirator.frame.common.manager.FMFSharedPreferenceManager
import com.prirator.britevik.httpclient.callback.DefaultCallback
import com.prirator.britevik.httpclient.callback.PresenterCallback
import com.prirator.britevik.httpclient.model.BaseResponse
import com.britevik.buyers.activity.account.R
import com.britevik.buyers.activity.account.questionnaire.QuestionnaireContract.QuestionnaireSubmitPresenter
import com.britevik.buyers.activity.http.AdvertApi
import com.britevik.buyers.activity.module.Questionnaire
import com.britevik.buyers.activity.module.QuestionnaireSelectedResponse
import com.britevik.components.http.ComponentsRequestCenter
import com.britevik.components.manager.UserManager
import com.britevik.components.module.user.BaseConfigResponse
import com.britevik.components.utils.CommonUtil2
import com.britevik.components.utils.CompareProductManager
import com.britevik.components.utils.ComponentsUtils

class QuestionnairePresenter : QuestionnaireSubmitPresenter() {

    /**
     * Saved answers from the server. When this is null, fragments receive null selections and
     * submitQuestionnaire creates a new questionnaire.
     */
    var selectedResponse: QuestionnaireSelectedResponse? = null

    /**
     * A null or empty value returns true, so the email is optional. Otherwise the mail address
     * fragment's error tip is shown or hidden, and true is returned only when every check passes.
     */
    override fun validateValue(value: String?): Boolean {
        if (value != null && !TextUtils.isEmpty(value)) {
            val length = value.length
            // The checks run in order. A 101-character value gets the length error even if it is
            // also not a valid email. A 20-character value containing a space gets the
            // invalid-email error.
            if (length > 100) {
                (mvpView as? QuestionnaireMailAddressFragment)?.setErrorTipVisibility(View.VISIBLE, R.string.Only_support_100_charactersX)

            } else if (value.contains(" ") || !CommonUtil2.isValidEmail(value)) {
                (mvpView as? QuestionnaireMailAddressFragment)?.setErrorTipVisibility(View.VISIBLE, com.britevik.buyers.activity.R.string.Please_enter_a_valid_email_addressX)
            } else {
                (mvpView as? QuestionnaireMailAddressFragment)?.setErrorTipVisibility(View.GONE, 0)
                return true
            }
            return false
        }
        return true
    }

    override fun saveSelectedReasons(multipleChoiceList: ArrayList<Questionnaire>?,
                                     personalUseList: ArrayList<Questionnaire>?,
                                     list: ArrayList<Questionnaire>?,
                                     questionnaireSourceTypeList: ArrayList<Questionnaire>?) {
        // Branches on the concrete fragment type, and a view of any other type gets nothing. Each
        // branch shows its own option list only when that list is non-empty, then always passes
        // the saved reasons and category codes.
        val view = mvpView

        when (view) {
            is QuestionnaireSourceReasonFragment -> {
                if (CommonUtil2.isNonEmptyList(multipleChoiceList)) {
                    (mvpView as? QuestionnaireContract.SourceReasonView)?.showMultipleChoiceList(multipleChoiceList!!)
                }

                if (CommonUtil2.isNonEmptyList(personalUseList)) {
                    (mvpView as? QuestionnaireContract.SourceReasonView)?.showPersonalUseList(personalUseList!!)
                }

                (mvpView as? QuestionnaireSourceReasonFragment)?.showSelectedReasons(selectedResponse?.content?.sourcingReasons, selectedResponse?.content?.categoryCodes)
            }

            is QuestionnaireSourceReasonBFragment -> {
                if (CommonUtil2.isNonEmptyList(list)) {
                    (mvpView as? QuestionnaireContract.CategoryListView)?.showCategories(list!!)
                }

                (mvpView as? QuestionnaireSourceReasonBFragment)?.showSelectedReasons(selectedResponse?.content?.sourcingReasons, selectedResponse?.content?.categoryCodes)
            }

            is QuestionnaireSourceTypeFragment -> {
                if (CommonUtil2.isNonEmptyList(questionnaireSourceTypeList)) {
                    (mvpView as? QuestionnaireContract.InterestCategoryView)?.showInterestCategories(questionnaireSourceTypeList!!)
                }

                (mvpView as? QuestionnaireSourceTypeFragment)?.showSelectedReasons(selectedResponse?.content?.sourcingReasons, selectedResponse?.content?.categoryCodes)
            }
        }
    }

    /**
     * questionnaireId 没有数据调 CreateQuestionnaire
     */
    override fun submitQuestionnaire(reasons: String,
                                     industries: String,
                                     sourceMode: String, mailAddress: String?) {

        // A known id goes to updateQuestionnaire and skips the create call. With no saved
        // response, or no id in it, the create call runs.
        val questionnaireId = selectedResponse?.content?.questionnaireId

        if (questionnaireId != null) {
            updateQuestionnaire(questionnaireId, reasons, industries, sourceMode, mailAddress)
            return
        }

        AdvertApi.createQuestionnaire(reasons,
                industries, sourceMode, mailAddress, object : DefaultCallback<BaseResponse>() {
            // On success, the source mode is stored as the questionnaire type and the compare
            // count is refetched. This callback adds no failure handling of its own.
            override fun onMicSuccess(rspObj: BaseResponse) {
                cacheVisitorEmail(sourceMode, mailAddress)
                ComponentsUtils.saveQuestionnaireType(sourceMode)
                CompareProductManager.fetchCompareCount()
            }
        })
    }

    override fun updateQuestionnaire(questionnaireId: String, sourcingReasons: String,
                                     interestCatecodes: String, type: String, email: String?) {
        // The type is not sent to the server; it only decides whether the email is cached. This
        // callback is built with this presenter.
        AdvertApi.updateQuestionnaire(questionnaireId, sourcingReasons, interestCatecodes, email, object : PresenterCallback<BaseResponse>(this) {
            override fun handleSuccess(obj: BaseResponse) {
                cacheVisitorEmail(type, email)
                CompareProductManager.fetchCompareCount()
                // After an update, the configuration is refetched and stored in UserManager only
                // when its content is non-null.
                ComponentsRequestCenter.getConfigures(object : DefaultCallback<BaseConfigResponse>() {
                    override fun onMicSuccess(rspObj: BaseConfigResponse) {
                        if (rspObj.content != null)
                            UserManager.setConfig(rspObj.content!!)
                    }
                })
            }
        })
    }

    /**
     * 缓存 email
     */
    private fun cacheVisitorEmail(type: String, email: String?) {
        // Only source mode "2" with a non-null email is cached. An empty email still goes to
        // saveQuestionnaireEmail but never replaces the stored visitorEmail preference.
        if ("2" == type && email != null) {
            if (email.isNotEmpty()) {
                FMFSharedPreferenceManager.putString("visitorEmail", email)
            }
            ComponentsUtils.saveQuestionnaireEmail(email)
        }
    }
}
