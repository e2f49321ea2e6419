package event

/** A view holder that may take a key or back event first: true when it handled it. */
interface ViewHost {
    fun event(): Boolean
}
