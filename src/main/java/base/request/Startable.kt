/*
 * Declares a single start() entry point for startable objects.
 */
package base.request

interface Startable {
    fun start()
}
