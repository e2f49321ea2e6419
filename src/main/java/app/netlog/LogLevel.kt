/*
 * Defines three log levels, each paired with its text label.
 */
package app.netlog

enum class LogLevel(val desc: String) {
    INFO("INFO"),
    WARN("WARN"),
    ERROR("ERROR");

    companion object {
        /**
         * Unknown labels fall back to INFO; matching is case-sensitive.
         */
        fun fromDescription(desc: String): LogLevel {
            return when (desc) {
                INFO.desc -> INFO
                WARN.desc -> WARN
                ERROR.desc -> ERROR
                else -> INFO
            }
        }
    }
}
