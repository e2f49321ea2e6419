/*
 * Binds one live-event card inside a home-page block. It finds the card's position among the items
 * that share its block id, fills the live view holder supplied by the ChatService expand listener
 * from the item's liveData, and registers analytics click properties for both the subscribe button
 * and the whole card. Tapping the subscribe button sends a subscribe request behind a progress
 * dialog, and waits until after login when no user is present. Tapping the card opens the live
 * room. Both click paths set subscribeFlag on the shared liveData and then refresh the button
 * label and enabled state from isSubscribeEnable, so the card updates without a rebind.
 */
package com.britevik.buyers.rubik.block.prod.subitem

import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseViewHolder
import com.prirator.britevik.httpclient.callback.LambdaCallback
import com.prirator.britevik.httpclient.model.BaseResponse
import com.britevik.buyers.rubik.R
import com.britevik.buyers.rubik.block.nav.NavLiveItem
import com.britevik.buyers.rubik.module.WidgetHomeAdapterType
import com.britevik.buyers.rubik.module.WidgetTrackData
import com.britevik.components.analytics.fas.FASDataManager
import com.britevik.components.analytics.fas.FASElementContent
import com.britevik.components.http.ComponentsRequestCenter
import com.britevik.components.manager.ImageLoaderHelper
import com.britevik.components.manager.UserManager
import com.britevik.components.manager.registerAfterLogin
import com.britevik.components.utils.CommonUtil2
import com.britevik.components.utils.DateFormatter
import com.britevik.widget.common.fragment.BaseCacheViewFragment
import com.britevik.widget.common.manager.ComponentsExpandManager
import com.britevik.widget.common.router.RouteRequest
import com.britevik.widget.dialog.CommonProgressDialog
import router.Router
import service.ChatService
import app.util2.ToastUtil

