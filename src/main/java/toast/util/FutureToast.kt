/*
 * Builds and shows custom-styled toasts. Each show helper returns early on a null context and then
 * calls createCustomToast. That method fills a FutureToastBean with text, icon, colors, size and
 * gravity, creates a plain Toast on the application context, and replaces its view with a
 * FutureToastView bound to that bean. When queuing is disabled, the toast held in a weak reference
 * is cancelled and replaced by the new one; cancelToast cancels and forgets it. The show helpers
 * differ only in duration, gravity, and whether an icon drawable or icon text is passed.
 */
package toast.util

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.widget.Toast
import androidx.annotation.CheckResult
import androidx.annotation.ColorInt
import androidx.annotation.Px
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.britevik.future.common.model.FutureBounds
import com.britevik.future.common.model.FutureGravity
import com.britevik.future.common.utils.AppContextProvider
import com.britevik.future.common.utils.DisplayUtils
import com.britevik.future.common.utils.toPt
import com.britevik.future.toast.FutureToastView
import com.britevik.future.toast.R
import com.britevik.future.toast.model.FutureToastBean
import com.britevik.future.toast.model.FutureToastIconType
import java.lang.ref.WeakReference

object FutureToast {

    /**
     * Holds only toasts created with allowQueue false, through a weak reference so this singleton
     * does not keep a finished toast reachable.
     */
    private var sharedToast: WeakReference<Toast>? = null

    @JvmStatic
    fun cancelToast() {
        // Cancels the remembered toast if it is still reachable, then empties the reference;
        // toasts created with queuing allowed are never remembered and are not affected.
        currentToast()?.cancel()
        sharedToast?.clear()
    }

    @SuppressLint("ShowToast")
    private fun createToast(context: Context, duration: Int, allowQueue: Boolean): Toast? {
        // With allowQueue true the new toast stands alone and queues behind others; otherwise the
        // remembered one is cancelled first and the new one takes its place in the reference.
        val toast = if (allowQueue) {
            // The application context keeps the toast from holding the caller's activity; the
            // empty text is never seen because createCustomToast swaps in a custom view.
            Toast.makeText(context.applicationContext, "", duration)
        } else {
            currentToast()?.cancel()
            Toast.makeText(context.applicationContext, "", duration).also {
                rememberToast(it)
            }
        }
        return toast
    }

    /**
     * Returns null when nothing was remembered or the toast has been garbage collected.
     */
    private fun currentToast() = sharedToast?.get()

    private fun rememberToast(toast: Toast?) {
        // A null toast clears the field instead of storing an empty reference.
        sharedToast = toast?.let { WeakReference(it) }
    }

    /**
     * 显示简单消息Toast
     *
     * @param context context
     * @param msgId message id
     */
    @JvmStatic
    fun showShortRes(context: Context?, msgId: Int) {
        if (context == null) {
            return
        }
        // getString throws if msgId is not a valid string resource.
        val msg = context.resources.getString(msgId)
        createCustomToast(context, msg)?.show()
    }

    /**
     * 显示简单消息Toast
     *
     * @param context context
     * @param msg message string
     */
    @JvmStatic
    fun showShort(context: Context?, msg: CharSequence?) {
        if (context == null) {
            return
        }

        createCustomToast(context, msg)?.show()
    }

    @JvmStatic
    fun showBottom(context: Context?, msg: CharSequence?, duration: Int = Toast.LENGTH_SHORT) {
        if (context == null) {
            return
        }

        createCustomToast(context, msg, duration, gravity = FutureGravity(Gravity.BOTTOM))?.show()
    }

    @JvmStatic
    fun showCenter(context: Context?, msg: CharSequence?, duration: Int = Toast.LENGTH_SHORT) {
        if (context == null) {
            return
        }

        createCustomToast(context, msg, duration, gravity = FutureGravity(Gravity.CENTER))?.show()
    }

