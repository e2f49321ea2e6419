/*
 * Describes a recoverable exception by its exact class and message fragments, plus an optional
 * action to run after a match.
 */
package app.crash

interface ExceptionInfo {
    var exceptionType: Class<out Throwable>
    var messages: List<String>
    fun matches(exception: Throwable): Boolean {
        // The class must be equal, so subclasses never match, and a null message never matches
        // either.
        if (exception.javaClass == exceptionType) {
            for (message in messages) {
                if (exception.message?.contains(message) == true) {
                    return true
                }
            }
        }
        return false
    }

    fun handle(exception: Throwable) {}
}
