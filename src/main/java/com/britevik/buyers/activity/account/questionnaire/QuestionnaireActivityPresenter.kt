/*
 * Builds the questionnaire screen's data from three bundled JSON resources and the user's saved
 * answers fetched over the network. loadAllData parses the raw files into the list fields and
 * shows loading. It then requests the saved selection; on success it stores the response and
 * persists display names for its codes through ComponentsUtils. On either outcome it hides loading
 * and hands the response and lists to the attached activity. The list fields are shared state read
 * by buildResultList, so the three loaders must run before the response is handled.
 */
package com.britevik.buyers.activity.account.questionnaire

import android.text.TextUtils
import com.prirator.frame.common.util.Logger
import com.prirator.britevik.httpclient.callback.DefaultCallback
import com.britevik.buyers.activity.account.R
import com.britevik.buyers.activity.application.BuyerApplication
import com.britevik.buyers.activity.http.AdvertApi
import com.britevik.buyers.activity.module.Questionnaire
import com.britevik.buyers.activity.module.QuestionnaireList
import com.britevik.buyers.activity.module.QuestionnaireSelectedResponse
import com.britevik.components.utils.CommonUtil2
import com.britevik.components.utils.ComponentsUtils
import java.io.IOException
import java.io.InputStream

internal class QuestionnaireActivityPresenter : QuestionnaireContract.QuestionnaireBasePresenter() {

    /**
     * Filled by loadSourceTypes; null until then, and keeps its previous value if parsing throws.
     */
    var sourceTypeList: ArrayList<Questionnaire>? = null
    /**
     * multipleChoiceList and personalUseList both come from the one resource parsed in
     * loadSourceReasons, and both become null if the parse result is not a QuestionnaireList.
     */
    var multipleChoiceList: ArrayList<Questionnaire>? = null
    var personalUseList: ArrayList<Questionnaire>? = null
    /**
     * Takes the multipleChoice section of the separate reason B resource, so it shares the element
     * type but not the data of multipleChoiceList.
     */
    var sourceReasonBList: ArrayList<Questionnaire>? = null
    /**
     * Null until the saved-selection request succeeds; a failed request leaves any earlier value
     * in place.
     */
    var selectedResponse: QuestionnaireSelectedResponse? = null

    override fun loadSourceReasons() {
        var reasonIs: InputStream? = null
        try {
            reasonIs = BuyerApplication.getAppContext2().resources.openRawResource(R.raw.qustionnaire_source_reason)
            val buffer = ByteArray(reasonIs.available())
            reasonIs.read(buffer)
            val json = String(buffer)
            val cRs = com.prirator.frame.httpclient.converter.JsonConverter.parseJson(json,
                    QuestionnaireList::class.java)

            val MultipleChoice: ArrayList<Questionnaire>? = if (cRs is QuestionnaireList) cRs.multipleChoice else null
            multipleChoiceList = MultipleChoice

            val personalUse: ArrayList<Questionnaire>? = if (cRs is QuestionnaireList) cRs.personalUse else null
            personalUseList = personalUse
        } catch (e: Exception) {
            Logger.error(TAG, "get source reason list error", e)
        } finally {
            try {
                reasonIs?.close()
            } catch (e: IOException) {
            }
        }
    }

    override fun loadSourceTypes() {
        var typeIs: InputStream? = null

        try {
            typeIs = BuyerApplication.getAppContext2().resources.openRawResource(R.raw.qustionnaire_source_type)
            val buffer = ByteArray(typeIs.available())
            typeIs.read(buffer)
            val json = String(buffer)
            val cRs = com.prirator.frame.httpclient.converter.JsonConverter.parseJson(json,
                    QuestionnaireList::class.java)

            // Unlike the reason loaders this is a hard cast, so a parse result of another type
            // throws ClassCastException, which the catch below logs, leaving sourceTypeList
            // unchanged.
            val sourceTypeList1: ArrayList<Questionnaire>? = (cRs as QuestionnaireList).sourceType
            sourceTypeList = sourceTypeList1
        } catch (e: Exception) {
            Logger.error(TAG, "get source type list error", e)
        } finally {
            try {
                typeIs?.close()
            } catch (e: IOException) {
            }

        }
    }

