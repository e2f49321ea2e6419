/*
 * Shows a four-column grid of questionnaire items, lets the user select some and reports the
 * selection to the hosting QuestionnaireActivity. A QuestionnairePresenter is created and attached
 * in onCreate and detached in onDestroy. It gets selectedResponse at creation and
 * questionnaireList in onViewCreated, so the host must set both fields before those callbacks. As
 * the contract's view, showInterestCategories builds the adapter and showSelectedReasons
 * preselects items, which needs that adapter to exist first. Each selection change enables the
 * bottom button when anything is selected, locks unselected items at ten, and passes the selected
 * codes to the activity.
 */
package com.britevik.buyers.activity.account.questionnaire

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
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

/**
 * 问卷源类型选择fragment
 */
class QuestionnaireSourceTypeFragment : BaseFragment(),
    QuestionnaireContract.InterestCategoryView, QuestionnaireAdapter.SelectionListener {

    /**
     * These getters look the view up on every access and cast to a non-null type, so using them
     * while the fragment has no view throws.
     */
    private val sourceTypeRv: RecyclerView
        get() = (view?.findViewById<View>(R.id.rv_source_type) as RecyclerView)
    private val titleTv: TextView get() = view?.findViewById<View>(R.id.tv_title) as TextView
    private val tipTv: TextView get() = view?.findViewById<View>(R.id.tv_tip) as TextView
    /**
     * Copied into the presenter in onCreate; assigning it later does not reach the presenter.
     */
    var selectedResponse: QuestionnaireSelectedResponse? = null
    var presenter: QuestionnairePresenter? = null
        private set
    private var adapter: QuestionnaireAdapter? = null
    var questionnaireList: ArrayList<Questionnaire>? = null

    override fun showInterestCategories(list: List<Questionnaire>) {
        sourceTypeRv.layoutManager = GridLayoutManager(context, 4)
        adapter = QuestionnaireAdapter(list).apply {
            listener = this@QuestionnaireSourceTypeFragment
        }
        sourceTypeRv.adapter = adapter
        // The decoration's span count of 4 matches the grid, and its spacings are 16 and 20 dp
        // converted to pixels.
        sourceTypeRv.addItemDecoration(
            RecyclerViewGridItemDecoration(
                4,
                DensityUtil.dipToPx(16f),
                DensityUtil.dipToPx(20f)
            )
        )
    }

    /**
     * Example: with 9 selected, unselected items stay clickable; selecting a tenth locks them, and
     * deselecting one back to 9 unlocks them. An empty selection skips the clickability update and
     * only disables the button.
     */
    private fun refreshSelectionState() {
        val list = adapter?.selectedItems
        val canSubmitModuleRequest = CommonUtil2.isNonEmptyList(list)
        if (canSubmitModuleRequest) {
            // once 10 items are selected, unselected ones can no longer be clicked
            val canClickUnSelectedItem = list?.size != 10
            adapter?.setUnselectedCanClicked(canClickUnSelectedItem)
            adapter?.notifyDataSetChanged()
        }
        // Assumes the host is a QuestionnaireActivity; the codes are passed on even when the
        // selection is empty or null.
        activity?.apply {
            if (canSubmitModuleRequest) {
                (this as QuestionnaireActivity).setBottomBtnEnabled(true)
            } else {
                (this as QuestionnaireActivity).setBottomBtnEnabled(false)
            }
            (this as QuestionnaireActivity).setSourceTypeCodes(adapter?.selectedItems)
        }
    }

    override val context2: Context? get() = context

    override fun onSelectionChanged(helper: BaseViewHolder, item: Questionnaire) {
        refreshSelectionState()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Attached here and detached in onDestroy, so the presenter outlives any recreation of the
        // fragment's view.
        presenter = QuestionnairePresenter().apply {
            attachView(this@QuestionnaireSourceTypeFragment)
        }
        presenter?.selectedResponse = selectedResponse
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val v = inflater.inflate(R.layout.fragment_questionnaire_source_type, container, false)
        return v
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.detachView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Hands questionnaireList to the presenter, with the other three arguments null.
        presenter?.saveSelectedReasons(null, null, null, questionnaireList)
        if (activity is QuestionnaireActivity) {
            val sourceMode = (activity as QuestionnaireActivity).sourceMode
            // Mode 2 restyles the title and tip: the title becomes left-aligned, bold and
            // coloured, and the tip becomes full-width and left-aligned with different text. Other
            // modes keep the layout's styling.
            if (sourceMode == 2) {
                titleTv.gravity = Gravity.LEFT
                titleTv.setTextColor(resources.getColor(com.britevik.buyers.activity.account.R.color.color_ffff6a4d))
                titleTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                tipTv.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                tipTv.gravity = Gravity.LEFT
                tipTv.text =
                    resources.getText(com.britevik.buyers.activity.account.R.string.We_will_match_you_with_relevant_suppliers_tailored_to_your_specific_needsX)
            }
        }
    }

    override fun showSelectedReasons(
        sourcingReasons: ArrayList<String>?,
        interestCatecodes: ArrayList<String>?
    ) {
        // Marks every item whose catCode equals one of the given codes. Codes with no match change
        // nothing, and no item is ever deselected here.
        interestCatecodes?.forEach { code ->
            if (CommonUtil2.isNonEmptyList(adapter?.data)) {
                // The !! relies on the non-empty check just above.
                adapter!!.data.forEach {
                    if (TextUtils.equals(it.catCode, code))
                        it.setSelected(true)
                }
            }
        }
        adapter?.notifyDataSetChanged()
        // Unlike refreshSelectionState, this updates only the codes, not the bottom button or the
        // ten-item lock.
        activity?.apply {
            (this as? QuestionnaireActivity)?.setSourceTypeCodes(adapter?.selectedItems)
        }
    }
}
