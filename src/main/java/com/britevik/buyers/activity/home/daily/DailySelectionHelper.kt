/*
 * Holds the daily selection response in memory, backed by a serialized file in the cache
 * directory, and keeps disliked category codes, seen product ids and the last data time in
 * preferences as comma-separated strings. loadDailyData fills memory from the file on a miss,
 * while saveDailyData updates memory at once and writes the file on a pool thread, skipping the
 * write if a newer value replaced it. loadDailyFlowList builds flow entries only when lastDataTime
 * falls on today. startDailySelection reads the current htr value off the main thread and, when it
 * is empty, shows a category picker before routing to the selection activity.
 */
package com.britevik.buyers.activity.home.daily

import android.content.Context
import android.graphics.Bitmap
import android.os.AsyncTask
import android.text.TextUtils
import android.text.format.DateUtils
import android.view.LayoutInflater
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.home.HomeNavigator
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.britevik.buyers.activity.R
import com.britevik.buyers.activity.module.home.daily.DailySelectionRsp
import com.britevik.components.analytics.fas.FASDataManager
import com.britevik.components.analytics.fas.FASElementContent
import com.britevik.components.manager.AnalyticsManager
import com.britevik.components.module.SimpleFlowRsp
import com.britevik.components.module.category.Category
import com.britevik.components.utils.FileUtils
import com.britevik.components.view.IconFontTextView
import com.britevik.future.button.view.FutureButton
import com.britevik.future.dialog.view.FutureCustomBottomSheetDialog
import com.britevik.widget.common.manager.ComponentsExpandManager
import com.britevik.widget.common.manager.PreferenceDelegate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import router.Router
import java.lang.ref.SoftReference

object DailySelectionHelper {

    /**
     * 每日推荐数据存储相关常量
     */
    private const val DATA_FILE_NAME = "daily_selection_data.txt"


    /**
     *  每日推荐内存缓存
     */
    private var cachedRsp: DailySelectionRsp? = null


    /**
     * 每日推荐图片缓存
     */
    private val bitmapCache = HashMap<String, SoftReference<Bitmap>>()


    /**
     * 不喜欢的分类信息
     */
    var unLikeCatCode: String by PreferenceDelegate("dailyUnLikeCatCode", "")


    /**
     * 已经浏览过的产品id
     */
    private var dailyExpo: String by PreferenceDelegate("dailyProductExpo", "")


    /**
     * 上次获取数据的时间
     */
    var lastDataTime: Long by PreferenceDelegate("DailyLastDataTime", 0L)


    /**
     * 保存数据到本地文件
     */
    private fun saveDataFile(rsp: DailySelectionRsp) {
        // Reached only from the background write in saveDailyData, while that write holds the
        // object lock.
        FileUtils.deleteFile("${FileUtils.getCachePath()}/$DATA_FILE_NAME")
        FileUtils.saveObject("${FileUtils.getCachePath()}/", DATA_FILE_NAME, rsp)
    }


    /**
     * Returns the map itself, so every caller shares and changes the same cache; a cleared soft
     * reference yields null from get.
     */
    fun getBitmapCache() = bitmapCache


    /**
     * Null or empty codes are ignored. The contains test is a substring match on the whole joined
     * string, and distinct runs only when it matches: stored "12,34" plus "34" stays "12,34", and
     * stored "12,34" plus "3" becomes "12,34,3".
     */
    fun addUnLikeCatCode(catCode: String?) {
        catCode?.takeIf { !TextUtils.isEmpty(it) }?.let {
            if (unLikeCatCode.isNullOrEmpty()) {
                unLikeCatCode = it
            } else {
                val catCodeList = if (unLikeCatCode.contains(it)) {
                    val a = ArrayList<String>()
                    a.addAll(unLikeCatCode.split(","))
                    a.add(it)
                    a.distinct()
                } else {
                    val a = ArrayList<String>()
                    a.addAll(unLikeCatCode.split(","))
                    a.add(it)
                    a
                }
                unLikeCatCode = catCodeList.joinToString(separator = ",")
            }
        }
    }


