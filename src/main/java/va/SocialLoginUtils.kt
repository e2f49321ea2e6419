package va

import android.app.Activity
import com.prirator.frame.common.util.Logger

/** What the social sign-in helpers share: their log, and whether an activity can still host a sign-in. */
object SocialLoginUtils {
    fun log(tag: String, message: String) = Logger.d(tag, message)

    fun isLoginAvailable(activity: Activity): Boolean = !activity.isFinishing && !activity.isDestroyed
}