    /**
     * Returns the configured toast without showing it, hence CheckResult, so callers must call
     * show themselves. By default the icon bounds are a 34 dp square, the icon text size is 34 pt,
     * the message size comes from the app config's main text size, and both colors are the library
     * white.
     */
    @JvmStatic
    @SuppressLint("ShowToast")
    @CheckResult
    fun createCustomToast(context: Context, message: CharSequence?, duration: Int = Toast.LENGTH_SHORT, toastIcon: Drawable? = null, iconDrawableBounds: FutureBounds? = FutureBounds(
        0, 0, DisplayUtils.dpToPx(context, 34f).toInt(), DisplayUtils.dpToPx(context, 34f).toInt()
    ), toastIconText: String? = null, @Px toastIconTextSize: Int? = 34.toPt().toInt(), @ColorInt toastIconTextColor: Int = ContextCompat.getColor(context, R.color.lib_widget_common_color_white), @Px messageSize: Float = AppContextProvider.config().getInitialMainTextSize(), @ColorInt messageColor: Int = ContextCompat.getColor(context, R.color.lib_widget_common_color_white), allowQueue: Boolean = true, gravity: FutureGravity = FutureGravity()): Toast? {
        // The bean carries every display setting so the view can be bound from one object;
        // duration is also passed to createToast, and allowQueue is read back from the bean there.
        val customViewBean = FutureToastBean()
        customViewBean.textContent = message?.toString()
        customViewBean.duration = duration
        customViewBean.toastIconBean.iconDrawable = toastIcon
        customViewBean.toastIconBean.iconDrawableBounds = iconDrawableBounds
        customViewBean.toastIconBean.toastIconText = toastIconText
        customViewBean.toastIconBean.toastIconTextSize = toastIconTextSize
        customViewBean.toastIconBean.toastIconColor = toastIconTextColor
        customViewBean.textColor = messageColor
        customViewBean.textSize = messageSize
        customViewBean.allowQueue = allowQueue
        customViewBean.gravity = gravity
        // When allowQueue is false, this is where the previously remembered toast gets cancelled
        // and replaced.
        val toast = createToast(context, duration, customViewBean.allowQueue)
        if (toast != null) {
            // The view is built on the application context to match the toast, and the same bean
            // is both set on it and bound to it.
            toast.view = FutureToastView(context.applicationContext).also {
                it.setCustomViewBean(customViewBean)
                it.bindCustomViewBean(customViewBean)
            }
            // Gravity and offsets are applied only when the FutureGravity carries a gravity value;
            // otherwise the toast keeps its default position.
            customViewBean.gravity.gravity?.let { toast.setGravity(it, customViewBean.gravity.xOffset, customViewBean.gravity.yOffset) }
        }
        return toast
    }

    /**
     * 显示简单消息Toast
     *
     * @param context context
     * @param msgId message id
     */
    @JvmStatic
    fun showLongRes(context: Context?, msgId: Int) {
        if (context == null) {
            return
        }

        val msg = context.resources.getString(msgId)

        createCustomToast(context, msg, Toast.LENGTH_LONG)?.show()
    }

    /**
     * 显示简单消息Toast
     *
     * @param context context
     * @param msg message string
     */
    @JvmStatic
    fun showLong(context: Context?, msg: CharSequence?) {
        if (context == null) {
            return
        }

        // Uses the long duration with every other setting left at its default.
        createCustomToast(context, msg, Toast.LENGTH_LONG)?.show()
    }

    @JvmStatic
    fun showTop(context: Context?, msg: CharSequence?, duration: Int = Toast.LENGTH_SHORT) {
        if (context == null) {
            return
        }

        createCustomToast(context, msg, duration, gravity = FutureGravity(Gravity.TOP))?.show()
    }

    @JvmStatic
    fun showWithIcon(context: Context?, message: CharSequence?, toastIcon: Drawable?) {
        if (context == null) {
            return
        }

        // The drawable uses the default 34 dp bounds, and the toast is centred instead of using
        // the default gravity.
        createCustomToast(context, message, toastIcon = toastIcon, gravity = FutureGravity(Gravity.CENTER))?.show()
    }

    @JvmStatic
    fun showWithIconType(context: Context?, message: CharSequence?, toastIconType: FutureToastIconType) {
        if (context == null) {
            return
        }

        // Passes the type's icon text resource, so this icon is drawn as text, not as a drawable.
        showWithIconText(context, message, toastIconType.iconTextRes)
    }

    @JvmStatic
    fun showWithIconText(context: Context?, message: CharSequence?, @StringRes toastIconText: Int?) {
        if (context == null) {
            return
        }

        // A null resource id leaves the icon text null; a non-null id is resolved to a string,
        // which throws if it is not a valid string resource.
        createCustomToast(context, message, toastIconText = toastIconText?.let { context.getString(it) }, gravity = FutureGravity(Gravity.CENTER))?.show()
    }
}
