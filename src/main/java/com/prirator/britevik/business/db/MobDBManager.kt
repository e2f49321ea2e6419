package com.prirator.britevik.business.db

import com.prirator.britevik.business.module.Download
import config.AppConfig

/** The business module's own store (mob.db): download records, so that a download goes on where it stopped. */
class MobDBManager private constructor() {

    private val helper = DBDataHelper(object : DBHelper(AppConfig.getContext(), "mob.db", null, 1) {
        override fun initColumnList() = arrayListOf<DBTable>(object : DBTable() {
            override fun tableName() = DOWNLOAD
            override fun toColumns() = arrayOf(
                "url TEXT", "localFilePath TEXT", "contentLength INTEGER", "startPos INTEGER", "completeSize INTEGER"
            )
        })

        override fun onUpgrade(db: android.database.sqlite.SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
    })

    /** Records a download once; a URL already recorded keeps its progress. */
    @Synchronized
    fun saveDownload(url: String, localFilePath: String, contentLength: Int) {
        if (selectDownload(url) != null) return
        helper.insert(DOWNLOAD, Download().also {
            it.url = url
            it.localFilePath = localFilePath
            it.contentLength = contentLength
        })
    }

    fun selectDownload(url: String?): Download? =
        helper.select(DOWNLOAD, "url=?", arrayOf(url ?: ""), null, Download::class.java).firstOrNull() as Download?

    fun updateDownload(download: Download) {
        helper.update(DOWNLOAD, download)
    }

    fun deleteDownload(url: String) {
        helper.delete(DOWNLOAD, "url=?", arrayOf(url))
    }

    companion object {
        private const val DOWNLOAD = "download"
        private val manager by lazy { MobDBManager() }

        @JvmStatic
        fun getInstance(): MobDBManager = manager
    }
}
