/*
 * Shows a searchable country picker on top of GalraVoSelectActivity and returns the chosen country
 * to whoever started it for a result. The companion launchers pack the picker options and a
 * country list (popular entries, then all entries) into the intent, and allCountries reads that
 * list back. Whenever showCountries runs, allCountries is replaced with the shown data. Each edit
 * of the search field filters allCountries by pinyin prefix and swaps between countryLayout and
 * the no-result view. Picking an item finishes with RESULT_OK and string extras, and the back view
 * finishes with RESULT_CANCELED.
 */
package com.britevik.components.view.feature

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.prirator.frame.common.util.KeyboardUtil
import com.prirator.frame.common.util.StatusBarUtils
import com.britevik.components.R
import com.britevik.components.manager.CountryManager
import com.britevik.future.common.model.FutureLanguageType
import com.britevik.future.common.utils.LayoutUtils
import com.britevik.future.common.utils.AppContextProvider
import com.britevik.future.country.model.GalraVoBean
import com.britevik.future.country.model.IFuturePinYin
import com.britevik.future.country.view.GalraVoSelectActivity
import com.britevik.future.dialog.view.FutureLoadingDialog
import com.britevik.widget.common.util.FeatureUtils
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import java.io.Serializable

@NBSInstrumented
class MICAppCountrySelectActivity : GalraVoSelectActivity() {

    /**
     * Holds the dialog currently on screen, if any, so showLoading can dismiss it before showing
     * another.
     */
    private var loadingDialog: FutureLoadingDialog? = null

    /**
     * Nullable, so a layout without tv_back only skips the mirroring and click handling in
     * onCreate.
     */
    val backView: TextView? by lazy { findViewById<TextView>(R.id.tv_back) }
    /**
     * Resolved lazily on first use, which is in onCreate after super.onCreate. If the layout has
     * no et_search, adding the watcher there fails.
     */
    private val editText by lazy { findViewById<EditText>(R.id.et_search) }
    private val noResult by lazy { findViewById<View>(R.id.ll_no_result) }
    /**
     * The list comes from the launch intent, or is empty if the extra is absent. showCountries
     * replaces its contents in place, so the search always filters the latest data.
     */
    private val allCountries by lazy {
        // The fallback is a mutable list, so clear and addAll in showCountries still work when the
        // extra is absent.
        intent?.getParcelableArrayListExtra<IFuturePinYin>("intent_key_all_countries_list")
            ?: arrayListOf()
    }

    /**
     * This layout must hold et_search and ll_no_result, because editText and noResult are used
     * without null checks.
     */
    override fun getLayoutId() = R.layout.activity_register_country_select

    /**
     * Only the first item is returned. If the list is empty or the item is not a
     * GalraVoBean, RESULT_OK is still sent, but every extra is null.
     */
    override fun returnSelectedCountries(item: List<IFuturePinYin>) {
        val intent = Intent()
        val data = item.getOrNull(0) as? GalraVoBean
        val bundle = Bundle()
        // A caller reading the result must use these exact keys. For a null or non-GalraVoBean
        // item, each key is stored with a null value.
        bundle.putString("country", data?.name)
        bundle.putString("countrycode", data?.code)
        bundle.putString("countrycodevalue", data?.value)
        bundle.putString("countryTelNum", data?.telCountryCode)
        bundle.putString("countryAreaNum", data?.telAreaCode)
        bundle.putString("countryFlag", data?.flagUrl)
        intent.putExtras(bundle)
        // The result is set before finish so that it reaches the caller.
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * Dismissing first keeps at most one dialog. For example, calling true then true leaves only
     * the second dialog, and false leaves none.
     */
    override fun showLoading(isShow: Boolean) {
        loadingDialog?.dismiss()
        loadingDialog = if (isShow) {
            FutureLoadingDialog.Builder(this).setMessage("").show()
        } else {
            null
        }
    }

    /**
     * The base class shows the data first. Clearing before addAll stops repeated calls from piling
     * up duplicate entries.
     */
    override fun showCountries(countries: List<IFuturePinYin>) {
        super.showCountries(countries)
        allCountries.clear()
        allCountries.addAll(countries)
    }

    /**
     * The framework calls this after the content view is set, so the status bar is restyled once
     * the layout exists: white color with light mode.
     */
    override fun onContentChanged() {
        super.onContentChanged()
        StatusBarUtils.setLightMode(this, true)
        StatusBarUtils.setColor(this, ContextCompat.getColor(this, R.color.color_ffffff), 0)
        StatusBarUtils.refreshStatusBar(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Mirrors only the back view, for Arabic right-to-left layout.
        if (AppContextProvider.instance.getLanguageType() == FutureLanguageType.AR) {
            with(LayoutUtils) { backView?.mirrorView() }
        }
        // Cancels without any data intent.
        backView?.setOnClickListener {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
        // Only afterTextChanged does work, once per edit after the text has changed.
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                val keyWords = editText.text.toString()
                // With no countries loaded, typing changes nothing, and the no-result view stays
                // hidden.
                if (allCountries.isNotEmpty()) {
                    // A case-insensitive prefix match on pinyin: "ch" matches "China" but not
                    // "Czech". Items with a null pinyin never match. An empty keyword matches
                    // every non-null pinyin, so clearing the field shows those items again.
                    val list = allCountries.filter {
                        it.pinyin?.startsWith(keyWords, true) == true
                    }
                    // The two views are toggled so that exactly one of them is visible after each
                    // edit.
                    if (list.isEmpty()) {
                        countryLayout?.visibility = View.GONE
                        noResult.visibility = View.VISIBLE
                    } else {
                        countryLayout?.visibility = View.VISIBLE
                        noResult.visibility = View.GONE
                        // Only a non-empty result is passed on. After an empty search, the hidden
                        // layout keeps its previous list until a later search matches.
                        countryLayout?.setCountry(list)
                    }
                }
            }
        })
    }

