package tracking

/** The rows a list has already reported as shown; the home list clears them when its data is reset, so rows report again. */
class TrackingManager private constructor() {
    private val reported = HashSet<String>()

    fun clear() = reported.clear()

    companion object {
        @JvmStatic
        val instance by lazy { TrackingManager() }
    }
}
