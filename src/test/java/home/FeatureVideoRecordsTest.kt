package home

import com.britevik.buyers.home.feature.video.v2.detail.player.VideoDatabaseManager
import com.britevik.buyers.home.module.video.v2.detail.Record
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Feature videos keep what the buyer searched and watched in the Room database (RecordDatabase). */
@RunWith(RobolectricTestRunner::class)
class FeatureVideoRecordsTest {

    @Test
    fun aSearchedKeywordIsKeptOnceAndTheRecentComeNewestFirst() = runBlocking(Dispatchers.IO) {
        VideoDatabaseManager.saveKeyWord("lamp")
        Thread.sleep(2)
        VideoDatabaseManager.saveKeyWord("chair")
        Thread.sleep(2)
        VideoDatabaseManager.saveKeyWord("lamp")

        val recent = VideoDatabaseManager.getRecentKeyWords().map { it.keyWord }
        assertEquals(listOf("lamp", "chair"), recent)
    }

    @Test
    fun aWatchedVideoKeepsItsFurthestTimeAndStaysComplete() = runBlocking(Dispatchers.IO) {
        VideoDatabaseManager.addRecordData(Record("v1", "", "http://video/v1.mp4", "c1").apply { duration = 30; complete = true })
        VideoDatabaseManager.addRecordData(Record("v1", "", "http://video/v1.mp4", "c1").apply { duration = 20 })

        val records = VideoDatabaseManager.getRecentVideoRecords()
        assertEquals(1, records.size)
        assertEquals(30L, records[0].duration)
        assertTrue(records[0].complete)
        assertEquals(listOf("v1"), VideoDatabaseManager.getRecordIds())
    }
}
