/*
 * Hosts a GalraVoLayout that lets the user pick one or more countries, and returns the choice to
 * whoever launched it for a result. The companion helpers pack the options into Intent extras, and
 * initView unpacks them into the layout. loadCountries then uses a list passed in the Intent, or
 * asks the presenter, which answers through showCountries and showLoading. A single-select pick
 * ends the screen with RESULT_OK and a parcelable list, while the back icon and the back key end
 * it with RESULT_CANCELED. Subclasses can override the layout, the status bar, the loading dialog
 * and how results are returned.
 */
package com.britevik.future.country.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import tracking.ClickTracker
import com.prirator.frame.common.base.FMFCompatActivity
import com.prirator.frame.common.util.StatusBarUtils
import com.britevik.future.common.model.FutureLanguageType
import com.britevik.future.common.utils.AppContextProvider
import com.britevik.future.common.utils.LayoutUtils
import com.britevik.future.country.R
import com.britevik.future.country.model.GalraVoBean
import com.britevik.future.country.model.IFuturePinYin
import com.britevik.future.dialog.view.FutureLoadingDialog
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import future.pinyin.FuturePinYinCallback

@NBSInstrumented
open class GalraVoSelectActivity : FMFCompatActivity(), CountryContract.CountryView {

    companion object {
        const val INTENT_KEY_IS_SHOW_POPULAR = "intent_key_is_show_popular"
        const val INTENT_KEY_IS_SINGLE_SELECT = "intent_key_is_single_select"
        const val INTENT_KEY_IS_SHOW_FLAG = "intent_key_is_show_flag"
        const val INTENT_KEY_MULTI_SELECT_LIMIT = "intent_key_multi_select_limit"
        const val INTENT_KEY_IS_USE_SIDE_BAR = "intent_key_is_use_side_bar"
        const val INTENT_KEY_ALL_COUNTRIES_LIST = "intent_key_all_countries_list"
        const val INTENT_KEY_INITIAL_SELECTED_COUNTRY_NAME = "intent_key_initial_selected_country_name"
        const val INTENT_KEY_INITIAL_SELECTED_COUNTRY_VALUE = "intent_key_initial_selected_country_value"
        const val INTENT_KEY_SELECTED_COUNTRY_LIST = "intent_key_selected_country_list"

        /**
         * The reified T lets a subclass be launched in place of this activity. Nothing happens
         * when activity is null, and the side bar defaults to on only when the app language is
         * English.
         */
        inline fun <reified T : GalraVoSelectActivity> startForResult(
            activity: Activity?,
            requestCode: Int,
            isShowPopularCountry: Boolean = true,
            isSingleSelect: Boolean = true,
            multiSelectLimit: Int = Int.MAX_VALUE,
            isUseSideBar: Boolean = AppContextProvider.instance.getLanguageType() == FutureLanguageType.EN,
            allCountries: ArrayList<IFuturePinYin>? = null,
            selectedNameList: ArrayList<String>? = null,
            selectedValueList: ArrayList<String>? = null,
            showFlag: Boolean?=null
        ) {
            activity?.let {
                val intent = Intent(activity, T::class.java)
                    .apply {
                        putExtra(INTENT_KEY_IS_SHOW_POPULAR, isShowPopularCountry)
                        putExtra(INTENT_KEY_IS_SINGLE_SELECT, isSingleSelect)
                        putExtra(INTENT_KEY_MULTI_SELECT_LIMIT, multiSelectLimit)
                        putExtra(INTENT_KEY_IS_USE_SIDE_BAR, isUseSideBar)
                        // A null showFlag stores no usable boolean, so initView falls back to
                        // showing flags.
                        putExtra(INTENT_KEY_IS_SHOW_FLAG, showFlag)
                        putParcelableArrayListExtra(INTENT_KEY_ALL_COUNTRIES_LIST, allCountries)
                        putStringArrayListExtra(INTENT_KEY_INITIAL_SELECTED_COUNTRY_NAME, selectedNameList)
                        putStringArrayListExtra(INTENT_KEY_INITIAL_SELECTED_COUNTRY_VALUE, selectedValueList)
                    }
                activity.startActivityForResult(intent, requestCode)
            }
        }

        /**
         * Same extras as startForResult, but the Intent is built from the fragment's context, so
         * the result is delivered to the fragment rather than its activity.
         */
        inline fun <reified T : GalraVoSelectActivity> startForResultFromFragment(
            fragment: Fragment?,
            requestCode: Int,
            isShowPopularCountry: Boolean = true,
            isSingleSelect: Boolean = true,
            multiSelectLimit: Int = Int.MAX_VALUE,
            isUseSideBar: Boolean = AppContextProvider.instance.getLanguageType() == FutureLanguageType.EN,
            allCountries: ArrayList<IFuturePinYin>? = null,
            selectedNameList: ArrayList<String>? = null,
            selectedValueList: ArrayList<String>? = null,
            isShowFlag : Boolean ? = null
        ) {
            fragment?.let {
                val intent: Intent = Intent(fragment.context, T::class.java)
                    .apply {
                        putExtra(INTENT_KEY_IS_SHOW_POPULAR, isShowPopularCountry)
                        putExtra(INTENT_KEY_IS_SINGLE_SELECT, isSingleSelect)
                        putExtra(INTENT_KEY_IS_SHOW_FLAG, isShowFlag)
                        putExtra(INTENT_KEY_MULTI_SELECT_LIMIT, multiSelectLimit)
                        putExtra(INTENT_KEY_IS_USE_SIDE_BAR, isUseSideBar)
                        putParcelableArrayListExtra(INTENT_KEY_ALL_COUNTRIES_LIST, allCountries)
                        putStringArrayListExtra(INTENT_KEY_INITIAL_SELECTED_COUNTRY_NAME,selectedNameList)
                        putStringArrayListExtra(INTENT_KEY_INITIAL_SELECTED_COUNTRY_VALUE,selectedValueList)
                    }
                fragment.startActivityForResult(intent, requestCode)
            }
        }
    }

