package permission

import androidx.fragment.app.FragmentActivity

/**
 * The permission request the host app hands in for the chat and call screens (null until it does):
 * invoked with the screen, what to do with the granted and the denied permissions, and the
 * permissions asked for.
 */
object PermissionRequesterProvider {

    @JvmStatic
    var requester: PermissionRequestFunction<FragmentActivity,
            Function1<MutableList<String>, Unit>,
            Function1<MutableList<String>, Unit>,
            Array<out String>, Unit>? = null
}
