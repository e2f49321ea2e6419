/*
 * Shows two selectable questionnaire lists, a three-column grid and a single-column list, and
 * reports the picks from both to the hosting QuestionnaireActivity. The presenter is created in
 * onCreate, receives sourcingReasons and interestCategories in onViewCreated, and is detached in
 * onDestroy. showPersonalUseList fills the grid and showMultipleChoiceList fills the single-column
 * list. Both must have run before any selection callback or showSelectedReasons, because those
 * read both adapters. updateNextButton is the common exit: it enables the bottom button if either
 * list has a pick and sends the combined selection to the activity.
 */
package com.britevik.buyers.activity.account.questionnaire

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.prirator.frame.common.util.DensityUtil
import com.britevik.buyers.activity.R
import com.britevik.buyers.activity.module.Questionnaire
import com.britevik.buyers.activity.module.QuestionnaireSelectedResponse
import com.britevik.components.utils.CommonUtil2
import com.britevik.components.view.recycleview.RecyclerViewGridItemDecoration
import com.britevik.widget.common.fragment.BaseFragment
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

@NBSInstrumented
class QuestionnaireSourceReasonFragment : BaseFragment(), QuestionnaireContract.SourceReasonView, QuestionnaireAdapter.SelectionListener {
    /**
     * These views are looked up in the current layout on each read and need the fragment's view to
     * exist. A null view fails the cast.
     */
    private val multipleChoiceRv: RecyclerView
        get() = view?.findViewById<View>(R.id.rv_multiple_choice) as RecyclerView
    private val personalUseRv: RecyclerView
        get() = view?.findViewById<View>(R.id.rv_personal_use) as RecyclerView
    private val multipleChoiceTv: TextView
        get() = view?.findViewById<View>(R.id.tv_multiple_choice) as TextView

    /**
     * Bound to multipleChoiceRv, the three-column grid, and set by showPersonalUseList.
     */
    private lateinit var mMultipleChoiceAdapter: QuestionnaireAdapter
    /**
     * Bound to personalUseRv, the single-column list, and set by showMultipleChoiceList. Reading
     * either adapter before its method runs throws UninitializedPropertyAccessException.
     */
    private lateinit var mPersonalUseAdapter: QuestionnaireAdapter

    // Enables the bottom button while any item in either list is selected
    private fun updateNextButton() {
        activity?.let {
            // One pick in either list is enough. For example, 0 picks in the grid and 1 in the
            // list still enables the button.
            if (CommonUtil2.isNonEmptyList(mMultipleChoiceAdapter.selectedItems) || CommonUtil2
                    .isNonEmptyList(mPersonalUseAdapter.selectedItems)
            ) {
                (it as QuestionnaireActivity).setBottomBtnEnabled(true)
            } else {
                (it as QuestionnaireActivity).setBottomBtnEnabled(false)
            }
            // Runs on both branches, so clearing every pick is also reported to the activity.
            passSelectedToActivity(it as QuestionnaireActivity)
        }

    }

    private fun passSelectedToActivity(activity: QuestionnaireActivity?) {
        // The grid's picks come first, then the list's. For example, grid picks [X, Y] and list
        // pick [Z] arrive as [X, Y, Z].
        activity?.setReasonAnalyticsIds(
            mMultipleChoiceAdapter.selectedItems + mPersonalUseAdapter.selectedItems
        )
    }

    var presenter: QuestionnairePresenter? = null
        private set

    /**
     * Read only in onViewCreated, so assign it before the view is created.
     */
    var sourcingReasons: java.util.ArrayList<Questionnaire>? = null

    var interestCategories: java.util.ArrayList<Questionnaire>? = null

    override fun showMultipleChoiceList(list: List<Questionnaire>) {
        // With one column, this grid lays its items out as a plain vertical list.
        personalUseRv.layoutManager = GridLayoutManager(context, 1)
        mPersonalUseAdapter = QuestionnaireAdapter(list)
        mPersonalUseAdapter.listener = this
        personalUseRv.adapter = mPersonalUseAdapter
    }

    /**
     * Copied into the presenter once, in onCreate, so it must be set before then.
     */
    var selectedResponse: QuestionnaireSelectedResponse? = null

    override fun showPersonalUseList(list: List<Questionnaire>) {

        multipleChoiceRv.layoutManager = GridLayoutManager(context, 3)
        mMultipleChoiceAdapter = QuestionnaireAdapter(list)
        mMultipleChoiceAdapter.listener = this
        multipleChoiceRv.adapter = mMultipleChoiceAdapter
        // The decoration is added on every call, so calling this method twice puts two decorations
        // on the same RecyclerView.
        multipleChoiceRv.addItemDecoration(
            RecyclerViewGridItemDecoration(
                3, DensityUtil.dp2px(18F), DensityUtil.dp2px(15F)
            )
        )
    }

    override val context2: Context? get() = context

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
        val rootView = inflater.inflate(R.layout.fragment_questionnaire_source_reason, container, false)
        NBSFragmentSession.fragmentOnCreateViewEnd(this)
        return rootView
    }

    override fun onDestroy() {
        super.onDestroy()
        // The presenter outlives the view and is detached only here, after super.onDestroy.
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
        // The label is the resource string from the account module's R wrapped in parentheses.
        multipleChoiceTv.setText("(" + resources.getString(com.britevik.buyers.activity.account.R.string.Multiple_choice) + ")")
        // Sends the two lists in the first and second positions. The B fragment passes
        // interestCategories in the third position instead.
        presenter?.saveSelectedReasons(sourcingReasons, interestCategories, null, null)
    }

    // Marks the items of both lists whose analytics id is among the given reasons as selected
    override fun showSelectedReasons(sourcingReasons: ArrayList<String>?, interestCatecodes: ArrayList<String>?) {
        // A null list returns before anything is updated, so the button keeps its previous state.
        sourcingReasons ?: return
        // Each reason is checked against both lists, so an id present in both ticks an item in
        // each. Ids found in neither list are ignored, and items already ticked are never cleared.
        sourcingReasons.forEach { reason ->
            if (CommonUtil2.isNonEmptyList(mMultipleChoiceAdapter.getData())) {
                for (question in mMultipleChoiceAdapter.getData()) {
                    if (TextUtils.equals(question.analyticsId, reason)) {
                        question.isSelected = true
                    }
                }
            }
            if (CommonUtil2.isNonEmptyList(mPersonalUseAdapter.getData())) {
                for (question in mPersonalUseAdapter.getData()) {
                    if (TextUtils.equals(question.analyticsId, reason)) {
                        question.isSelected = true
                    }
                }
            }
        }
        // Both adapters are refreshed even when only one list gained a tick.
        mMultipleChoiceAdapter.notifyDataSetChanged()
        mPersonalUseAdapter.notifyDataSetChanged()
        // Brings the button state and the activity's combined selection in line with the restored
        // ticks.
        updateNextButton()

    }
}