class NavLiveContent {
    fun bindLive(
        fragment: BaseCacheViewFragment,
        mContext: Context,
        item: WidgetHomeAdapterType,
        helper: BaseViewHolder,
        dataList: ArrayList<WidgetHomeAdapterType>,
        trackToken: WidgetTrackData?
    ) {
        // Collects this block's items in dataList order, so elementIndex is the card's position
        // within its block, not within the whole list. For example, dataList [A1, B1, A2] with
        // item A2 gives itemList [A1, A2] and index 1. If the item is not in dataList, indexOf
        // returns -1.
        val itemList = ArrayList<WidgetHomeAdapterType>()
        dataList.forEach {
            if (it.blockId == item.blockId) {
                itemList.add(it)
            }
        }
        val elementIndex = itemList.indexOf(item)

        // Any other item type leaves the views untouched, although the index scan above has
        // already run.
        if (item is NavLiveItem) {
            // Every view accessor except eventImage is used with a safe call, so a missing view
            // just skips that setting.
            val holder = ComponentsExpandManager.findExpandListener(ChatService::class.java).bindLiveViewHolder(helper)
            val data = item.liveData
            ImageLoaderHelper.loadImageWithOptions(
                mContext,
                data.eventPhoto,
                holder.eventImage()
            )
            // The three tags are toggled independently from their own flags, so more than one of
            // them, or none, can be visible.
            holder.liveTag()?.visibility = if (data.isLive) View.VISIBLE else View.GONE
            holder.replayTag()?.visibility = if (data.isReplay) View.VISIBLE else View.GONE
            holder.upcomingTag()?.visibility = if (data.isUpcoming) View.VISIBLE else View.GONE
            // startTime is parsed from a string to a Long and then formatted with the pattern,
            // producing text such as "Mar 5, 14:30".
            holder.timeText()?.text = DateFormatter.formatDateWithLocale(
                CommonUtil2.instance.parseLongOrNull(data.startTime),
                "MMM d, HH:mm"
            )
            holder.heatFlag()?.visibility =
                if (data.isShowHeatFlag) View.VISIBLE else View.GONE
            holder.subscribeButton()?.visibility =
                if (data.isShowSubscribe) View.VISIBLE else View.GONE
            // The label reads Subscribe while subscribing is enabled and Subscribed otherwise. The
            // same expression is repeated in both click callbacks below, so change them together.
            holder.subscribeButton()?.text =
                mContext.getString(if (data.isSubscribeEnable) R.string.Subscribe else R.string.Subscribed)
            holder.subscribeButton()?.isEnabled = data.isSubscribeEnable

            // This route is only handed to analytics as the button's target url; the click itself
            // calls subscribeLiveRoom. A null eventId becomes an empty liveId.
            val subscribeButtonUrl = RouteRequest.Builder()
                .path("Live/subscribe")
                .param("liveId", data.eventId ?: "")
                .build()

            FASDataManager.makeFragmentClickProperties(
                fragment,
                view = holder.subscribeButton(),
                FASElementContent(
                    item.blockId,
                    elementIndex,
                    companyId = data.comId,
                    itemType = "15",
                    liveId = data.eventId ?: "",
                    element_target_url = subscribeButtonUrl,
                    ele_fl = item.blockIndex.toString(),
                    ele_material_id = trackToken?.trackContent
                )
            )

            holder.subscribeButton()?.setOnClickListener {
                // A local function lets the same request run immediately or be registered through
                // ::onSubscribeSuccess to run after login. It captures this bind's data, holder
                // and mContext.
                fun onSubscribeSuccess() {
                    val progressDialog = CommonProgressDialog.getInstance()
                    // The dialog cannot be cancelled, so it stays on screen until one of the two
                    // callbacks below dismisses it.
                    progressDialog.showMessageNotCancelable(
                        mContext, mContext.getString(R.string.loading)
                    )
                    ComponentsRequestCenter.subscribeLiveRoom(
                        data.eventId,
                        object : LambdaCallback<BaseResponse>(
                            null,
                            { _ ->
                                CommonProgressDialog.getInstance().dismiss()
                                ToastUtil.showLongResource(
                                    mContext,
                                    R.string.Subscribed_successfullyX_We_will_remind_you_when_the_live_show_startsX
                                )
                                // Writing to the shared liveData object keeps the subscribed state
                                // if the card is later rebound from the same item.
                                data.subscribeFlag = true
                                holder.subscribeButton()?.text =
                                    mContext.getString(if (data.isSubscribeEnable) R.string.Subscribe else R.string.Subscribed)
                                holder.subscribeButton()?.isEnabled =
                                    data.isSubscribeEnable
                            },
                            { _, errorMessage ->
                                CommonProgressDialog.getInstance().dismiss()
                                // On failure only the error text is shown; the button keeps its
                                // previous state, so the user can tap again.
                                ToastUtil.showText(mContext, errorMessage)
                            }
                        ) {})
                }
                if (UserManager.getCurrentUser() != null) {
                    onSubscribeSuccess()
                } else {
                    // Subscribe once the user has logged in
                    fragment.registerAfterLogin(::onSubscribeSuccess)
                    Router.getInstance().buildRouteMeta("LoginActivity")
                        .navigateContext(mContext)
                }
            }

            holder.titleText()?.text = data.eventTitle
            holder.tagText()?.text = data.eventTag
            // The tag styling is fixed regardless of data: 10sp text, an outlined drawable and a
            // matching text color.
            holder.tagText()?.textSize = 10.0f
            holder.tagText()?.background = ContextCompat.getDrawable(
                mContext,
                R.drawable.stroke_e64545_corner_3
            )
            holder.tagText()?.setTextColor(
                ContextCompat.getColor(
                    mContext,
                    R.color.color_e64545
                )
            )
            holder.tagBar()?.visibility = View.VISIBLE
            holder.companyText()?.text = data.comName

            val liveRoomUrl = RouteRequest.Builder()
                .path("Live/LiveRoom")
                .param("liveId", data.eventId ?: "")
                .build()
            FASDataManager.makeFragmentClickProperties(
                fragment,
                view = holder.container(),
                FASElementContent(
                    item.blockId,
                    elementIndex,
                    companyId = data.comId,
                    element_target_url = liveRoomUrl,
                    ele_fl = item.blockIndex.toString()
                )
            )

            // The live room callback's success value is copied into subscribeFlag, and only a true
            // result changes the button.
            holder.container()?.setOnClickListener {
                ComponentsExpandManager.findExpandListener(ChatService::class.java).openLiveRoom(
                    data.eventId ?: "",
                    mContext
                ){ _, success ->
                    if (success) {
                        data.subscribeFlag = success
                        holder.subscribeButton()?.text =
                            mContext.getString(if (data.isSubscribeEnable) R.string.Subscribe else R.string.Subscribed)
                        holder.subscribeButton()?.isEnabled =
                            data.isSubscribeEnable
                    }
                }
            }

            // Margins are cleared on the container's parent rather than on the container itself,
            // and only when that parent is a View.
            val parent = holder.container()?.parent
            (parent as? View)?.let {
                CommonUtil2.instance.setViewMargins(it, 0, 0, 0, 0)
            }
        }
    }
}
