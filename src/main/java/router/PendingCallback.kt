/*
 * Holds one shared optional callback; setting null clears it.
 */
package router

object PendingCallback {
    private var callback: (() -> Unit)? = null

    fun getCallback(): (() -> Unit)? {
        return callback
    }

    fun setCallback(callback: (() -> Unit)?) {
        this.callback = callback
    }
}