    override fun loadSourceReasonB() {
        var reasonIs: InputStream? = null
        try {
            reasonIs = BuyerApplication.getAppContext2().resources.openRawResource(R.raw.qustionnaire_source_reason_b)
            val buffer = ByteArray(reasonIs.available())
            reasonIs.read(buffer)
            val json = String(buffer)
            val cRs = com.prirator.frame.httpclient.converter.JsonConverter.parseJson(json,
                    QuestionnaireList::class.java)

            val MultipleChoice: ArrayList<Questionnaire>? = if (cRs is QuestionnaireList) cRs.multipleChoice else null
            sourceReasonBList = MultipleChoice
        } catch (e: Exception) {
            Logger.error(TAG, "get source reason b list error", e)
        } finally {
            try {
                reasonIs?.close()
            } catch (e: IOException) {
            }
        }
    }

    override fun loadAllData() {
        // The local lists must be loaded first, since buildResultList matches the response against
        // them.
        loadSourceReasons()
        loadSourceTypes()
        loadSourceReasonB()
        // The view calls go through a cast to QuestionnaireActivity, so a view of another type
        // silently skips them.
        if (isViewAttached()) {
            val view = mvpView as? QuestionnaireActivity
            view?.showLoading()
        }
        AdvertApi.getQuestionnaireSelected(object : DefaultCallback<QuestionnaireSelectedResponse>() {
            override fun onMicSuccess(rspObj: QuestionnaireSelectedResponse) {
                selectedResponse = rspObj
                buildResultList()
                if (isViewAttached()) {
                    val view = mvpView as? QuestionnaireActivity
                    view?.hideLoading()
                    val viewAfterDismiss = mvpView as? QuestionnaireActivity
                    viewAfterDismiss?.showQuestionnaireData(selectedResponse, multipleChoiceList, personalUseList, sourceReasonBList, sourceTypeList)
                }
            }

            // selectedResponse is not touched here, so the view gets null on a first load, or the
            // last successful response, together with the locally parsed lists.
            override fun onFailure(errorCode: String, errorMsg: String?) {
                if (isViewAttached()) {
                    val view = mvpView as? QuestionnaireActivity
                    view?.hideLoading()
                    val viewAfterDismiss = mvpView as? QuestionnaireActivity
                    viewAfterDismiss?.showQuestionnaireData(selectedResponse, multipleChoiceList, personalUseList, sourceReasonBList, sourceTypeList)
                }
            }
        })
    }

    /**
     * Saves type and email as received, even when null, then collects display names. Each
     * sourcingReasons entry is looked up by analyticsId in multipleChoiceList and then
     * personalUseList, adding the first match with a non-empty name from each, so a code present
     * in both adds two names. sourceReasonBList is not consulted.
     */
    private fun buildResultList() {
        val content = selectedResponse?.content
        ComponentsUtils.saveQuestionnaireType(content?.type)
        ComponentsUtils.saveQuestionnaireEmail(content?.email)
        val saveList = ArrayList<String>()
        content?.sourcingReasons?.let { list ->
            list.forEach { reason ->
                multipleChoiceList?.find { TextUtils.equals(reason, it.analyticsId) && !TextUtils.isEmpty(it.catNameByLanguage) }
                        ?.let { saveList.add(it.catNameByLanguage!!) }
                personalUseList?.find { TextUtils.equals(reason, it.analyticsId) && !TextUtils.isEmpty(it.catNameByLanguage) }
                        ?.let { saveList.add(it.catNameByLanguage!!) }
            }
            // Entries of the same sourcingReasons list are matched by catCode against
            // sourceTypeList. Example: reasons ["a","b"], with multipleChoiceList holding
            // analyticsId "a" named "X" and sourceTypeList holding catCode "b" named "Y", give
            // ["X","Y"].
            list.forEach { type -> sourceTypeList?.find { TextUtils.equals(type, it.catCode) && !TextUtils.isEmpty(it.catNameByLanguage) }?.let { saveList.add(it.catNameByLanguage!!) } }
        }
        // An empty result saves nothing, so a selection saved earlier stays in place.
        if (CommonUtil2.isNonEmptyList(saveList)) {
            Logger.debug(TAG, "resultList ->" + saveList)
            ComponentsUtils.saveQuestionnaireSelected(ArrayList(saveList))
            Logger.debug(TAG, "resultList ->" + (ComponentsUtils.getSavedQuestionnaireSelected()
                    ?: "null"))
        }
    }

    companion object {
        private const val TAG = "QuestionnairePresenter"
    }
}
