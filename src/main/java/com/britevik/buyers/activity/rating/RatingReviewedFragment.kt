/*
 * Lists the ratings the user has already reviewed, on top of RatingBaseFragment, which supplies
 * loading, paging and the presenter. Each loaded page is merged into dataList and handed to
 * RatingReviewedAdapter; a 10dp spacer header is re-added, and an empty view is shown when no rows
 * remain. A tap on a row's source opens a mail, company or order page, chosen by sourceType. The
 * more button opens a bottom sheet: Edit asks the presenter to check review permission, and Delete
 * asks for confirmation before asking the presenter to delete the review. Both show a
 * non-cancelable progress dialog, which the next list load dismisses.
 */
package com.britevik.buyers.activity.rating

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.prirator.frame.common.util.DensityUtil
import com.britevik.buyers.activity.R
import com.britevik.buyers.activity.module.rating.RatingInfo
import com.britevik.components.module.CompanyBasicContent
import com.britevik.future.common.model.FutureBaseTextBean
import com.britevik.future.dialog.base.FutureBaseDialog
import com.britevik.future.dialog.model.action.FutureDialogActionAdapterItemBean
import com.britevik.future.dialog.view.FutureActionBottomDialog
import com.britevik.future.dialog.view.FutureActionDialogItemAdapter
import com.britevik.future.dialog.view.FutureCommonDialog
import com.britevik.widget.dialog.CommonProgressDialog
import app.router2.ReactPageRouter
import kotlin.jvm.internal.Ref
import router.Router
import listener.ButtonClickListener
import listener.ItemClickListener

class RatingReviewedFragment : RatingBaseFragment(), RatingItemListener {

