/*
 * Provides the home-page block hooks: binding live-show cards, showing fragments, opening chats,
 * scanning QR codes and building feed request parameters. Fragments go to the AppNavigator
 * listener found through ComponentsExpandManager, and chats go to ChatManager. Parameter maps are
 * built from DailySelectionHelper and the locally stored product records. The scan hooks are used
 * as a pair: startCaptureForResult launches CaptureActivity with a request code, and
 * decodeScanResult later hands the returned bundle and that code to CaptureResultManager with a
 * new QrCodeResultCallBackImpl. handleEvent does nothing.
 */
package com.britevik.buyers.activity.components

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.util2.ToastUtil
import com.airbnb.lottie.LottieAnimationView
import com.chad.library.adapter.base.BaseViewHolder
import com.google.zxing.result.CaptureResultManager
import com.britevik.buyers.activity.R
import com.britevik.buyers.activity.home.daily.DailySelectionHelper
import com.britevik.buyers.qrcode.CaptureActivity
import com.britevik.buyers.qrcode.QrCodeResultCallBackImpl
import com.britevik.buyers.rubik.block.nav.LiveCardHolder
import com.britevik.components.db.BuyerDataManager
import com.britevik.components.listener.AppNavigator
import com.britevik.components.module.SimpleFlowRsp
import com.britevik.tm.chat.ChatManager
import com.britevik.widget.common.manager.ComponentsExpandManager
import service.ChatService
import router.Router

class RubikExpandImpl : ChatService {
    override fun getLayoutRes(): Int = R.layout.widget_home_live_item

    override fun registerFragment(fragment: Fragment) {
        // The navigator listener is looked up again on every call rather than kept in a field.
        ComponentsExpandManager.findExpandListener(AppNavigator::class.java).showFragment(fragment)
    }

    override fun isLiveEnabled(): Boolean = true

    override fun handleEvent(event: String, context: Context, callback: (result: String, isTM: Boolean) -> Unit) {
        // no-op
    }

    /**
     * Each view is looked up by an id from the layout that getLayoutRes returns, so that layout
     * and these ids must stay in step.
     */
    override fun bindLiveViewHolder(helper: BaseViewHolder): LiveCardHolder {
        val viewHolder = LiveCardHolder()
        viewHolder.apply {
            tlLiveShowParent = helper.getView<RelativeLayout>(R.id.tl_live_show_parent)
            liveShowBg = helper.getView<ImageView>(R.id.iv_live_show_bg)
            expoLiveLayout = helper.getView<LinearLayout>(R.id.expo_live_layout)
            tvReplay = helper.getView<TextView>(R.id.tv_replay)
            rlUpcoming = helper.getView<RelativeLayout>(R.id.rl_upcoming)
            tvUpcomingTime = helper.getView<TextView>(R.id.tv_upcoming_time)
            lottileLike = helper.getView<LottieAnimationView>(R.id.lottile_like)
            liveShowSubscribe = helper.getView<TextView>(R.id.live_show_subscribe)
            tvTitle = helper.getView<TextView>(R.id.tv_title)
            liveShowEvaluation = helper.getView<TextView>(R.id.live_show_evaluation)
            liveCompanyLayout = helper.getView<LinearLayout>(R.id.live_company_layout)
            liveCompanyName = helper.getView<TextView>(R.id.live_company_name)
        }
        return viewHolder
    }

    /**
     * The context may be null; it is passed straight to ChatManager and to the failure toast.
     */
    override fun openChat(context: Context?, comId: String?, fromEntranceName: String?, failAction: ((channel: String?, result: String?) -> Unit)?) {
        // the given failAction is not used; a failure result is shown as a toast instead
        ChatManager.startChatWithEntrance(context, comId, fromEntranceName, failAction = { channel, result ->
            ToastUtil.showText(context, result)
        })
    }

    override suspend fun getDailySelection(): List<SimpleFlowRsp> {
        // A null result from loadDailyFlowList becomes an empty list, so callers always receive a
        // list.
        return DailySelectionHelper.loadDailyFlowList() ?: emptyList()
    }

    override fun getDailySelectionParams(): HashMap<String, String> {
        val map = hashMapOf<String, String>()
        // Both keys are always present. Their values are read from DailySelectionHelper at the
        // moment of the call.
        map["ignoreCatCodes"] = DailySelectionHelper.unLikeCatCode
        map["viewedProds"] = DailySelectionHelper.getRecentDailyExpo()
        return map
    }

    override suspend fun getProductHistoryReqParams(): HashMap<String, String> {
        val params = hashMapOf<String, String>()
        val hisProductIds = BuyerDataManager.getRecentProductRecord("100")
        // With no records the map stays empty and no hisProdIds key is sent. Otherwise the ids are
        // joined with commas and a null id leaves an empty slot, so ids A, null and B give "A,,B".
        if (hisProductIds.isNotEmpty()) {
            params["hisProdIds"] = hisProductIds.joinToString(
                separator = ",",
                transform = { ph ->
                    ph.productId ?: ""
                }
            )
        }
        return params
    }

    override fun startCaptureForResult(fragment: Fragment, requestCode: Int) {
        // Starting the activity from the fragment sends the result back to that fragment with the
        // same requestCode, which decodeScanResult then receives.
        fragment.startActivityForResult(
            Intent(fragment.activity, CaptureActivity::class.java),
            requestCode
        )
    }

    override fun openSearchEntry(fragment: Fragment) {
        // The search entry screen is looked up by the route name "SearchEntryActivity" and opened
        // from the given fragment.
        Router.getInstance().buildRouteMeta("SearchEntryActivity").navigateFragment(fragment)
    }

    override fun decodeScanResult(fragment: Fragment, bundle: Bundle?, requestCode: Int?) {
        CaptureResultManager.decodeResult(
            fragment,
            bundle,
            requestCode, QrCodeResultCallBackImpl()
        )
    }

    override fun hasProductRecord(): Boolean {
        return BuyerDataManager.isHaveProductRecord()
    }
}
