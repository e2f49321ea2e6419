/*
 * Static toast helpers, callable from Java through @JvmStatic. Plain variants go through show2 to
 * showToast, which falls back to the app context for a null ctx. Centered variants go either to
 * showCenterToast, which uses Gravity.CENTER and has no fallback, or to makeCenteredToast, which
 * uses CENTER_VERTICAL and does fall back. The duration constants 0 and 1 equal Toast.LENGTH_SHORT
 * and LENGTH_LONG.
 */
package app.util2

import android.content.Context
import android.view.Gravity
import android.widget.Toast
import config.AppConfig

object ToastUtil {

    private const val durationShort = 0
    private const val durationLong = 1


    /**
     * Has an empty body, so calling it has no effect.
     */
    @JvmStatic
    fun prepare() {
    }

    @JvmStatic
    fun showResource(ctx: Context?, resId: Int) {
        // With a null ctx, msg is null, and show2 then reaches showToast with null, which returns
        // without showing anything.
        val msg: String? = ctx?.resources?.getString(resId)
        show2(ctx, msg, durationShort)
    }

    @JvmStatic
    fun showResourceWithDuration(ctx: Context?, resId: Int, duration: Int) {
        val msg: String? = ctx?.resources?.getString(resId)
        show2(ctx, msg, duration)
    }

    @JvmStatic
    fun showCenterText(ctx: Context?, obj: Any?) {
        showCenterToast(ctx, obj, durationShort)
    }

    @JvmStatic
    fun showCenterToast(ctx: Context?, obj: Any?, duration: Int) {
        // Shows nothing for a null ctx or obj; there is no app-context fallback here, unlike in
        // show2.
        if (ctx == null || obj == null) {
            return
        }
        val toast = Toast.makeText(ctx, obj.toString(), duration)
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.show()
    }

    @JvmStatic
    fun showCenterResource(ctx: Context?, resId: Int) {
        // Uses Gravity.CENTER through showCenterText, while showCenteredResource uses
        // CENTER_VERTICAL through makeCenteredToast.
        showCenterText(ctx, ctx?.getString(resId))
    }

    @JvmStatic
    fun showToast(ctx: Context?, obj: Any?, duration: Int) {
        if (ctx == null || obj == null) {
            return
        }
        Toast.makeText(ctx, obj.toString(), duration).show()
    }

    @JvmStatic
    fun showCenteredText(ctx: Context?, obj: Any?) {
        // A null obj becomes "", so an empty centered toast is still shown.
        makeCenteredToast(ctx, obj?.toString() ?: "", durationShort)
    }

    @JvmStatic
    fun showCenteredResource(ctx: Context?, resId: Int) {
        showCenteredText(ctx, ctx?.getString(resId))
    }

    /**
     * A null ctx falls back to AppConfig.getContext(); both branches use CENTER_VERTICAL with zero
     * offsets.
     */
    private fun makeCenteredToast(ctx: Context?, msg: CharSequence?, duration: Int) {
        if (ctx == null) {
            val toast = Toast.makeText(AppConfig.getContext(), msg, duration)
            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0)
            toast.show()
        } else {
            val toast = Toast.makeText(ctx, msg, duration)
            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0)
            toast.show()
        }
    }

    @JvmStatic
    fun show2(ctx: Context?, msg: CharSequence?, duration: Int) {

        var durationValue = duration
        // A negative duration such as -1 becomes durationShort (0); any other value goes to Toast
        // unchanged.
        if (duration < 0) {
            durationValue = durationShort
        }
        if (ctx == null) {
            showToast(AppConfig.getContext(), msg, durationValue)
        } else {
            showToast(ctx, msg, durationValue)
        }
    }

    @JvmStatic
    fun showObject(ctx: Context?, resObject: Any?) {
        showObjectWithDuration(ctx, resObject, durationShort)
    }

    @JvmStatic
    fun showObjectWithDuration(ctx: Context?, resObject: Any?, duration: Int) {
        // A null resObject becomes "", so show2 shows an empty toast rather than nothing.
        show2(ctx, resObject?.toString() ?: "", duration)
    }

    @JvmStatic
    fun showText(ctx: Context?, msg: CharSequence?) {
        show2(ctx, msg, durationShort)
    }

    @JvmStatic
    fun showLongResource(ctx: Context?, resId: Int) {
        showResourceWithDuration(ctx, resId, durationLong)
    }

    @JvmStatic
    fun showLongText(ctx: Context?, msg: CharSequence?) {
        show2(ctx, msg, durationLong)
    }
}
