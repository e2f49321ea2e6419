/*
 * Accepts IllegalStateException when its message contains any listed fragment, which covers focus,
 * camera, fragment, window and receiver failures. The test is a substring match, so the fragment
 * may appear anywhere in the message.
 */
package app.crash

class IllegalStateExceptionInfo : ExceptionInfo {
    override var exceptionType: Class<out Throwable> = IllegalStateException::class.java
    override var messages = listOf(
        "focus search returned a view that wasn't able to take focus!",
        "Camera is not ready.",
        "Can not perform this action after onSaveInstanceState",
        "Fragment already added",
        "FragmentManager has been destroyed",
        "not associated with a fragment manager.",
        "window count is over max!",
        "Receiver not registered:"
    )
}
