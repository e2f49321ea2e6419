/*
 * Shows one vertical list of questionnaire choices, keeps earlier answers ticked and reports the
 * current picks to the hosting QuestionnaireActivity. The presenter is created and attached in
 * onCreate, given interestCategories in onViewCreated, and detached in onDestroy. showCategories
 * builds the adapter that later methods read, so it has to run before showSelectedReasons or any
 * selection callback. Each selection change and each restore goes through updateNextButton, which
 * sets the activity's bottom button and hands the activity the selected items.
 */
package com.britevik.buyers.activity.account.questionnaire

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.britevik.buyers.activity.R
import com.britevik.buyers.activity.module.Questionnaire
import com.britevik.buyers.activity.module.QuestionnaireSelectedResponse
import com.britevik.components.utils.CommonUtil2
import com.britevik.widget.common.fragment.BaseFragment
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

@NBSInstrumented
class QuestionnaireSourceReasonBFragment : BaseFragment(), QuestionnaireContract.CategoryListView, QuestionnaireAdapter.SelectionListener {

    /**
     * Looked up in the current layout on each read, so it must not be read before onCreateView
     * returns a view. A null view fails the cast.
     */
    private val multipleChoiceRv: RecyclerView
        get() = view?.findViewById<View>(R.id.rv_multiple_choice) as RecyclerView
    /**
     * Set only by showCategories. Reading it earlier throws UninitializedPropertyAccessException,
     * and both updateNextButton and showSelectedReasons read it.
     */
    private lateinit var mMultipleChoiceAdapter: QuestionnaireAdapter
    
    // Enables the bottom button only while at least one item is selected
    private fun updateNextButton() {
        // The host must be a QuestionnaireActivity or the casts below throw. With no attached
        // activity nothing happens.
        activity?.let {
            if (CommonUtil2.isNonEmptyList(mMultipleChoiceAdapter.selectedItems)) {
                (it as QuestionnaireActivity).setBottomBtnEnabled(true)
            } else {
                (it as QuestionnaireActivity).setBottomBtnEnabled(false)
            }
            // Runs on both branches, so an empty selection is reported to the activity too.
            passSelectedToActivity(it as QuestionnaireActivity)
        }
    }
    private fun passSelectedToActivity(activity: QuestionnaireActivity?) {
        activity?.setPersonalReasonAnalyticsIds(mMultipleChoiceAdapter.selectedItems)
    }

    /**
     * Exists from onCreate onward and is only detached, not cleared, in onDestroy.
     */
    var presenter: QuestionnairePresenter? = null
        private set
    /**
     * Read only in onViewCreated, so assign it before the view is created. Later changes do not
     * reach the presenter.
     */
    var interestCategories: java.util.ArrayList<Questionnaire>? = null

    /**
     * Copied into the presenter once, in onCreate, so it must be set before onCreate runs.
     */
    var selectedResponse: QuestionnaireSelectedResponse? = null

    override val context2: Context? get() = context

    override fun showCategories(list: List<Questionnaire>) {

        multipleChoiceRv.layoutManager = LinearLayoutManager(context)
        mMultipleChoiceAdapter = QuestionnaireAdapter(list)
        // With the fragment as listener, every tick reaches onSelectionChanged and then
        // updateNextButton.
        mMultipleChoiceAdapter.listener = this
        multipleChoiceRv.adapter = mMultipleChoiceAdapter
    }

    override fun onSelectionChanged(helper: BaseViewHolder, item: Questionnaire) {
        updateNextButton()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = QuestionnairePresenter()
        presenter!!.attachView(this)
        presenter?.selectedResponse = selectedResponse
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container)
        val rootView = inflater.inflate(R.layout.fragment_questionnaire_source_reason_b, container, false)
        NBSFragmentSession.fragmentOnCreateViewEnd(this)
        return rootView
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.detachView()
    }

    override fun onResume() {
        NBSFragmentSession.fragmentResumeBegin(this)
        super.onResume()
        NBSFragmentSession.fragmentResumeEnd(this)
    }

    override fun onStart() {
        NBSFragmentSession.fragmentStartBegin(this)
        super.onStart()
        NBSFragmentSession.fragmentStartEnd(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter?.saveSelectedReasons(null,null,interestCategories,null)
    }

    // Marks the items whose analytics id is among the given reasons as selected
    override fun showSelectedReasons(sourcingReasons: ArrayList<String>?, interestCatecodes: ArrayList<String>?) {
        // A null list returns before the button or the activity is updated.
        sourcingReasons ?: return
        // Selection is only added here, and items already ticked stay ticked. For example, reasons
        // ["a","b"] over items with ids a and c tick only a; b matches nothing and is ignored.
        sourcingReasons.forEach { reason ->
            if (CommonUtil2.isNonEmptyList(mMultipleChoiceAdapter.data)) {
                for (question in mMultipleChoiceAdapter.data) {
                    if (TextUtils.equals(question.analyticsId, reason)) {
                        question.isSelected = true
                    }
                }
            }
        }
        // One full refresh after all flags are set redraws the restored ticks.
        mMultipleChoiceAdapter.notifyDataSetChanged()
        // Brings the bottom button and the activity's copy of the selection in line with the
        // restored ticks.
        updateNextButton()
    }
}
