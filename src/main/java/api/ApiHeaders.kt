package api

/** Marks a request to the platform's base API ("base/..."), whose body is the parameter map itself. */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class ApiHeaders
