package com.britevik.tm.config.delegate

import analytics2.Analytics
import android.content.Context
import android.view.View
import app.netlog.LogLevel
import com.tm.support.mic.tmsupmicsdk.inteface.AutoReplyTracker

/**
 * The app's tracker of the chat screens' clicks and pages (set by TMConfigurator): each event goes to the app's
 * analytics as a custom record "tm <event> <values>", a view's click as a click record of its page.
 */
class ChatClickTracker : AutoReplyTracker {

    private fun report(event: String, vararg values: Any?) =
        Analytics.collectCustom(LogLevel.INFO, "tm", listOf(event, *values).joinToString(" "))

    private fun viewName(view: View?): String =
        if (view == null || view.id == View.NO_ID) "" else view.resources.getResourceEntryName(view.id)

    override fun onTMClickEvent(eventId: String, vararg params: String) = report("click", eventId, *params)
    override fun onUnloginClick() = report("unlogin")
    override fun onChatClick(chatId: String?) = report("chat", chatId)
    override fun trackClick(pageName: String?, context: Context?, view: View?, params: Map<String, String>?) =
        Analytics.collectClick(pageName, view?.javaClass?.simpleName, viewName(view), params?.toString() ?: "")
    override fun trackClick(type: String?) = report("click", type)
    override fun trackAccept() = report("accept")
    override fun trackBack() = report("back")
    override fun trackPageShow() = report("page")
    override fun onTMActivityEvent(eventId: String?) = report("page", eventId)
    override fun onAlbumClick() = report("album")
    override fun onMediaPickerClick() = report("media_picker")
    override fun onMediaPreviewClick() = report("media_preview")
    override fun onResendClick() = report("resend")
    override fun onFriendInfoOpen() = report("friend_info")
    override fun onChatClose(chatId: String?) = report("chat_close", chatId)
    override fun onChatResume() = report("chat_resume")
    override fun onTextMessageSend() = report("send_text")
    override fun onTranslatedTextSend() = report("send_translated")
    override fun onSendProduct(productData: String?) = report("send_product", productData)
    override fun onBackClick() = report("setting_back")
    override fun onSearchChatRecordClick() = report("setting_search_record")
    override fun onMsgNotifyChanged(blocked: Boolean) = report("setting_mute", blocked)
    override fun onBlacklistChanged(inBlacklist: Boolean) = report("setting_blacklist", inBlacklist)
    override fun onDeleteFriendClick(friendUserId: String?) = report("setting_delete", friendUserId)
    override fun onSettingPageResume() = report("setting_page")
    override fun onSearchTextChanged(keyword: String?) = report("search_text", keyword)
    override fun onResultClick(chatId: String?) = report("search_result", chatId)
    override fun onCancelClick() = report("search_cancel")
    override fun onClearClick(keyword: String?) = report("search_clear", keyword)
    override fun onSearchInputClick() = report("search_input")
    override fun onPageResume() = report("search_page")
    override fun onCancel() = report("record_cancel")
    override fun onClear() = report("record_clear")
    override fun onTextChanged(text: String?) = report("record_text", text)
    override fun onSearch(query: String?) = report("record_search", query)
    override fun onRecordClick(svrMsgId: String?) = report("record_open", svrMsgId)
    override fun onServiceEntryClick() = report("service_entry")
    override fun onSearchClick() = report("search")
    override fun trackExposure(context: Context?, params: Map<String, String>?) = report("exposure", params)
    override fun bindViewTrack(pageName: String?, page: Any?, view: View?, params: Map<String, String>?) =
        report("bind", pageName, viewName(view), params)
}