    /**
     * These lookups are lazy and nullable, so they must first be touched after setContentView;
     * onCreate calls initView only after the layout is set.
     */
    protected val backIcon: ImageView? by lazy { findViewById<ImageView>(R.id.iv_back) }
    protected val titleView: TextView? by lazy { findViewById<TextView>(R.id.tv_country_select_title) }
    protected val countryLayout: GalraVoLayout? by lazy { findViewById<GalraVoLayout>(R.id.mcl_country_view)  }
    //已定义的presenter
    protected lateinit var mPresenter: CountryContract.CountryPresenter
    /**
     * Holds at most one dialog, because showLoadingDialog dismisses the old one before replacing
     * it.
     */
    private var loadingDialog: FutureLoadingDialog? = null

    private fun initView() {
        // In Arabic the back arrow is mirrored so that it points the right way in a right-to-left
        // layout.
        if (AppContextProvider.instance.getLanguageType() == FutureLanguageType.AR) {
            with(LayoutUtils) { backIcon?.mirrorView() }
        }
        backIcon?.setOnClickListener { view ->
            NBSActionInstrumentation.onClickEventEnter(view)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            ClickTracker.trackClick(view)
            setResult(Activity.RESULT_CANCELED)
            finish()
            NBSActionInstrumentation.onClickEventExit()
        }
        // A missing extra falls back to these values: flags shown, single select, no selection
        // limit and popular countries shown. The side bar is off, unlike the launch helpers, which
        // turn it on by default for English.
        countryLayout?.showFlag(intent?.getBooleanExtra(INTENT_KEY_IS_SHOW_FLAG, true)?:true)
        countryLayout?.singleSelect(intent?.getBooleanExtra(INTENT_KEY_IS_SINGLE_SELECT, true)?:true)
        countryLayout?.multiSelectLimit = intent?.getIntExtra(INTENT_KEY_MULTI_SELECT_LIMIT, Int.MAX_VALUE)?:Int.MAX_VALUE
        countryLayout?.setIsShowPopularCountry(intent?.getBooleanExtra(INTENT_KEY_IS_SHOW_POPULAR, true)?:true)
        countryLayout?.popularTitle = getString(R.string.Popular_CountriesXRegions)
        countryLayout?.countryTip = getString(R.string.All_CountriesXRegions)
        countryLayout?.isUseSideBar = intent?.getBooleanExtra(INTENT_KEY_IS_USE_SIDE_BAR, false)?:false

        // 初始化默认选中的国家或地区
        val initialSelectedNameList = intent?.getStringArrayListExtra(INTENT_KEY_INITIAL_SELECTED_COUNTRY_NAME)
        val initialSelectedValueList = intent?.getStringArrayListExtra(INTENT_KEY_INITIAL_SELECTED_COUNTRY_VALUE)

        // Names take priority over values: if both lists are given, only names are used. For
        // example, names ["China"] become one GalraVoBean with only its name set.
        val initialSelectedCountries = if(!initialSelectedNameList.isNullOrEmpty()) {
            initialSelectedNameList.map { GalraVoBean(name = it) }
        } else if (!initialSelectedValueList.isNullOrEmpty()) {
            initialSelectedValueList.map { GalraVoBean(value = it) }
        } else {
            emptyList()
        }

        countryLayout?.selectedCountry = initialSelectedCountries

        // The layout reports the current selection through this callback. Only in single-select
        // mode does that close the screen at once; in multi-select mode nothing here returns a
        // result.
        countryLayout?.setOnCountryClickListener(object : FuturePinYinCallback {
            override fun onPinYinListLoaded(item: List<IFuturePinYin>) {
                if (countryLayout?.customViewBean?.isSingleSelect == true) {
                    returnSelectedCountries(item)
                }
            }
        })
    }

