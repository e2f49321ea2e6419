/*
 * Records user behavior events in a local database and turns the stored events into compact
 * summary strings. Each write goes through an insertRecord overload, which starts an IO coroutine
 * that inserts a row through BuyerDBManager and then posts the same event through
 * ComponentsRequestCenter. On the read side, buildSummary and buildSummaryWithTime take the newest
 * records, capped by getUserBehaviorUploadMaxNum, and join them with "." and "~" separators.
 * uploadHistoryBehaviors sends stored records once, guarded by a shared-preferences flag. The
 * alias functions at the end only forward to these methods, and the object keeps no mutable state
 * of its own.
 */
package com.britevik.components.manager

import com.prirator.frame.common.manager.FMFSharedPreferenceManager
import com.prirator.frame.common.util.PlatformUtil
import com.britevik.components.db.BuyerDBManager
import com.britevik.components.http.ComponentsRequestCenter
import com.britevik.components.module.analytics.HistoryBehavior
import com.britevik.components.module.analytics.HistoryBehaviorReqData
import com.britevik.components.module.db.BehaviorRecord
import com.britevik.widget.common.module.LanguageType
import com.britevik.widget.common.util.FeatureUtils
import com.britevik.widget.common.util.launchCoroutine
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object BehaviorManager {
    /**
     * Several of these public single-letter constants share a value, for example EXTRA_D and
     * CODE_E are both "M" and EXTRA_G and EXTRA_T are both "A", so a value alone cannot tell which
     * constant produced it.
     */
    const val EXTRA_D = "M"
    const val EXTRA_E = "S"
    const val EXTRA_F = "C"
    const val EXTRA_G = "A"
    const val EXTRA_H = "B"
    const val EXTRA_I = "D"
    const val EXTRA_J = "Q"
    const val EXTRA_K = "E"
    const val EXTRA_L = "T"
    const val EXTRA_M = "P"
    //space
    const val EXTRA_N = " "
    const val EXTRA_O = "F"
    const val EXTRA_P = "G"
    const val EXTRA_Q = "H"
    const val EXTRA_R = "N"
    const val EXTRA_S = "X"
    const val EXTRA_T = "A"
    const val EXTRA_U = "B"
    const val EXTRA_V = "C"
    const val EXTRA_W = "D"
    const val EXTRA_X = "E"
    const val EXTRA_Y = "F"
    const val EXTRA_Z = "G"

    const val CODE_A = "H"
    const val CODE_B = "J"
    const val CODE_C = "K"
    const val CODE_D = "L"

    const val CODE_E = "M"
    const val CODE_F = "N"
    const val CODE_G = "P"
    const val CODE_H = "Q"
    const val CODE_I = "R"

    const val CODE_J = "S"
    const val CODE_K = "T"

    const val CODE_L = "U"
    const val CODE_M = "V"
    const val CODE_N = "W"
    const val CODE_O = "X"


    /**
     * "." separates the top-level parts of a summary string, and "~" separates the items inside a
     * part.
     */
    private const val DOT_SEPARATOR = "."
    private const val TILDE_SEPARATOR = "~"


    /**
     * Used both as the fallback for getUserBehaviorPlatform and as the non-home result of
     * getPlatformCode.
     */
    private const val PLATFORM_DEFAULT = "A"
    private const val HOME_CODE = "H"

    /**
     * 构建extra格式的数据
     * 格式：$userId.$channel$service_node$language$plate$behavior$behavior_value.$_count.$create_time
     */
    fun buildSummary(): String {
        // Collects user ids joined by "~". Records with a null user_id add nothing here, but their
        // event data is still appended below.
        var resultUserId = ""
        val resultSb = StringBuilder()
        val behaviorRecords = getBehaviorRecords()

        if (behaviorRecords.isEmpty()) return ""

        behaviorRecords.forEach { behaviorRecord ->
            //避免userId重复
            val userId = behaviorRecord.user_id
            if (userId != null) {
                if (resultUserId.isEmpty()) {
                    resultUserId += userId
                } else {
                    // Only the last id appended so far is compared, so just adjacent repeats are
                    // dropped: ids u1, u1, u2, u1 give "u1~u2~u1".
                    if (resultUserId.split(TILDE_SEPARATOR).last() != userId) {
                        resultUserId += TILDE_SEPARATOR + userId
                    }
                }
            }

            //拼接埋点数据
            if (resultSb.isEmpty()) {
                // The six fields of a record are concatenated with no delimiter between them. Only
                // whole records are separated by "~".
                resultSb.append(
                    behaviorRecord.channel + behaviorRecord.service_node
                            + behaviorRecord.language + behaviorRecord.plate
                            + behaviorRecord.behavior + behaviorRecord.behavior_value
                )
            } else {
                resultSb.append(
                    TILDE_SEPARATOR + behaviorRecord.channel + behaviorRecord.service_node
                            + behaviorRecord.language + behaviorRecord.plate
                            + behaviorRecord.behavior + behaviorRecord.behavior_value
                )
            }
        }

        // Only the first selected record supplies the trailing timestamp. If it is null,
        // StringBuilder.append writes the text "null".
        val create_time = behaviorRecords.getOrNull(0)?.create_time
        // 仅调用，返回值未使用
        LaunchStateManager.getAppLaunchTime()
        // The result has the shape ids.records.count.time. For example, four records from users
        // u1, u1, u2 give "u1~u2.<r1>~<r2>~<r3>~<r4>.4.<first create_time>".
        return StringBuilder().append(
            resultUserId
                    + DOT_SEPARATOR + resultSb.toString()
                    + DOT_SEPARATOR + behaviorRecords.size
                    + DOT_SEPARATOR
        )
            .append(create_time)
            .toString()
    }

    /**
     * Works like buildSummary but reads records from getBehaviorRecordsByE and puts each record's
     * own create_time and a ":" between its behavior and its value.
     */
    fun buildSummaryWithTime(): String {
        var resultUserId = ""
        val resultSb = StringBuilder()
        val behaviorRecords = getBehaviorRecordsByE()

        if (behaviorRecords.isEmpty()) return ""

        behaviorRecords.forEach { behaviorRecord ->
            //避免userId重复
            val userId = behaviorRecord.user_id
            if (userId != null) {
                if (resultUserId.isEmpty()) {
                    resultUserId += userId
                } else {
                    if (resultUserId.split(TILDE_SEPARATOR).last() != userId) {
                        resultUserId += TILDE_SEPARATOR + userId
                    }
                }
            }

            //拼接埋点数据
            if (resultSb.isEmpty()) {
                // Each record becomes channel, service_node, language, plate, behavior,
                // create_time, then ":" and behavior_value, so the value can be split off at the
                // ":".
                resultSb.append(
                    behaviorRecord.channel + behaviorRecord.service_node
                            + behaviorRecord.language + behaviorRecord.plate
                            + behaviorRecord.behavior + behaviorRecord.create_time + ":"
                            + behaviorRecord.behavior_value
                )
            } else {
                resultSb.append(
                    TILDE_SEPARATOR + behaviorRecord.channel + behaviorRecord.service_node
                            + behaviorRecord.language + behaviorRecord.plate
                            + behaviorRecord.behavior + behaviorRecord.create_time + ":"
                            + behaviorRecord.behavior_value
                )
            }
        }

        val create_time = behaviorRecords.getOrNull(0)?.create_time
        // 仅调用，返回值未使用
        LaunchStateManager.getAppLaunchTime()
        return StringBuilder().append(
            resultUserId
                    + DOT_SEPARATOR + resultSb.toString()
                    + DOT_SEPARATOR + behaviorRecords.size
                    + DOT_SEPARATOR
        )
            .append(create_time)
            .toString()
    }

    /**
     * 超过maxNum，则取最新的maxNum个数据
     */
    fun getBehaviorRecords(): List<BehaviorRecord> =
        BuyerDBManager.getInstance().queryBehaviorRecords(null)
            ?.filterNotNull()
            ?.run {
                // Keeps the newest entries in query order: 45 records with the default limit of 30
                // give the last 30, and 12 records give all 12. A null query result becomes an
                // empty list.
                this.takeLast(if (this.size > getUserBehaviorUploadMaxNum()) getUserBehaviorUploadMaxNum() else this.size)
            } ?: mutableListOf()

    /**
     * Passes the column name "behavior" and a single-quoted literal to the selection query, then
     * applies the same null filtering and size cap as getBehaviorRecords.
     */
    private fun getBehaviorRecordsByE(): List<BehaviorRecord> =
        BuyerDBManager.getInstance().queryBehaviorRecordsBySelection(null, "behavior", "'E'")
            ?.filterNotNull()
            ?.run {
                this.takeLast(if (this.size > getUserBehaviorUploadMaxNum()) getUserBehaviorUploadMaxNum() else this.size)
            } ?: mutableListOf()

    /**
     * 上传的用户行为数据的最大数量限制，默认30条
     */
    @JvmStatic
    fun getUserBehaviorUploadMaxNum(): Int = System.getProperty("userBehaviorUploadMaxNum")
        ?.let { Integer.parseInt(it) }
        ?: 30

    /**
     * 埋点中的 平台
     * 默认：A
     */
    @JvmStatic
    fun getUserBehaviorPlatform(): String = System.getProperty("userBehaviorPlatform")
        ?: PLATFORM_DEFAULT

    // 插入X记录；行为为K或C且值与首条记录相同时跳过
    @JvmStatic
    fun insertProductOrCompanyRecord(behavior: String?, behaviorValue: String?) {
        // Runs as fire-and-forget on an IO coroutine, so the caller returns before the query or
        // the insert has happened.
        CoroutineScope(Dispatchers.IO).launch {
            var behaviorRecords = BuyerDBManager.getInstance().queryBehaviorRecords(null)
            val behaviorRecord  = behaviorRecords.firstOrNull()
            // The comparison uses the first queried record's value whatever that record's behavior
            // is. With no records the value is null, so a K or C call with a null value is
            // skipped, while "K" with "124" against a stored "123" is inserted.
            if ((behavior!="K" &&
                  behavior!="C" )
                 || behaviorValue != behaviorRecord?.behavior_value) {
                BuyerDBManager.getInstance().insertBehaviorRecord("X", behavior, behaviorValue)
                ComponentsRequestCenter.postBehavior("X",behavior, behaviorValue)
            }
        }
    }

    fun getBehaviorTrackCode(): String = FeatureUtils.getBehaviorTrackCode()


    /**
     * Returns "H" when PlatformUtil reports the home platform and "A" otherwise.
     */
    fun getPlatformCode(): String = if (PlatformUtil.isHomePlatform()) HOME_CODE else PLATFORM_DEFAULT

    /**
     * Keeps order and duplicates and drops only null or empty ids, so ids u1, "", u1 give [u1,
     * u1]. A null list gives an empty list.
     */
    fun getUserIds(behaviorRecords: List<BehaviorRecord>?): List<String?> =
        behaviorRecords?.filter { !it.user_id.isNullOrEmpty() }?.map { it.user_id }
            ?: emptyList()

    /**
     * Fixes plate to "X", the same plate insertProductOrCompanyRecord uses.
     */
    fun insertRecord(behavior: String?, behaviorValue: String?) {
        insertRecord("X", behavior, behaviorValue)
    }

    fun insertRecord(plate: String?, behavior: String?, behaviorValue: String?) {
        // The insert and the post run in sequence inside one coroutine, so the post starts only
        // after insertBehaviorRecord returns.
        CoroutineScope(Dispatchers.IO).launch {
            BuyerDBManager.getInstance().insertBehaviorRecord(plate, behavior, behaviorValue)
            ComponentsRequestCenter.postBehavior(plate, behavior, behaviorValue)
        }
    }

    fun insertRecord(
        serviceCode: String,
        channel: String,
        language: String,
        plate: String?,
        behavior: String?,
        behaviorValue: String?,
        timeStamp: Long
    ) {
        // All seven values go to the database, but only plate, behavior and behaviorValue are
        // posted.
        CoroutineScope(Dispatchers.IO).launch {
            BuyerDBManager.getInstance().insertBehaviorRecord(
                serviceCode,
                channel,
                language,
                plate,
                behavior,
                behaviorValue,
                timeStamp
            )
            ComponentsRequestCenter.postBehavior(plate, behavior, behaviorValue)
        }
    }

    /**
     * The flag is set before the coroutine starts, so a later call does nothing even if the upload
     * in this run fails.
     */
    fun uploadHistoryBehaviors() {
        val isCheckHistoryBehaviors =
            FMFSharedPreferenceManager.getBoolean("isCheckHistoryBehaviors", false)
        if (!isCheckHistoryBehaviors) {
            FMFSharedPreferenceManager.putBoolean("isCheckHistoryBehaviors", true)
            launchCoroutine(this) {
                var reqData = HistoryBehaviorReqData()
                reqData.behaviorList = mutableListOf<HistoryBehavior>()
                // Passes the string "30" to the query, not getUserBehaviorUploadMaxNum, so the
                // system property does not affect this path.
                val behaviorRecords = BuyerDBManager.getInstance().queryBehaviorRecords("30")?.filterNotNull() ?: mutableListOf()
                // Both formats are created inside this run, so the SimpleDateFormat instances are
                // not shared with other threads.
                val dataFormat = SimpleDateFormat("yyyyMMddHHmmss", Locale.US)
                val timeFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
                // Turns a 14-digit yyyyMMddHHmmss timestamp into yyyy-MM-dd HH:mm:ss. Text that
                // does not parse, including the "" given for a null create_time, prints the stack
                // trace and yields "".
                val timeFormat2time : (String) -> String = {
                    timeString ->
                    var time = ""
                    try {
                        dataFormat.parse(timeString)?.let {
                            time = timeFormat.format(it)
                        }
                    } catch (e : ParseException){
                        e.printStackTrace()
                    }
                    time
                }
                // With no records, reqData still holds the empty list and nothing is posted.
                if(behaviorRecords.isNotEmpty()){
                    reqData.behaviorList = behaviorRecords.map {
                        HistoryBehavior().apply {
                            page = it.plate
                            behaviorType = it.behavior
                            behaviorParam = it.behavior_value
                            behaviorTime = timeFormat2time(it.create_time?:"")
                            recLan = LanguageType.getValueByYMLTrackCode(it.language).micServiceType
                        }
                    }
                    ComponentsRequestCenter.postHistoryBehavior(reqData)
                }
            }
        }
    }

    // The names the screens call these by (AnalyticsManager is this object, see AnalyticsManager.kt).
    val instance get() = this
    /**
     * Delegates to AppUtils and does not touch the behavior records.
     */
    fun deviceId(): String = com.prirator.frame.common.util.AppUtils.getDeviceId()
    /**
     * Each of these four names rebuilds the same summary from the database on every call, so two
     * calls can differ if records are inserted in between.
     */
    fun getHtr(): String = buildSummary()
    fun getCurrentHtr(): String = buildSummary()
    fun getSessionId(): String = buildSummary()
    fun getAppBehavior(): String = buildSummary()
    /**
     * Uses the variant that embeds each record's creation time.
     */
    fun getInquiryHtr(): String = buildSummaryWithTime()
    fun getBehaviors(): List<BehaviorRecord> = getBehaviorRecords()
    /**
     * Returns the non-empty user ids of the given records as a mutable list, in order and with
     * duplicates kept.
     */
    fun getBehaviorKeys(records: List<BehaviorRecord>): MutableList<String> = getUserIds(records).filterNotNull().toMutableList()
    /**
     * Forwards to the seven-argument insertRecord, so only plate, behavior and value are posted.
     */
    fun addBehavior(serviceCode: String, channel: String, language: String, plate: String?, behavior: String?, behaviorValue: String?, timeStamp: Long) =
        insertRecord(serviceCode, channel, language, plate, behavior, behaviorValue, timeStamp)
    /**
     * The two-argument aliases below use plate "X", and the three-argument ones pass the given
     * plate; all return as soon as the coroutine is launched.
     */
    fun track(behavior: String?, behaviorValue: String?) = insertRecord(behavior, behaviorValue)
    fun track(plate: String?, behavior: String?, behaviorValue: String?) = insertRecord(plate, behavior, behaviorValue)
    fun trackClick(behavior: String?, behaviorValue: String?) = insertRecord(behavior, behaviorValue)
    fun trackClick(plate: String?, behavior: String?, behaviorValue: String?) = insertRecord(plate, behavior, behaviorValue)
    fun trackEvent(behavior: String?, behaviorValue: String?) = insertRecord(behavior, behaviorValue)
    fun trackEvent(plate: String?, behavior: String?, behaviorValue: String?) = insertRecord(plate, behavior, behaviorValue)
    fun recordBehavior(behavior: String?, behaviorValue: String?) = insertRecord(behavior, behaviorValue)
    fun recordBehavior(plate: String?, behavior: String?, behaviorValue: String?) = insertRecord(plate, behavior, behaviorValue)
    fun trackProductClick(behavior: String?, behaviorValue: String?) = insertRecord(behavior, behaviorValue)
    fun trackProductClick(plate: String?, behavior: String?, behaviorValue: String?) = insertRecord(plate, behavior, behaviorValue)
    fun trackContactAll(behavior: String?, behaviorValue: String?) = insertRecord(behavior, behaviorValue)
    fun trackCategory(behavior: String?, behaviorValue: String?) = insertRecord(behavior, behaviorValue)
    fun recordCategory(behavior: String?, behaviorValue: String?) = insertRecord(behavior, behaviorValue)
    fun recordAction(behavior: String?, behaviorValue: String?) = insertRecord(behavior, behaviorValue)
    fun trackItemClick(behavior: String?, behaviorValue: String?) = insertRecord(behavior, behaviorValue)
    fun trackSearch(behavior: String?, behaviorValue: String?) = insertRecord(behavior, behaviorValue)
    fun recordSearch(behavior: String?, behaviorValue: String?) = insertRecord(behavior, behaviorValue)
    fun trackProduct(behavior: String?, behaviorValue: String?) = insertRecord(behavior, behaviorValue)
    fun trackPage(behavior: String?, behaviorValue: String?) = insertRecord(behavior, behaviorValue)
    fun reportEvent(plate: String?, behavior: String?, behaviorValue: String?) = insertRecord(plate, behavior, behaviorValue)
    fun recordSearchCondition(plate: String?, behavior: String?, behaviorValue: String?) = insertRecord(plate, behavior, behaviorValue)
    fun trackRankProductClick(plate: String?, behavior: String?, behaviorValue: String?) = insertRecord(plate, behavior, behaviorValue)
    fun trackProductAction(plate: String?, behavior: String?, behaviorValue: String?) = insertRecord(plate, behavior, behaviorValue)
    fun trackHtr(plate: String?, behavior: String?, behaviorValue: String?) = insertRecord(plate, behavior, behaviorValue)
    fun trackAction(plate: String?, behavior: String?, behaviorValue: String?) = insertRecord(plate, behavior, behaviorValue)
    fun saveTouchPoints(plate: String?, behavior: String?, behaviorValue: String?) = insertRecord(plate, behavior, behaviorValue)
    fun recordCategorySelection(plate: String?, behavior: String?, behaviorValue: String?) = insertRecord(plate, behavior, behaviorValue)
}
