/*
 * Shows the rating list without paging and feeds each loaded batch into a RatingAdapter, showing
 * an empty layout when there is nothing to show. Taps on an item's children store the position and
 * the item in the shared base fields. A tap on the source area opens an order page or an inquiry
 * chat, depending on the source type. A tap on the status button checks the item's fields and asks
 * the presenter for a review permission check, whose result the base class handles.
 */
package com.britevik.buyers.activity.rating

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import app.router2.ReactPageRouter
import app.util2.ToastUtil
import com.britevik.buyers.activity.R
import com.britevik.buyers.activity.module.rating.RatingInfo
import com.britevik.components.module.tm.InquiryInfo
import com.britevik.tm.chat.ChatManager
import com.britevik.widget.common.router.Router
import com.britevik.widget.dialog.CommonProgressDialog

class RatingFragment : RatingBaseFragment() {

    var adapter: RatingAdapter? = null

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_rating, container, false)
    }

    override fun isPagingEnabled(): Boolean = false

    override val context2: Context? get() = context

    override fun onRatingListLoaded(dataList: List<RatingInfo>?) {
        super.onRatingListLoaded(dataList)
        refreshView.onRefreshComplete()
        CommonProgressDialog.getInstance().dismiss()
        // The empty view is used only when the response is empty and the adapter holds no data
        // rows. A refresh that returns nothing while five rows are shown goes to the else branch.
        // That branch clears the list, and the check below then shows the empty view.
        if ((dataList.isNullOrEmpty() && getDataItemCount() == 0)) {
            adapter?.setEmptyView(R.layout.empty_rating)
        } else {
            // A refresh replaces the current rows, while a load-more appends to them.
            if (!loadingMore) {
                this.dataList?.clear()
            }
            dataList?.let {
                this.dataList?.addAll(it)
            }
            adapter?.setNewData(this.dataList)
            if (this.dataList.isNullOrEmpty()) {
                adapter?.setEmptyView(R.layout.empty_rating)
            }
        }
    }

    /**
     * Repeats the base class's error steps instead of calling super, and adds the empty view when
     * no rows are left.
     */
    override fun onRatingListError(errMsg: String?) {
        hideLoading()
        if (loadingMore && page > 1) {
            page--
        }
        refreshView.onRefreshComplete()
        ToastUtil.showText(context, errMsg)
        if (getDataItemCount() == 0) {
            adapter?.setEmptyView(R.layout.empty_rating)
        }
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        adapter = RatingAdapter()
        // Must follow super.initRecyclerView, which is where recyclerView is assigned.
        adapter?.bindToRecyclerView(recyclerView)
        adapter?.setOnItemChildClickListener { adapter, view, position ->
            clickedPosition = position
            // Stored for onPermissionChecked, which reads this item's buttonUrl.
            selectedInfo = adapter.getItem(position) as RatingInfo
            when {
                view.id == R.id.rl_source_layout -> {
                    if (selectedInfo?.titleEnableFlag != true) return@setOnItemChildClickListener
                    // Type 1 opens the order page by orderBizId, and types 2 and 3 open an inquiry
                    // chat. Any other type does nothing.
                    if (selectedInfo?.sourceType == 1) {
                        selectedInfo?.orderBizId?.let {
                            Router.navigate(this, ReactPageRouter.orderUrlOrDefault(it))
                        }
                        return@setOnItemChildClickListener
                    }
                    if (selectedInfo?.sourceType != 2 && selectedInfo?.sourceType != 3) return@setOnItemChildClickListener
                    // The chat is keyed by messageId when it is non-empty, and by sourceId
                    // otherwise.
                    selectedInfo?.sourceId?.let { sourceId ->
                        val inquiryInfo = InquiryInfo(
                                if (selectedInfo?.messageId != null && selectedInfo?.messageId?.isNotEmpty() == true) (selectedInfo?.messageId
                                        ?: "") else sourceId, "1", "")
                        ChatManager.openInquiryChat(context, "", inquiryInfo)
                    }
                }
                view.id == R.id.tv_status -> {

                    if (selectedInfo?.sourceType == null || selectedInfo?.reviewPermissionCode == null
                            || selectedInfo?.sourceId.isNullOrEmpty()) {
                        Toast.makeText(requireActivity(), R.string.data_abort, Toast.LENGTH_SHORT).show()
                        return@setOnItemChildClickListener
                    }

                    // For every code except 2, a blocking progress dialog is shown, which the base
                    // class's permission callbacks dismiss.
                    if (selectedInfo?.reviewPermissionCode != 2) {
                        CommonProgressDialog.getInstance().showMessageNotCancelable(activity, getString(R.string.loading))
                    }

                    // Missing values return above; -1 and the empty string only satisfy the types.
                    presenter?.checkReviewPermission(
                            selectedInfo?.sourceType ?: -1,
                            selectedInfo?.sourceId ?: "",
                            selectedInfo?.reviewPermissionCode ?: -1,
                            ""
                    )
                }
            }
        }
    }

    /**
     * Counts only data rows. For example, an itemCount of 6 with 1 header gives 5, and a missing
     * adapter gives 0.
     */
    private fun getDataItemCount(): Int {
        return adapter?.let {
            it.itemCount - it.headerLayoutCount
        } ?: 0
    }


}
