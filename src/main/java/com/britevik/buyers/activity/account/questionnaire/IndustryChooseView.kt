/*
 * Lets the user pick up to five industry groups from a list and keeps that choice in shared
 * preferences under "IndustryChooseResult" as comma-separated group ids. Call bindData after
 * construction: it pre-selects items whose groupId appears in the saved string, builds the adapter
 * with the header and optional footer, and wires item clicks that toggle entries in selectedList.
 * updateConfirmState enables the confirm button only while something is selected, and tells the
 * adapter whether more picks are allowed. Confirm saves the new id string, tracks the selected
 * groups' category codes, and calls afterAction with whether the saved string changed.
 */
package com.britevik.buyers.activity.account.questionnaire

import android.content.Context
import android.text.Spannable
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.prirator.frame.common.manager.FMFSharedPreferenceManager
import com.britevik.buyers.activity.account.R
import com.britevik.buyers.activity.module.home.IndustryChooseContent
import com.britevik.components.analytics.fas.FASDataManager
import com.britevik.components.analytics.fas.FASElementContent
import com.britevik.components.manager.AnalyticsManager
import com.britevik.components.module.category.Category
import com.britevik.components.view.SpannableText
import com.britevik.components.view.recycleview.DividerItemDecoration
import com.britevik.components.view.recycleview.DividerSpecBuilder
import com.britevik.components.view.recycleview.DividerStyle
import com.britevik.future.button.view.FutureButton

import toast.util.FutureToast

/**
 * Inflation and all wiring in init run only when the given context is non-null.
 */
class IndustryChooseView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr, 0) {

    /**
     * Lazy, so the lookup runs on first use, after init has inflated the layout that holds this
     * id.
     */
    private val industryList: RecyclerView by lazy {
        findViewById(com.britevik.buyers.activity.R.id.industry_list)
    }

    /**
     * Null until bindData builds it, so updateConfirmState skips setCanSelect before binding.
     */
    private var industryAdapter: IndustryChooseListAdapter? = null

    private val btnConfirm: FutureButton by lazy {
        findViewById(com.britevik.buyers.activity.R.id.btn_confirm)
    }

    /**
     * Holds the same item objects as the adapter list, in click order, which also sets the order
     * of ids in the saved string.
     */
    private var selectedList: ArrayList<IndustryChooseContent> = arrayListOf()

    // 最大可选个数
    private val maxCount = 5

    private var headerView: TextView? = null
    private var footerView: TextView? = null

    /**
     * Receives true when the newly saved id string differs from the previously saved one.
     */
    private var afterAction: ((isUpdate: Boolean) -> Unit)? = null

    fun setAfterAction(action: ((isUpdate: Boolean) -> Unit)?) {
        this.afterAction = action
    }

    init {
        context?.let {
            LayoutInflater.from(context).inflate(com.britevik.buyers.activity.R.layout.view_industry_choose, this)
            industryList.layoutManager = LinearLayoutManager(context)
            // Gives every position the same spec: a top value of 10 and zero on the other sides,
            // all in the transparent color.
            industryList.addItemDecoration(object : DividerItemDecoration(context) {

                private val transparentColor =
                    ContextCompat.getColor(it, com.britevik.buyers.activity.R.color.transparent)

                override fun getItemSpec(itemPosition: Int): DividerStyle {
                    return DividerSpecBuilder()
                        .top(true, transparentColor, 10f, 0f, 0f)
                        .left(true, transparentColor, 0f, 0f, 0f)
                        .right(true, transparentColor, 0f, 0f, 0f)
                        .bottom(true, transparentColor, 0f, 0f, 0f)
                        .build()
                }
            })
            // With no item animator, updateItem redraws a row without a change animation.
            industryList.itemAnimator = null
            headerView = LayoutInflater.from(context).inflate(com.britevik.buyers.activity.R.layout.view_industry_choose_header, industryList, false) as TextView
            val text = context.getString(R.string.industry_choose_header)
            // The limit shown here is the literal "5", matching maxCount; the title and this part
            // are joined by two spaces.
            val subString = "(" + context.getString(R.string.up_to_Xs, "5") + ")"
            val fullString = "$text  $subString"
            val spannableText = SpannableText(fullString)
            val textSize = 24
            val subSize = 14
            // Both spans on the title cover 0 until text.length; the size is in dip because the
            // second argument is true.
            spannableText.setSpan(
                AbsoluteSizeSpan(textSize, true),
                0,
                text.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannableText.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        context,
                        com.britevik.buyers.activity.R.color.color_222222
                    )
                ),
                0,
                text.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )


