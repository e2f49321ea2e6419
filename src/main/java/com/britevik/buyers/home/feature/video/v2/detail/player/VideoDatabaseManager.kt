/*
 * Keeps a local Room database of watched-video records, saved video items, search keywords and
 * live-stream records, with in-memory caches in front of some tables and preference-backed
 * upload-time bounds. Callers go through this singleton, whose suspend methods run DAO calls on
 * recordDatabase; the database is built on first use with the version 1 to 2 migration attached.
 * Saved video items are mirrored in cachedVideoItems only after getVideoItems has filled it, and
 * later writes touch that cache only while it is non-empty. Record and live ids are held in sets
 * that are loaded from the database the first time they are read.
 */
package com.britevik.buyers.home.feature.video.v2.detail.player

import androidx.room.Room
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.prirator.frame.common.util.Logger
import com.britevik.buyers.home.module.video.v2.detail.KeyWord
import com.britevik.buyers.home.module.video.v2.detail.LiveRecord
import com.britevik.buyers.home.module.video.v2.detail.Record
import com.britevik.buyers.home.module.video.v2.detail.RecordDatabase
import com.britevik.buyers.home.module.video.v2.detail.VideoItem
import com.britevik.components.manager.UserManager
import com.britevik.components.module.discover.VideoV2Item
import com.britevik.widget.common.application.BritevikApplication
import com.britevik.widget.common.manager.PreferenceDelegate
import java.util.Date

@Suppress("PropertyName")
object VideoDatabaseManager {
    /**
     * A getter is used because MIGRATION_1_2 is initialised further down the object body; a plain
     * initialiser here would read it before it is set.
     */
    val migration: Migration
        get() = MIGRATION_1_2
    /**
     * Built once, on first access, against the application context under the name
     * "record-database", with only the 1 to 2 migration registered.
     */
    val recordDatabase: RecordDatabase by lazy {
        Room.databaseBuilder(
            BritevikApplication.getAppContext(),
            RecordDatabase::class.java, "record-database"
        )
            .addMigrations(migration)
            .build()
    }

    const val RECENT_KEYWORD_LIMIT = 5
    /**
     * The column names, types and nullability have to match what Room expects for the VideoItem
     * and LiveRecord entities, because Room checks the migrated schema when it opens the database.
     * IF NOT EXISTS lets the statements run on a database that already has the tables.
     */
    private val MIGRATION_1_2: Migration = object : Migration(1, 2) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL(
                "CREATE TABLE IF NOT EXISTS `VideoItem` " +
                        "(`id` INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "`lan` TEXT NOT NULL, " +
                        "`prodName` TEXT NOT NULL, " +
                        "`prodId` TEXT NOT NULL, " +
                        "`prodPrice` TEXT NOT NULL, " +
                        "`catCode` TEXT NOT NULL, " +
                        "`videoPicUrl` TEXT NOT NULL, " +
                        "`videoUrl` TEXT NOT NULL, " +
                        "`videoId` TEXT NOT NULL, " +
                        "`videoUploadTime` INTEGER NOT NULL, " +
                        "`comName` TEXT NOT NULL, " +
                        "`csLevel` TEXT NOT NULL, " +
                        "`auditType` TEXT NOT NULL, " +
                        "`comId` TEXT NOT NULL, " +
                        "`priceUnit` TEXT NOT NULL, " +
                        "`minOrder` TEXT NOT NULL, " +
                        "`minOrderUnit` TEXT NOT NULL, " +
                        "`prodPicUrl` TEXT NOT NULL, " +
                        "`webAddress` TEXT NOT NULL, " +
                        "`prodPricePacking` TEXT NOT NULL, " +
                        "`comLogo` TEXT NOT NULL, " +
                        "`priceInfo` TEXT NOT NULL, " +
                        "`rankingInfo` TEXT NOT NULL, " +
                        "`addTime` INTEGER NOT NULL)"
            )
            // The unique index allows only one VideoItem row per prodId.
            database.execSQL(
                "CREATE UNIQUE INDEX IF NOT EXISTS " +
                        "`index_VideoItem_prodId` " +
                        "ON `VideoItem` (`prodId`)"
            )

