/*
 * Bundles four strings: thread name, thread id, caller details, line number.
 */
package app.netlog

data class CallMethodInfo(
    val threadName: String,
    val threadId: String,
    val callClassThreadName: String,
    val callLineNumber: String


)
