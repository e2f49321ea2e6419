package callback

/** A quick filter picked a value (null clears it) of the given class. */
interface FilterSelectCallback {
    fun <T> onSelect(selectedItem: T?, dataClass: Class<T>)
}
