package debug

import config.AppConfig

/** Whether debug-only output (such as the component library's lazy logs) is on: in debug builds. */
object DebugSwitch {
    @JvmStatic
    fun isEnabled(): Boolean = AppConfig.isDebug()
}