    /**
     * Hides the soft keyboard whenever the screen loses focus, including when the back view
     * finishes it.
     */
    override fun onPause() {
        super.onPause()
        KeyboardUtil.hideSoftInput(this, editText)
    }

    companion object {
        /**
         * 打开国家选择页
         *
         * 含热门国家
         *
         * @param selectedNameList  已选择国家的名称
         */
        @JvmStatic
        fun start(activity: Activity?, requestCode: Int, selectedNameList: ArrayList<String>? = null) {
            // Uses every launchActivity default, so popular countries are shown and single
            // selection is on.
            launchActivity(
                activity = activity,
                requestCode = requestCode,
                selectedNameList = selectedNameList
            )
        }

        /**
         * 打开国家选择页
         *
         * @param isShowPopularCountry 是否显示热门国家
         * @param selectedNameList  已选择国家的名称
         */
        @JvmStatic
        fun startWithPopular(
            activity: Activity?,
            requestCode: Int,
            selectedNameList: ArrayList<String>? = null,
            isShowPopularCountry: Boolean = true
        ) {
            // Same as start, except the caller can turn off the popular section.
            launchActivity(
                activity = activity,
                requestCode = requestCode,
                isShowPopularCountry = isShowPopularCountry,
                selectedNameList = selectedNameList
            )
        }

        /**
         * 打开国家选择页
         *
         * 含热门国家
         *
         * @param selectedNameList  已选择国家的名称
         */
        @JvmStatic
        fun startFromFragment(fragment: Fragment?, requestCode: Int, selectedNameList: ArrayList<String>? = null) {
            // Fragment version of start. The result is delivered to the fragment.
            launchFromFragment(
                fragment = fragment,
                requestCode = requestCode,
                selectedNameList = selectedNameList
            )
        }

        /**
         * Default arguments are evaluated on each call. That builds a new list of popular then all
         * countries, and reads the side-bar flag at launch time.
         */
        fun launchActivity(
            activity: Activity?,
            requestCode: Int,
            isShowPopularCountry: Boolean = true,
            isSingleSelect: Boolean = true,
            multiSelectLimit: Int = Int.MAX_VALUE,
            isUseSideBar: Boolean = FeatureUtils.isSideBarEnabled(),
            allCountries: ArrayList<IFuturePinYin>? = ArrayList<IFuturePinYin>().apply {
                addAll(CountryManager.getPopularCountries())
                addAll(CountryManager.getAllCountries())
            },
            selectedNameList: ArrayList<String>? = null,
            selectedValueList: ArrayList<String>? = null
        ) {
            // A null activity silently launches nothing.
            activity?.run {
                val intent = Intent(activity, MICAppCountrySelectActivity::class.java)
                intent.putExtra("intent_key_is_show_popular", isShowPopularCountry)
                intent.putExtra("intent_key_is_single_select", isSingleSelect)
                // The cast selects the Serializable overload of putExtra, since a bare null would
                // be ambiguous. It stores the key with a null value.
                intent.putExtra("intent_key_is_show_flag", null as Serializable?)
                intent.putExtra("intent_key_multi_select_limit", multiSelectLimit)
                intent.putExtra("intent_key_is_use_side_bar", isUseSideBar)
                // This list is what the started activity reads into allCountries and searches.
                intent.putParcelableArrayListExtra("intent_key_all_countries_list", allCountries)   //全量国家列表
                intent.putStringArrayListExtra("intent_key_initial_selected_country_name", selectedNameList)   //已选择国家的名称
                intent.putStringArrayListExtra("intent_key_initial_selected_country_value", selectedValueList)  //已选择国家的value
                // The result returns to this activity's onActivityResult with requestCode.
                startActivityForResult(intent, requestCode)
            }
        }

        fun launchFromFragment(
            fragment: Fragment?,
            requestCode: Int,
            isShowPopularCountry: Boolean = true,
            isSingleSelect: Boolean = true,
            multiSelectLimit: Int = Int.MAX_VALUE,
            isUseSideBar: Boolean = FeatureUtils.isSideBarEnabled(),
            allCountries: ArrayList<IFuturePinYin>? = ArrayList<IFuturePinYin>().apply {
                addAll(CountryManager.getPopularCountries())
                addAll(CountryManager.getAllCountries())
            },
            selectedNameList: ArrayList<String>? = null,
            selectedValueList: ArrayList<String>? = null
        ) {
            // A null fragment silently launches nothing.
            fragment?.run {
                val intent = Intent(context, MICAppCountrySelectActivity::class.java)
                intent.putExtra("intent_key_is_show_popular", isShowPopularCountry)
                intent.putExtra("intent_key_is_single_select", isSingleSelect)
                intent.putExtra("intent_key_is_show_flag", null as Serializable?)
                intent.putExtra("intent_key_multi_select_limit", multiSelectLimit)
                intent.putExtra("intent_key_is_use_side_bar", isUseSideBar)
                intent.putParcelableArrayListExtra("intent_key_all_countries_list", allCountries)   //全量国家列表
                intent.putStringArrayListExtra("intent_key_initial_selected_country_name", selectedNameList)   //已选择国家的名称
                intent.putStringArrayListExtra("intent_key_initial_selected_country_value", selectedValueList)  //已选择国家的value
                // Called on the fragment, so the result goes to the fragment's onActivityResult
                // rather than the host activity's.
                startActivityForResult(intent, requestCode)
            }
        }
    }
}
