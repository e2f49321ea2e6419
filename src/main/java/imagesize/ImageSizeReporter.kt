package imagesize

import com.prirator.frame.apm.util.ApmLog

/** Reports the byte size of each image the app downloads to the APM log. */
object ImageSizeReporter {
    @JvmStatic
    fun recordImageSize(url: String, size: Int) {
        ApmLog.logPic("size", "url = $url  size = $size")
    }
}