    /**
     * Only GalraVoBean items with a non-empty value are returned; letter entries and beans
     * without a value are dropped.
     */
    open fun returnSelectedCountries(item: List<IFuturePinYin>) {
        val destList = ArrayList<IFuturePinYin>()
        item.forEach { pinyinItem ->
            if (pinyinItem is GalraVoBean) {
                pinyinItem.value?.takeIf { it.isNotEmpty() }?.let { _ ->
                    destList.add(pinyinItem)
                }
            }
        }
        // The chosen beans travel back under INTENT_KEY_SELECTED_COUNTRY_LIST, so callers read
        // that key in onActivityResult.
        val intent = Intent().apply {
            this.putParcelableArrayListExtra(INTENT_KEY_SELECTED_COUNTRY_LIST, ArrayList(destList))
        }
        // setResult must come before finish so that the caller receives RESULT_OK together with
        // the list.
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    @LayoutRes
    open fun getLayoutId(): Int = R.layout.lib_future_cuntry_activity_country_select

    open fun setupStatusBar() {
        StatusBarUtils.setStatusBarLightMode(this, true)
        StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, android.R.color.white), 0)
        StatusBarUtils.applyStatusBar(this)
    }

    open fun loadCountries() {
        // A non-empty list passed by the caller skips the presenter request entirely; an absent or
        // empty list makes the presenter fetch countries.
        val countries = intent?.getParcelableArrayListExtra<IFuturePinYin>(INTENT_KEY_ALL_COUNTRIES_LIST)
        if (!countries.isNullOrEmpty()) {
            countryLayout?.setCountry(countries)
        } else {
            mPresenter.requestCountries()
        }
    }

    open fun showLoadingDialog(isShow: Boolean) {
        // Dismissing first keeps repeated show calls from stacking dialogs; passing false leaves
        // the field null.
        loadingDialog?.dismiss()
        loadingDialog = if (isShow) {
            FutureLoadingDialog.Builder(this)
                .setMessage("")
                .show()
        } else {
            null
        }
    }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(newBase)
    }

    /**
     * The presenter delivers fetched countries through this view method, and it feeds the same
     * layout setter used for a list passed in the Intent.
     */
    override fun showCountries(countries: List<IFuturePinYin>) {
        countryLayout?.setCountry(countries)
    }

    override fun showLoading(isShow: Boolean) {
        showLoadingDialog(isShow)
    }
    override fun showError(errorCode: String?, errorMessage: String?) {
    }
    override fun getActivityContext(): Context? {
        return this
    }
    override fun onBackPressed() {
        super.onBackPressed()
        setResult(Activity.RESULT_CANCELED)
        finish()
    }
    override fun onContentChanged() {
        super.onContentChanged()
        // setContentView triggers this callback, so the status bar is styled after the layout is
        // in place, and again whenever the content changes.
        setupStatusBar()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSAppInstrumentation.activityCreateBeginIns(this)
        super.onCreate(savedInstanceState)
        // The order matters: the layout must exist before initView resolves its lazy views, and
        // the presenter must be attached before loadCountries may call it.
        setContentView(getLayoutId())
        mPresenter = CountryPresenterImpl()
        mPresenter.attachView(this)
        initView()
        loadCountries()
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onDestroy() {
        // The dialog is dismissed and dropped so it does not outlive the activity's window.
        loadingDialog?.dismiss()
        loadingDialog = null
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        // Each lifecycle and input override below wraps or precedes the super call with
        // instrumentation hooks and leaves the platform behaviour unchanged.
        NBSGestureInstrument.dispatchTouchEvent(event)
        return super.dispatchTouchEvent(event)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode)
        return super.onKeyDown(keyCode, event)
    }

    public override fun onRestart() {
        // Begin and end hooks bracket super so that the time spent in the restart step is
        // measured.
        NBSAppInstrumentation.activityRestartBeginIns(this)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    public override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    public override fun onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    public override fun onStop() {
        // Unlike the other lifecycle hooks, stop records one event before super, with no matching
        // end call.
        NBSAppInstrumentation.activityStop(this)
        super.onStop()
    }

}
