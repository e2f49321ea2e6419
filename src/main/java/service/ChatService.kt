package service

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import app.router.BaseService
import com.chad.library.adapter.base.BaseViewHolder
import com.britevik.buyers.rubik.block.nav.LiveCardHolder
import com.britevik.components.listener.AppNavigator
import com.britevik.components.module.SimpleFlowRsp
import com.britevik.widget.common.manager.ComponentsExpandManager
import router.Router

/** What the home page (rubik) asks of the app: live cards, chat, scan, search and the history and daily selection it shows. */
interface ChatService : BaseService {
    /** Layout of the live card (item type 111); it holds every view bindLiveViewHolder looks up. */
    fun getLayoutRes(): Int

    fun registerFragment(fragment: Fragment)

    fun isLiveEnabled(): Boolean

    /** Opens the live room of the event; the callback gets the result and whether it succeeded. */
    fun handleEvent(event: String, context: Context, callback: (result: String, isTM: Boolean) -> Unit)

    fun bindLiveViewHolder(helper: BaseViewHolder): LiveCardHolder

    fun openChat(context: Context?, comId: String?, fromEntranceName: String?, failAction: ((channel: String?, result: String?) -> Unit)?)

    /** Today's daily selection, at most its first two products. */
    suspend fun getDailySelection(): List<SimpleFlowRsp>

    fun getDailySelectionParams(): HashMap<String, String>

    suspend fun getProductHistoryReqParams(): HashMap<String, String>

    fun startCaptureForResult(fragment: Fragment, requestCode: Int)

    fun openSearchEntry(fragment: Fragment)

    /** The home page's camera button: picture search, opened like the search entry. */
    fun startPicSearch(fragment: Fragment) {
        Router.getInstance().buildRouteMeta("PicSearchActivity").navigateFragment(fragment)
    }

    fun decodeScanResult(fragment: Fragment, bundle: Bundle?, requestCode: Int?)

    /** Whether the buyer has viewed products, so the history entry of the product navigation shows. */
    fun hasProductRecord(): Boolean

    /** Parser of the home blocks: Moshi's generated adapters when true, the default converter otherwise. */
    fun isMoshiEnabled(): Boolean = false

    /** Opens a live event's room; the room reports back whether the buyer subscribed. */
    fun openLiveRoom(liveId: String, context: Context, callback: (result: String?, subscribed: Boolean) -> Unit) =
        ComponentsExpandManager.findExpandListener(AppNavigator::class.java).openLiveRoom(liveId, context)
}
