/*
 * Measures frame rate by counting Choreographer frames until more than ApmConfig.JANK_THRESHOLD_MS
 * has passed, then publishing the frames per second as an FMFFpsInfo. start() posts this callback
 * and doFrame re-posts it every frame until stop() removes it, while startNanos and frameCount
 * carry the current window from one frame to the next.
 */
package app.apm.fps

import android.os.Build
import android.view.Choreographer
import androidx.annotation.RequiresApi
import com.prirator.frame.apm.ApmCollector
import com.prirator.frame.apm.base.BaseApmMonitor
import com.prirator.frame.apm.config.ApmConfig
import com.prirator.frame.apm.model.fps.FMFFpsInfo
import com.prirator.frame.apm.util.ApmLog
import java.math.BigDecimal
import java.math.RoundingMode

class FpsMonitor : BaseApmMonitor<FMFFpsInfo>(), Choreographer.FrameCallback {

    private var startNanos: Long = 0 // 起始纳秒时间
    private var frameCount: Long = 0 // 帧计数器

    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN)
    override fun start() {
        ApmConfig.fpsEnabled = true
        Choreographer.getInstance().postFrameCallback(this)
    }

    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN)
    override fun stop() {
        ApmConfig.fpsEnabled = false
        Choreographer.getInstance().removeFrameCallback(this)
    }

    override fun doFrame(frameTimeNanos: Long) {
        // Zero marks a window that has not opened yet, so the first frame sets the start time and
        // is itself counted.
        if (startNanos == 0L) {
            startNanos = frameTimeNanos
        }
        // 经过的时间ms
        val elapsedMs = BigDecimal.valueOf(frameTimeNanos).subtract(BigDecimal.valueOf(startNanos)).divide(BigDecimal(1000000),
            RoundingMode.HALF_UP).toLong()
        // 统计周期结束
        if (elapsedMs > ApmConfig.JANK_THRESHOLD_MS) {
            // 计算每秒帧数，结果四舍五入
            val droppedFrames: Int =
                BigDecimal.valueOf(frameCount).multiply(BigDecimal(1000)).divide(BigDecimal.valueOf(elapsedMs), RoundingMode.HALF_UP).toInt()
            // Example: 58 frames over 1002 ms give 58000 / 1002 = 57.88, rounded half-up to 58;
            // zeroing both fields lets the next frame open a new window.
            frameCount = 0
            startNanos = 0
            // 往currentInfo填充数据
            publishInfo(FMFFpsInfo())
            // publishInfo must run first, since the rate is set on whatever currentInfo() returns
            // afterwards.
            currentInfo()?.fpsRate = droppedFrames
            if (ApmCollector.fileWriteCondition()){
                writeDataIntoFile()
            }
        } else {
            frameCount++
        }
        Choreographer.getInstance().postFrameCallback(this)
    }

    override fun writeDataIntoFile() {
        ApmLog.logApm(tag, "<writeDataIntoFile> LastFrameRate = ${currentInfo()?.fpsRate}")
        ApmCollector.currentReporter()?.report(currentInfo())
    }

    override fun fpsInfo(): FMFFpsInfo {
        // A fresh empty object stands in when nothing has been published yet.
        return currentInfo()?:FMFFpsInfo()
    }

    override fun fpsInfoOrNull(): FMFFpsInfo? {
        return currentInfo()
    }
}
