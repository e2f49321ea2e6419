/*
 * Declares the contracts between the questionnaire screens and their presenters: view interfaces
 * that receive Questionnaire lists and saved selections, and abstract presenters extending
 * MvpPresenter that load or submit answers. QuestionnaireActivityPresenter implements
 * QuestionnaireBasePresenter and drives QuestionnaireView's loading and data methods.
 */
package com.britevik.buyers.activity.account.questionnaire

import mvp.MvpPresenter
import mvp.MvpView
import com.britevik.buyers.activity.module.Questionnaire
import com.britevik.buyers.activity.module.QuestionnaireSelectedResponse

object QuestionnaireContract {

    interface QuestionnaireView : MvpView {

        fun showLoading()

        fun hideLoading()

        /**
         * Any argument may be null: the response until a request succeeds, each list if its
         * resource failed to parse. The four lists share one type, so only position tells them
         * apart.
         */
        fun showQuestionnaireData(questionnaireSelected: QuestionnaireSelectedResponse?,
                                  multipleChoiceList: ArrayList<Questionnaire>?,
                                  personalUseList: ArrayList<Questionnaire>?,
                                  sourceReasonBList: ArrayList<Questionnaire>?,
                                  questionnaireSourceTypeList: ArrayList<Questionnaire>?)
    }

    /**
     * In QuestionnaireActivityPresenter, loadAllData calls the three loaders itself before its
     * network request.
     */
    abstract class QuestionnaireBasePresenter : MvpPresenter() {
        abstract fun loadSourceReasons()

        abstract fun loadSourceTypes()

        abstract fun loadSourceReasonB()

        abstract fun loadAllData()
    }

    interface ErrorTipView : MvpView {
        fun setErrorTipVisibility(visibility: Int, errorTip: Int)

        fun checkEmailStatus(): Boolean?
    }

    interface CategoryListView : MvpView {
        fun showCategories(list: List<Questionnaire>)

        /**
         * Receives the stored reason and interest category codes, either of which may be null.
         */
        fun showSelectedReasons(sourcingReasons: ArrayList<String>?, interestCatecodes: ArrayList<String>?)
    }

    interface SourceReasonView : MvpView {
        fun showMultipleChoiceList(multipleChoiceList: List<Questionnaire>)
        fun showPersonalUseList(personalUseList: List<Questionnaire>)
        fun showSelectedReasons(sourcingReasons: ArrayList<String>?, interestCatecodes: ArrayList<String>?)
    }

    interface InterestCategoryView : MvpView {
        fun showInterestCategories(list: List<Questionnaire>)

        fun showSelectedReasons(sourcingReasons: ArrayList<String>?, interestCatecodes: ArrayList<String>?)
    }

    abstract class QuestionnaireSubmitPresenter : MvpPresenter() {
        abstract fun saveSelectedReasons(multipleChoiceList: ArrayList<Questionnaire>?,
                                         personalUseList: ArrayList<Questionnaire>?,
                                         sourceReasonBList: ArrayList<Questionnaire>?,
                                         questionnaireSourceTypeList: ArrayList<Questionnaire>?)

        abstract fun submitQuestionnaire(sourcingReasons: String, interestCatecodes: String, type: String, email: String?)

        /**
         * Takes submitQuestionnaire's arguments plus the id of an existing questionnaire first.
         */
        abstract fun updateQuestionnaire(questionnaireId: String, sourcingRedasons: String, interestCatecodes: String, type: String, email: String?)

        abstract fun validateValue(value: String?): Boolean
    }
}
