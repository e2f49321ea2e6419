/*
 * Holds a no-op function that Java callers can invoke as a static method, since JvmStatic is
 * applied.
 */
package app.util3

object Placeholders {
    @SinceKotlin("1.6")
    @JvmStatic
    fun doNothing() {
    }
}