    /**
     * Same merge as addUnLikeCatCode: stored "a,b" plus "b" stays "a,b", and stored "a" plus "c"
     * becomes "a,c".
     */
    fun addProductExpo(productId: String?) {
        productId?.takeIf { !TextUtils.isEmpty(it) }?.let {
            val newDailyExpo = if (dailyExpo.isNullOrEmpty()) {
                it
            } else {
                if (dailyExpo.contains(it)) {
                    val a = ArrayList<String>()
                    a.addAll(dailyExpo.split(","))
                    a.add(it)
                    a.distinct()
                } else {
                    val a = ArrayList<String>()
                    a.addAll(dailyExpo.split(","))
                    a.add(it)
                    a
                }.joinToString(separator = ",")
            }
            dailyExpo = newDailyExpo
        }
    }


    /**
     * Only the returned string is trimmed; older ids stay in preferences.
     */
    fun getRecentDailyExpo(): String {
        return if (dailyExpo.isNullOrEmpty()) {
            ""
        } else {
            // Returns at most the last 140 ids in stored order; with 150 stored, the first 10
            // appended are left out.
            dailyExpo.split(",").takeLast(140).joinToString(",")
        }
    }


    /**
     * Returns null when nothing is cached or lastDataTime is not today. Otherwise it maps at most
     * the first two content items, using the first image URL, or an empty string when there are no
     * images. No dispatcher switch happens here, so the file read in loadDailyData runs on the
     * caller's thread.
     */
    suspend fun loadDailyFlowList(): List<SimpleFlowRsp>? {
        return loadDailyData()?.let {
            if (DateUtils.isToday(lastDataTime)) {
                it.content?.take(2)?.let { list ->
                    list.map { item ->
                        SimpleFlowRsp().apply {
                            prodId = item.productId
                            comId = item.companyId
                            prodImageUrl = if (item.imgList.isNullOrEmpty()) {
                                ""
                            } else {
                                item.imgList?.get(0)
                            }
                        }
                    }
                }
            } else null
        }
    }


    fun loadDailyData(): DailySelectionRsp? {
        // Memory is checked first, then the cache file. A null read or an object of another type
        // leaves cachedRsp null, so the next call reads the file again.
        val cached = cachedRsp ?: (FileUtils.readObject("${FileUtils.getCachePath()}/",
                DATA_FILE_NAME) as? DailySelectionRsp)
        cachedRsp = cached
        return cached
    }


    fun saveDailyData(dailySelectionData: DailySelectionRsp?) {
        // Memory is set before any file work, so loads that follow see the new value at once. Null
        // deletes the file on the calling thread.
        cachedRsp = dailySelectionData
        if (dailySelectionData == null) {
            FileUtils.deleteFile("${FileUtils.getCachePath()}/$DATA_FILE_NAME")
        } else {
            // Uses the same object lock as the @Synchronized clearCachedData. The identity check
            // skips the write when a later save or clear has replaced cachedRsp, so an older
            // response cannot overwrite the file after it.
            AsyncTask.THREAD_POOL_EXECUTOR.execute {
                synchronized(DailySelectionHelper) {
                    if (cachedRsp === dailySelectionData) saveDataFile(dailySelectionData)
                }
            }
        }
    }


    /**
     * 清除缓存的数据
     */
    @Synchronized
    fun clearCachedData() {
        // Because of the shared lock, a pending write either finishes before this delete or sees
        // cachedRsp as null and skips.
        cachedRsp = null
        FileUtils.deleteFile("${FileUtils.getCachePath()}/$DATA_FILE_NAME")
    }