            database.execSQL(
                "CREATE TABLE IF NOT EXISTS `LiveRecord` " +
                        "(`id` INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        "`liveId` TEXT NOT NULL, " +
                        "`addTime` INTEGER NOT NULL, " +
                        "`updateTime` INTEGER NOT NULL)"
            )
            database.execSQL(
                "CREATE UNIQUE INDEX IF NOT EXISTS " +
                        "`index_LiveRecord_liveId` " +
                        "ON `LiveRecord` (`liveId`)"
            )
        }
    }

    /**
     * A snapshot taken on the first read of records; rows added later through addRecordData do not
     * appear in it.
     */
    private val recentRecordsLazy = lazy { recordDatabase.recordDao().getAll() }
    val records: List<Record>
        get() {
            return recentRecordsLazy.value
        }

    /**
     * Defaults to the current time so that an earlier upload time passed to updateVideoUploadTimes
     * replaces it, while lastVideoTime starts at 0 so the first real time exceeds it.
     */
    var firstVideoTime: Long by PreferenceDelegate(
        "first_video_upload_time",
        System.currentTimeMillis()
    )

    var lastVideoTime: Long by PreferenceDelegate("last_video_upload_time", 0L)

    var countVideoReq: Int by PreferenceDelegate("video_req_count", 0)

    /**
     * An empty list means either not loaded yet or no items, and the methods below treat both
     * cases as not loaded.
     */
    var cachedVideoItems = ArrayList<VideoItem>()

    suspend fun saveVideoItem(video: VideoV2Item) {
        // Null fields become "" and a missing or non-numeric uploadTime becomes 0; the arguments
        // are positional, so their order has to follow VideoItem's constructor, and Date() stamps
        // the addTime used for sorting.
        val videoItem = VideoItem(
            video.prod?.productName ?: "",
            video.prod?.productId ?: "",
            video.prod?.price ?: "",
            "",
            video.videoCoverPicUrl ?: "",
            video.videoUrl ?: "",
            video.videoId ?: "",
            video.uploadTime?.toLongOrNull() ?: 0,
            video.prod?.companyName ?: "",
            "",
            "",
            video.prod?.companyId ?: "",
            video.prod?.priceUnit ?: "",
            video.prod?.minOrderInfo ?: "",
            "",
            video.prod?.prodImgUrl ?: "",
            "",
            "",
            "",
            "",
            "",
            Date()
        )
        recordDatabase.videoItemDao().insert(videoItem)
        // Appending to an empty cache would make it look loaded with one item, so the new row is
        // left for getVideoItems to read from the database.
        if (cachedVideoItems.isNotEmpty()) {
            cachedVideoItems.add(videoItem)
        }
    }

    suspend fun saveKeyWord(keyword: String) {
        // When the keyword already exists, only updateTime is refreshed on the first match;
        // otherwise a new row is created with both times set to now.
        val keyWords = recordDatabase.keyWordDao().getKeyWord(keyword)
        if (keyWords.isNotEmpty()) {
            recordDatabase.keyWordDao().update(keyWords[0].apply {
                updateTime = Date()
            })
        } else {
            val keyWord = KeyWord(
                keyword,
                Date(),
                Date()
            )
            recordDatabase.keyWordDao().insert(keyWord)
        }
    }

    private val liveRecordIds = HashSet<String>()

    /**
     * Loading the id set first makes the membership check reflect rows already in the database,
     * not just ids added in this process.
     */
    suspend fun addLiveRecord(liveId: String) {
        getLiveRecordIds()
        if (liveId !in liveRecordIds) {
            val liveRecord = LiveRecord(liveId)
            recordDatabase.liveRecordDao().insert(liveRecord)
            liveRecordIds.add(liveId)
        }
    }

    /**
     * Merges into an existing row for the same videoId: duration only grows, so a stored 30 stays
     * against 20 but becomes 45 against 45, and complete never goes back to false.
     */
    suspend fun addRecordData(record: Record) {
        val records = recordDatabase.recordDao().getRecordById(record.videoId)
        if (records.isNotEmpty()) {
            // 已有记录更新
            val existRecord = records[0].apply {
                updateTime = Date()
            }
            if (record.duration > existRecord.duration) {
                existRecord.duration = record.duration
            }
            if (record.complete) {
                existRecord.complete = true
            }
            recordDatabase.recordDao().update(existRecord)
        } else {
            // 新增记录
            recordDatabase.recordDao().insert(record)
            // 插入成功后添加id到缓存
            getRecordIds()
            recordVideoIds.add(record.videoId)
        }
    }

    /**
     * Emptying the cache makes the next getVideoItems reload it from the database.
     */
    fun clearCachedVideoItems() {
        if (cachedVideoItems.isNotEmpty()) {
            cachedVideoItems.clear()
        }
    }

    suspend fun deleteAllVideoItems() {
        recordDatabase.videoItemDao().deleteAll()
        if (cachedVideoItems.isNotEmpty()) {
            cachedVideoItems.clear()
        }
    }

    suspend fun deleteVideoItem(prodId: String) {
        recordDatabase.videoItemDao().deleteItems(listOf(prodId))
        if (cachedVideoItems.isNotEmpty()) {
            cachedVideoItems = ArrayList(cachedVideoItems.filter {
                prodId != it.prodId
            })
        }
    }

    suspend fun deleteVideoItems(items: List<String>) {
        recordDatabase.videoItemDao().deleteItems(items)
        if (cachedVideoItems.isNotEmpty()) {
            cachedVideoItems = ArrayList(cachedVideoItems.filter {
                !items.contains(it.prodId)
            })
        }
    }

    /**
     * Returns a sorted copy, newest addTime first, while the cache keeps insertion order; when the
     * table is empty the cache stays empty and each call queries again.
     */
    suspend fun getVideoItems(): List<VideoItem> {
        return if (cachedVideoItems.isNotEmpty()) {
            cachedVideoItems.sortedByDescending {
                it.addTime.time
            }
        } else {
            cachedVideoItems = ArrayList(recordDatabase.videoItemDao().getAll())
            cachedVideoItems.sortedByDescending {
                it.addTime.time
            }
        }
    }

    suspend fun getRecentKeyWords(): List<KeyWord> {
        return recordDatabase.keyWordDao().getRecentKeyWord(RECENT_KEYWORD_LIMIT)
    }

    /**
     * The limit comes from a string setting, and a non-numeric value falls back to 100.
     */
    suspend fun getRecentVideoRecords(): List<Record> {
        return recordDatabase.recordDao()
            .getRecentVideoRecord(UserManager.getReportVideoNum().toIntOrNull() ?: 100)
    }

    private val recordVideoIds = HashSet<String>()
    /**
     * Loaded once when the set is empty; with no stored ids the query repeats on every call, and
     * callers get a copy, not the set.
     */
    suspend fun getRecordIds(): List<String> {
        if (recordVideoIds.isEmpty()) {
            recordVideoIds.addAll(recordDatabase.recordDao().getAllIds())
        }
        return recordVideoIds.toList()
    }

    suspend fun getLiveRecordIds(): List<String> {
        if (liveRecordIds.isEmpty()) {
            liveRecordIds.addAll(recordDatabase.liveRecordDao().getAllIds())
        }
        return liveRecordIds.toList()
    }

    /**
     * Writes the record unchanged, without the duration and complete merging that addRecordData
     * applies.
     */
    suspend fun updateRecord(record: Record) {
        recordDatabase.recordDao().update(record)
        Logger.log("update record ", "${record.id}")
    }

    /**
     * Widens the stored range: with first 500 and last 1000, an upload time of 1500 sets last to
     * 1500 and leaves first at 500.
     */
    fun updateVideoUploadTimes(uploadTime: Long) {
        if (uploadTime > lastVideoTime) {
            lastVideoTime = uploadTime
        }
        if (firstVideoTime > uploadTime) {
            firstVideoTime = uploadTime
        }
    }
}
