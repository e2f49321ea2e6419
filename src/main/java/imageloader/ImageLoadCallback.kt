package imageloader

/**
 * Receives the result of an image load: the loaded picture (bitmap, drawable or downloaded file),
 * or null when the load failed or could not start.
 */
fun interface ImageLoadCallback<T> {
    fun onResult(result: T?)
}
