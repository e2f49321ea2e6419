/*
 * A vertical banner that shows the stored target translation language as "name(code)". Its close
 * button hides the banner, and its change button opens a bottom sheet listing every language. The
 * language list is loaded once at construction and reused for each sheet. Picking a row writes its
 * code to preferences, refreshes the banner text and dismisses the sheet. The current code is read
 * again from preferences each time the sheet opens, so the checkmark follows the latest choice,
 * and the open sheet is held in a field so the row listener can dismiss it.
 */
package com.tm.support.mic.tmsupmicsdk.view.chatView

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.britevik.future.dialog.view.FutureCustomBottomSheetDialog
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.tm.support.mic.tmsupmicsdk.R
import com.tm.support.mic.tmsupmicsdk.bean.LanguageType
import com.tm.support.mic.tmsupmicsdk.utils.AppConfigManager
import com.tm.support.mic.tmsupmicsdk.utils.LanguageCodeUtils
import com.tm.support.mic.tmsupmicsdk.utils.LanguageUtils
import com.tm.support.mic.tmsupmicsdk.utils.PreferenceUtils
import com.tm.support.mic.tmsupmicsdk.view.TMIconFontTextView
import tracking.ClickTracker
import common.StringUtils2

@NBSInstrumented
class BottomTranslationSettingsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    // 保存 BottomSheetDialog 实例
    private var bottomSheetDialog: FutureCustomBottomSheetDialog? = null

    /**
     * Resolved on first use, which in init comes after the layout is inflated, so each lookup runs
     * against the inflated children.
     */
    private val closeButton: TMIconFontTextView? by lazy { findViewById(R.id.btn_close_trans_settings) }
    private val changeButton: RelativeLayout? by lazy { findViewById(R.id.btn_change_trans_settings) }
    private val currentLanView: TextView? by lazy { findViewById(R.id.trans_settings_target_lan) }

    init {
        orientation = LinearLayout.VERTICAL
        LayoutInflater.from(context).inflate(R.layout.tm_include_bottom_trans_settings, this, true)

        val allLanList = LanguageUtils.getAllLanguagesNativeNamesAlt()

        closeButton?.setOnClickListener {
            NBSActionInstrumentation.onClickEventEnter(it)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
            ClickTracker.trackClick(it)
            // Closing only hides the banner; the view stays attached and any open sheet is left as
            // it is.
            visibility = View.GONE
            NBSActionInstrumentation.onClickEventExit()
        }
        // Consumes clicks so they don't reach views underneath
        setOnClickListener {
            NBSActionInstrumentation.onClickEventEnter(it)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
            ClickTracker.trackClick(it)
            NBSActionInstrumentation.onClickEventExit()
        }
        changeButton?.setOnClickListener {
            NBSActionInstrumentation.onClickEventEnter(it)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
            ClickTracker.trackClick(it)
            showLanguageList(allLanList)
            NBSActionInstrumentation.onClickEventExit()
        }

        val curTransLanguageCode = getCurrentTransLanguage()
        // A stored code missing from the list gives null, and updateCurrentLanText then sets the
        // text to null.
        val curLanguageType = allLanList.find { it.languageCode == curTransLanguageCode }
        updateCurrentLanText(curLanguageType)
    }

    // 提供一个方法来关闭 Dialog
    private fun dismissDialog() {
        bottomSheetDialog?.dismiss()
        bottomSheetDialog = null // 释放引用
    }

    private fun updateCurrentLanText(lan: LanguageType?) {
        // A null language or null name yields null text; for example, a name of Deutsch with code
        // de shows Deutsch(de).
        currentLanView?.text = lan?.languageName?.let { "$it(${lan.languageCode})" }
    }

    /**
     * Resolves the code in order: the stored preference, then the configured locale's language
     * converted by LanguageCodeUtils, then "en" when there is no config.
     */
    private fun getCurrentTransLanguage(): String {
        var curTransLanguageCode =
            PreferenceUtils.getString(context, "Personal_LanguageType_Buyer", "accept_target_language")
        // Only an empty or missing stored value falls back, so once a row has been picked its
        // stored code takes precedence over the app config.
        if (StringUtils2.isEmpty(curTransLanguageCode)) {
            val languageConfig = AppConfigManager.getInstance().getLanguageConfig()
            curTransLanguageCode = if (languageConfig != null) {
                LanguageCodeUtils.toLanguageCode(languageConfig.getLocale().language)
            } else {
                "en"
            }
        }
        return curTransLanguageCode
    }

    /**
     * Marks each row whose code equals the code passed in; the comparison is by code only, so rows
     * sharing a code would all be marked.
     */
    inner class ChangeLanListAdapter(
        dataList: List<LanguageType>,
        private val selectedLanCode: String?
    ) : BaseQuickAdapter<LanguageType, BaseViewHolder>(
        R.layout.tm_dialog_trans_settings_change_lan_item, dataList
    ) {
        override fun convert(helper: BaseViewHolder, item: LanguageType) {
            helper.setText(R.id.lan_name, item.languageName?.let { "$it(${item.languageCode})" })
            helper.setVisible(R.id.lan_selected, selectedLanCode == item.languageCode)
        }
    }

    private fun showLanguageList(lanDataList: List<LanguageType>) {
        val view =
            LayoutInflater.from(context).inflate(R.layout.tm_dialog_trans_settings_change_lan, null)

        val lanListView = view.findViewById<RecyclerView>(R.id.trans_settings_change_lan_list)
        lanListView.layoutManager = LinearLayoutManager(context)
        val curTransLanguageCode = getCurrentTransLanguage()
        // Taken from the same freshly read code as the adapter, so the scroll target matches the
        // marked row; the value is -1 when the code is not listed.
        val selectedLanIndex = lanDataList.indexOfFirst { it.languageCode == curTransLanguageCode }
        val lanAdapter = ChangeLanListAdapter(lanDataList, curTransLanguageCode)
        lanAdapter.setOnItemClickListener { clickedAdapter, _, position ->
            val item: LanguageType? = (clickedAdapter?.getItem(position) as? LanguageType)
            // A row that cannot be read as a LanguageType skips saving, but the sheet still closes
            // below.
            if (item != null) {
                PreferenceUtils.putString(
                    context,
                    "Personal_LanguageType_Buyer",
                    "accept_target_language",
                    item.languageCode
                )
                updateCurrentLanText(item)
            }
            // Runs on every row click and clears the field, so the next open builds and stores a
            // new sheet.
            dismissDialog()
        }

        lanListView.adapter = lanAdapter

        val divider = ContextCompat.getDrawable(context, R.drawable.tm_divider_trans_settings_lan)
        divider?.let {
            val itemDecoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
            itemDecoration.setDrawable(it)
            lanListView.addItemDecoration(itemDecoration)
        }

        // Builds a new sheet on every call, with its height ratio set to 0.7, and stores it in the
        // field read by dismissDialog.
        bottomSheetDialog = FutureCustomBottomSheetDialog.FutureCustomBottomSheetDialogBuilder(context)
            .setContentView(view).setHeightRatio(0.7)
            .build()
        (context as? Activity)?.takeIf { activity -> !activity.isFinishing }?.let {
            bottomSheetDialog?.show()
        }

        // Scrolls after a 300 ms delay rather than immediately, and only when the current code was
        // found in the list.
        lanListView.postDelayed({
            if (selectedLanIndex >= 0) lanListView.smoothScrollToPosition(selectedLanIndex)
        }, 300)
    }
}