    /**
     * 刷新列表头部Header
     */
    private fun resetHeaderSpacer() {
        // All headers are removed before one is added, so repeated loads leave exactly one spacer.
        reviewedAdapter?.removeAllHeaderView()
        reviewedAdapter?.let {
            val emptyTopSpace = View(context2)
            emptyTopSpace.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(10))
            it.addHeaderView(emptyTopSpace)
        }
    }

    /**
     * 获取列表数据总量
     */
    private fun getDataCount(): Int {
        val adapter = reviewedAdapter
        return if (adapter == null) {
            0
        } else {
            // itemCount includes header rows. With one spacer header and five ratings, this
            // returns 6 minus 1, which is 5.
            adapter.itemCount - adapter.headerLayoutCount
        }
    }

    override fun onItemClicked(item: RatingInfo) {
        // Only items whose titleEnableFlag is true navigate; null or false does nothing.
        if (item.titleEnableFlag != true) {
            return
        }
        // Types 2 and 3 open a mail and need a sourceId. The mail id is messageId when it is
        // non-empty, otherwise sourceId.
        if (item.sourceType == 2 || item.sourceType == 3) {
            item.sourceId?.let { sourceId ->
                val mailId = if (item.messageId.isNullOrEmpty()) {
                    sourceId
                } else {
                    item.messageId
                }
                Router.getInstance().buildRouteMeta("MailDetailActivity")
                        .putBoolean("isFromBroadcast", true)
                        .putBoolean("isNotification", true)
                        .putString("action", "1")
                        .putString("mailId", mailId)
                        .navigate(context)
            }
        } else if (item.sourceType == 4 && item.sourceId != null) {
            // Type 4 opens the company page with a CompanyBasicContent whose only field set is
            // companyId.
            val content = CompanyBasicContent()
            content.companyId = item.sourceId
            Router.getInstance().buildRouteMeta("CompanyDetailActivity")
                    .put("company", content)
                    .navigateFrom(this)
        } else if (item.sourceType == 1) {
            // Type 1 opens the order page for orderBizId; a null orderBizId or any other type does
            // nothing.
            item.orderBizId?.let {
                com.britevik.widget.common.router.Router.navigate(this, ReactPageRouter.orderUrlOrDefault(it))
            }
        }
    }

    override fun onRatingListLoaded(dataList: List<RatingInfo>?) {
        super.onRatingListLoaded(dataList)
        // 停止刷新动画
        refreshView.onRefreshComplete()
        // Closes the progress dialog that the edit and delete actions leave showing.
        CommonProgressDialog.getInstance().dismiss()
        // The empty view is shown when this load leaves no rows to list.
        // An empty later page keeps the rows already listed.
        if (dataList.isNullOrEmpty() && getDataCount() == 0) {
            reviewedAdapter?.setEmptyView(R.layout.empty_rating)
        } else {
            resetHeaderSpacer()
            if (!loadingMore) {
                // A first-page load replaces the listed rows, while a load-more page is appended
                // to them.
                this.dataList?.clear()
            }
            dataList?.let {
                this.dataList?.addAll(it)
            }
            reviewedAdapter?.setNewData(this.dataList)
            // If the merged list is still empty, for example because this.dataList is null, the
            // empty view is shown as well.
            if (this.dataList.isNullOrEmpty()) {
                reviewedAdapter?.setEmptyView(R.layout.empty_rating)
            }
        }
    }

    /**
     * This stays null until initRecyclerView runs, so every use is null-safe.
     */
    var reviewedAdapter: RatingReviewedAdapter? = null

    override fun initRecyclerView() {
        super.initRecyclerView()
        reviewedAdapter = RatingReviewedAdapter(this)
        // Binding to the RecyclerView lets setEmptyView inflate a layout id against it.
        reviewedAdapter?.bindToRecyclerView(recyclerView)
    }

    override fun isPagingEnabled(): Boolean {
        return true
    }

    override fun onItemLongClicked(item: RatingInfo) {
        // The item is kept in selectedInfo before the dialog opens.
        selectedInfo = item
        val options = mutableListOf<FutureDialogActionAdapterItemBean>()
        // Edit is offered unless reviewPermissionCode is 3. Delete is always offered and marked
        // selected, so it takes the selected text colour.
        if (item.reviewPermissionCode != 3) {
            options.add(FutureDialogActionAdapterItemBean().also { it.textContent = getString(R.string.Edit) })
        }
        options.add(FutureDialogActionAdapterItemBean().also { it.textContent = getString(R.string.Delete); it.isSelected = true })

        activity?.let {
            // 持有弹窗引用，供选项点击后关闭弹窗
            val optionsDialog = Ref.ObjectRef<FutureActionBottomDialog>()
            // The ObjectRef is passed to the listener before the dialog exists; its element is set
            // to the dialog that show() returns, so a click can dismiss it.
            optionsDialog.element = FutureActionBottomDialog.ActionBottomDialogBuilder(it)
                    .setItems2(options, ActionItemClickListener(optionsDialog, this, it, item))
                    .setItemNormalTextColor2(ContextCompat.getColor(it, R.color.color_222222))
                    .setItemSelectedTextColor2(ContextCompat.getColor(it, R.color.color_e64545))
                    .show()
        }
    }

    /**
     * Handles a choice by comparing its text with the localized Edit and Delete strings, not by
     * position, because Edit may be missing and shift the positions.
     */
    class ActionItemClickListener(
            private val dialogRef: Ref.ObjectRef<FutureActionBottomDialog>,
            private val fragment: RatingReviewedFragment,
            private val activity: FragmentActivity,
            private val info: RatingInfo
    ) : ItemClickListener {
        override fun onItemClick(adapter: FutureActionDialogItemAdapter, view: View?, position: Int) {
            dialogRef.element?.dismiss()
            val itemContent = (adapter.getItem(position) as? FutureDialogActionAdapterItemBean)?.textContent
            val editTxt = fragment.getString(R.string.Edit)
            if (itemContent == editTxt) {
                CommonProgressDialog.getInstance().showMessageNotCancelable(activity, fragment.getString(R.string.loading))
                // Null fields are passed as -1 or an empty string.
                fragment.presenter?.checkReviewPermission((info.sourceType
                        ?: -1), (info.sourceId ?: ""), (info.reviewPermissionCode
                        ?: -1), (info.reviewId ?: ""))
            } else if (itemContent == fragment.getString(R.string.Delete)) {
                FutureCommonDialog.FutureCommonDialogBuilder(activity)
                        .setCenterDescriptionContent(fragment.getString(R.string.The_review_you_submitted_will_be_deletedX_Are_you_sureX))
                        .setTwoButtons(fragment.getString(R.string.Cancel), fragment.getString(R.string.Delete), DeleteConfirmListener(activity, fragment, info))
                        .show()
            }
        }

        /**
         * Closes the confirmation dialog; only the second button goes on to delete.
         */
        class DeleteConfirmListener(
                private val activity: FragmentActivity,
                private val fragment: RatingReviewedFragment,
                private val info: RatingInfo
        ) : ButtonClickListener {
            override fun onClick(dialog: FutureBaseDialog<*>?, buttonView: View?, index: Int) {
                dialog?.dismiss()
                // Index 1 is the second button, Delete; index 0, Cancel, only closes the dialog.
                if (index == 1) {
                    CommonProgressDialog.getInstance().showMessageNotCancelable(activity, fragment.getString(R.string.loading))
                    fragment.presenter?.deleteReview(info.reviewId)
                }
            }
        }
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_rating_reviewed, container, false)
    }

    override fun onRatingListError(errMsg: String?) {
        super.onRatingListError(errMsg)
        // On error, rows already listed are kept and only the spacer is re-added; the empty view
        // appears only when nothing is listed.
        if (getDataCount() == 0) {
            reviewedAdapter?.setEmptyView(R.layout.empty_rating)
        }else{
            resetHeaderSpacer()
        }
    }

}