    /**
     * 开始每日推荐
     */
    fun startDailySelection(context: Context?, firstProdId: String?) {
        // The coroutine runs on the main dispatcher, and only the htr lookup moves to IO.
        CoroutineScope(Dispatchers.Main).launch {
            val currentHtr = withContext(Dispatchers.IO) {
                AnalyticsManager.getCurrentHtr()
            }
            // An empty htr shows the category picker first. Otherwise navigation goes straight to
            // the activity with only firstProdId.
            if (currentHtr.isNullOrEmpty()) {
                val categories = ComponentsExpandManager.findExpandListener(HomeNavigator::class.java).getCategories()
                // With a null context this branch shows nothing and does not navigate.
                context?.let { ctx ->
                    //点击查看 每日推荐打热埋点
                    val fasElementContent=FASElementContent()
                    fasElementContent.module="cate_selection"
                    fasElementContent.st="21"
                    FASDataManager.trackAppExpo(ctx,fasElementContent)
                    //选择分类弹窗
                    var dialog: FutureCustomBottomSheetDialog? = null
                    val contentView =
                            LayoutInflater.from(ctx).inflate(R.layout.dialog_daily_category, null)
                    val mListView = contentView.findViewById<RecyclerView>(R.id.daily_category_list)
                    val btnClose = contentView.findViewById<IconFontTextView>(R.id.btn_close)
                    val confirmBtn = contentView.findViewById<FutureButton>(R.id.btn_confirm)
                    btnClose.setOnClickListener {
                        dialog?.dismiss()
                    }
                    // Confirm stays disabled until a category row is tapped.
                    confirmBtn.isClickable = false
                    confirmBtn.isEnabled = false
                    mListView.layoutManager = LinearLayoutManager(ctx)
                    mListView.addItemDecoration(DividerItemDecoration(ctx, LinearLayoutManager.VERTICAL))
                    // When categories is null the sheet still opens, with no adapter and no
                    // confirm handler, so only close works.
                    categories?.let {
                        val mCategoryAdapter = DailyCategoryListAdapter(it)
                        mListView.adapter = mCategoryAdapter
                        // The initial call and every later call share one extraFAS. Its first
                        // ele_catcd is the adapter's empty default.
                        val extraFAS = FASElementContent()
                        extraFAS.module = "cate_selection"
                        extraFAS.st = "21"
                        extraFAS.ele_catcd = mCategoryAdapter.selectedCatCode
                        extraFAS.ele_catlvl = "1"
                        FASDataManager.makeClickProperties(ctx, confirmBtn, extraFAS)
                        // A tap stores the row's code, refreshes the confirm button's click
                        // properties with that code and enables confirm.
                        mCategoryAdapter.setOnItemClickListener { _, _, position ->
                            val data = mCategoryAdapter.getItem(position) as Category
                            mCategoryAdapter.updateSelectedCatCode(data.catCode)
                            extraFAS.ele_catcd = mCategoryAdapter.selectedCatCode
                            FASDataManager.makeClickProperties(ctx, confirmBtn, extraFAS)
                            confirmBtn.isClickable = true
                            confirmBtn.isEnabled = true
                        }
                        // Records the chosen code through trackHtr, passes it with firstProdId to
                        // the activity, then closes the sheet.
                        confirmBtn.setOnClickListener {
                            //每日推荐 选择过首个分类的热埋点
                            AnalyticsManager.trackHtr("H", "W", mCategoryAdapter.selectedCatCode)
                            Router.getInstance().buildRouteMeta("DailySelectionActivity")
                                    .putString("fistSelectCatCode", mCategoryAdapter.selectedCatCode)//第一次选择的Cat code
                                    .putString("firstProdId", firstProdId)
                                    .navigate(ctx)
                            dialog?.dismiss()
                        }
                    }
                    // dialog is assigned before show, because the close and confirm listeners read
                    // it only when tapped.
                    FutureCustomBottomSheetDialog.FutureCustomBottomSheetDialogBuilder(ctx)
                            .setContentView(contentView)
                            .setHeightRatio(0.7)
                            .build()
                            .also { dialog = it }
                            .show()
                }
            } else {
                //直接进入每日推荐
                Router.getInstance()
                        .buildRouteMeta("DailySelectionActivity")
                        .putString("firstProdId", firstProdId)
                        .navigate(context)
            }
        }
    }


    /**
     * Single-selection list. selectedCatCode starts empty, so no row is marked until
     * updateSelectedCatCode runs.
     */
    class DailyCategoryListAdapter(dataList: ArrayList<Category>) :
            BaseQuickAdapter<Category, BaseViewHolder>(R.layout.widget_home_dialog_video_category_item, dataList) {
        var selectedCatCode: String = ""
            set(value) {
                field = value
            }
            get() = field

        override fun convert(helper: BaseViewHolder, item: Category) {
            helper.setText(R.id.tv_category_name, item.catNameByLanguage)
            // The mark shows only on the row whose code equals the current selection.
            helper.setVisible(R.id.iv_category_selected, item.catCode == selectedCatCode)
        }

        /**
         * Null clears the selection to empty. A full rebind lets the previously marked row hide
         * its mark.
         */
        fun updateSelectedCatCode(selectCode: String?) {
            this.selectedCatCode = selectCode ?: ""
            notifyDataSetChanged()
        }

    }

}
