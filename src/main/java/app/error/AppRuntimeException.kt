package app.error

/** An error in how the app's own parts were set up, such as a router used before its init. */
class AppRuntimeException(message: String?) : RuntimeException(message)
