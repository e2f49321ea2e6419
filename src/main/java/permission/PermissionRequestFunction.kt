package permission

/**
 * A permission request the host app carries out for a screen: invoked with the screen, what to do
 * with the granted and the denied permissions, and the permissions asked for.
 */
fun interface PermissionRequestFunction<A, G, D, P, R> {
    fun invoke(activity: A, onGranted: G, onDenied: D, permissions: P): R
}
