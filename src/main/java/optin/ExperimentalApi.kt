/*
 * Marks APIs whose use without opt-in raises a compiler warning.
 */
package optin

@MustBeDocumented
@Retention(AnnotationRetention.BINARY)
@RequiresOptIn(level = RequiresOptIn.Level.WARNING)
@SinceKotlin("1.4")
public annotation class ExperimentalApi
