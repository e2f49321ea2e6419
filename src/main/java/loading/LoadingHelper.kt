package loading

import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.prirator.frame.common.manager.ActivityStackManager

/**
 * The app-wide loading indicator: a spinner (with an optional text) over the screen on top, until
 * hideLoading.
 */
object LoadingHelper {

    private var dialog: Dialog? = null

    @JvmStatic
    @JvmOverloads
    fun showLoading(text: String? = null) {
        val activity: Activity = ActivityStackManager.top() ?: return
        if (activity.isFinishing || activity.isDestroyed) return
        hideLoading()
        val content = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            addView(ProgressBar(activity))
            if (!text.isNullOrEmpty()) addView(TextView(activity).apply { this.text = text })
        }
        dialog = Dialog(activity).apply {
            setContentView(content)
            setCancelable(false)
            show()
        }
    }

    @JvmStatic
    fun hideLoading() {
        dialog?.takeIf { it.isShowing }?.dismiss()
        dialog = null
    }
}
