package toast

import android.content.Context
import toast.util.FutureToast

/** A short toast of the message from this context (nothing without one). */
fun Context?.showShort(msg: CharSequence?) = FutureToast.showShort(this, msg)