            // For a title of 8 characters, the two spaces put start at 10, and the grey 14 dip
            // spans cover 10 until 10 plus subString.length.
            val start = spannableText.indexOf(subString)
            spannableText.setSpan(
                AbsoluteSizeSpan(subSize, true),
                start,
                start + subString.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannableText.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        context,
                        com.britevik.buyers.activity.R.color.color_888888
                    )
                ),
                start,
                start + subString.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            headerView?.text = spannableText
            (LayoutInflater.from(context).inflate(com.britevik.buyers.activity.R.layout.view_industry_choose_footer, industryList, false) as TextView).let {
                footerView = it
            }
            // module is empty when the host context is IndustryChooseActivity, otherwise
            // "questionnaire".
            FASDataManager.makeClickProperties(
                context = context,
                view = btnConfirm,
                content = FASElementContent(
                    module = if (context is IndustryChooseActivity) "" else "questionnaire",
                    st = "252",
                )
            )
            btnConfirm.setOnClickListener {
                // The old value is read before the put below overwrites it, so isChanged compares
                // the old choice with the new one.
                val save =
                    FMFSharedPreferenceManager.getString("IndustryChooseResult", "")
                // Groups 3 then 7 give "3,7"; picking 7 first gives "7,3", a different string for
                // the same set.
                val result = selectedList.map { data -> data.groupId }.joinToString(",")
                val isChanged = save != result
                FMFSharedPreferenceManager.putString(
                    "IndustryChooseResult",
                    result
                )

                // Flattens every selected group's categoryList; a null catCode becomes an empty
                // entry in the joined string.
                val categoryInfoList = arrayListOf<Category>()
                selectedList.forEach { selectedContent ->
                    val categoryList = selectedContent.categoryList
                    categoryInfoList.addAll(categoryList)
                }
                AnalyticsManager.trackEvent(
                    "G",
                    "W",
                    categoryInfoList.joinToString(",") { it.catCode ?: "" })

                afterAction?.invoke(isChanged)
            }
        }
    }

    /**
     * At the limit of 5, setCanSelect gets false; below it, true.
     */
    private fun updateConfirmState() {
        if (selectedList.size == 0) {
            btnConfirm.isEnabled = false
            btnConfirm.isClickable = false
        } else {
            btnConfirm.isEnabled = true
            btnConfirm.isClickable = true
        }
        industryAdapter?.setCanSelect(selectedList.size < maxCount)
    }

    fun bindData(
        dataList: ArrayList<IndustryChooseContent>,
        isNeedFooter: Boolean = true
    ) {
        // 回显之前选中的
        val save =
            FMFSharedPreferenceManager.getString("IndustryChooseResult", "")
        // An empty saved string skips the restore. Otherwise each saved piece is compared with
        // groupId.toString(), so "3,7" marks the items with groupId 3 and 7.
        if (!TextUtils.isEmpty(save)) {
            val groupIdList = save.split(",")
            dataList.forEach {
                if (groupIdList.contains(it.groupId.toString())) {
                    it.isSelected = true
                    selectedList.add(it)
                }
            }
        }
        industryAdapter = IndustryChooseListAdapter(dataList)
        // Clearing first ensures the header is attached only once.
        if (headerView != null) {
            industryAdapter?.removeAllHeaderView()
            industryAdapter?.addHeaderView(headerView)
        }
        // The footer is attached only when the caller asks for it with isNeedFooter.
        if (footerView != null && isNeedFooter) {
            industryAdapter?.removeAllFooterView()
            industryAdapter?.addFooterView(footerView)
        }
        industryList.adapter = industryAdapter
        industryAdapter?.setOnItemClickListener { _, _, position ->
            val data = industryAdapter?.getItem(position)
            data?.let {
                // Only an unselected item is blocked at the limit, so a selected item can still be
                // deselected when five are chosen.
                if (!it.isSelected && selectedList.size == maxCount) {
                    FutureToast.showBottom(
                        context,
                        context?.getString(R.string.Please_select_up_to_Xs, maxCount.toString())
                    )
                } else {
                    it.isSelected = !it.isSelected
                    if (it.isSelected) {
                        selectedList.add(it)
                    } else {
                        selectedList.remove(it)
                    }
                    updateConfirmState()
                    // The adapter redraws the row at this position, and updateConfirmState above
                    // has already updated the button and the selection limit.
                    industryAdapter?.updateItem(it, position)
                }
            }
        }
        // Sets the button and the limit from any selection restored above before the user clicks
        // anything.
        updateConfirmState()
    }
}
