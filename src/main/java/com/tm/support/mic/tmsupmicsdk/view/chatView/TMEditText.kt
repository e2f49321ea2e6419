/*
 * An EditText that adds a tappable end icon, passes paste actions to a callback instead of
 * inserting the text, and turns single-character deletes from the input method into Backspace key
 * events. setIconDrawable puts the icon in the relative end compound slot. onTouchEvent tests each
 * ACTION_UP against computeIconRect and, on a hit, calls TextCallBack.onIconClick and consumes the
 * event. A paste from the context menu is always consumed: its text goes to onPasteText when a
 * callback is set, and nothing is pasted when none is set.
 */
package com.tm.support.mic.tmsupmicsdk.view.chatView

import android.annotation.SuppressLint
import android.content.ClipboardManager
import android.content.Context
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.view.inputmethod.InputConnectionWrapper
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

@SuppressLint("AppCompatCustomView")
class TMEditText : EditText {

    private val context: Context
    /**
     * While null, icon taps and pastes are still consumed but nobody is told about them.
     */
    private var callBack: TextCallBack? = null

    interface TextCallBack {
        fun onIconClick()
        fun onPasteText(text: String?)
    }

    constructor(context: Context) : super(context) {
        this.context = context
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        this.context = context
    }


    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        this.context = context
    }

    /** 判断是否处于 RTL 布局 */
    fun isRtl() = layoutDirection == LAYOUT_DIRECTION_RTL

    /** 计算图标的点击区域 */
    private fun computeIconRect(icon: Drawable): RectF {
        // The hit box is the icon's bounds widened by 20 dp on every side and centred vertically.
        // Example with width 1000, paddingEnd 30, a 48 px icon, slop 40 and height 100 in LTR:
        // left 882, right 1010, top -14, bottom 114.
        val clickSlop = dpToPx(20)
        // In RTL the end drawable sits on the left, just after paddingEnd.
        val left =
            (if (isRtl()) paddingEnd else width - paddingEnd - icon.bounds.width()) - clickSlop
        val right =
            (if (isRtl()) paddingEnd + icon.bounds.width() else width - paddingEnd) + clickSlop
        val top = (height - icon.bounds.height()) / 2f - clickSlop
        val bottom = (height + icon.bounds.height()) / 2f + clickSlop
        return RectF(left.toFloat(), top, right.toFloat(), bottom)
    }

    /**
     * The result is truncated toward zero; at density 2.625, 20 dp gives 52 px.
     */
    private fun dpToPx(dp: Int): Int {
        return (dp * resources.displayMetrics.density).toInt()
    }

    /** 通知 icon 点击 */
    private fun notifyIconClick() {
        callBack?.onIconClick()
    }


    /**
     * Sets the private mCursorDrawableRes field of the given EditText by reflection. Any Throwable
     * is swallowed, so the call does nothing when the field cannot be set.
     */
    fun setCursorDrawable(editText: EditText?, @DrawableRes drawableRes: Int) {
        try {
            val mCursorDrawableRes =
                TextView::class.java.getDeclaredField("mCursorDrawableRes")
            mCursorDrawableRes.isAccessible = true
            mCursorDrawableRes[editText] = drawableRes
        } catch (e: Throwable) {
            e.message
        }
    }

    /**
     * Sizes the icon to a square of iconSizeDp (default 16) with an 8 dp gap from the text. A null
     * drawable leaves the current drawables untouched.
     */
    fun setIconDrawable(resId: Int, iconSizeDp: Int = 16) {
        val icon = ContextCompat.getDrawable(context, resId)
        run optimizeEditLayout@{
            if (icon == null) return@optimizeEditLayout

            val iconSizePx = dpToPx(iconSizeDp)
            icon.setBounds(0, 0, iconSizePx, iconSizePx)

            // The end slot is index 2 of compoundDrawablesRelative, which is where onTouchEvent
            // looks for the icon.
            setCompoundDrawablesRelative(null, null, icon, null)

            setCompoundDrawablePadding(dpToPx(8))

            requestLayout()
        }
    }

    fun setCallBack(mCallBack: TextCallBack?) {
        callBack = mCallBack
    }


    /**
     * Every input method connection is wrapped, so the single-character delete rewrite applies to
     * all soft-keyboard input.
     */
    override fun onCreateInputConnection(outAttrs: EditorInfo): InputConnection {
        return DeleteKeyInputConnection(super.onCreateInputConnection(outAttrs), true)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        return super.onKeyUp(keyCode, event)
    }

    /**
     * Paste is always reported as handled, so the platform never inserts the clipboard text
     * itself. Other menu items go to the default handling.
     */
    override fun onTextContextMenuItem(id: Int): Boolean {
        if (id == android.R.id.paste) {
            //拦截粘贴点击事件
            if (callBack != null) {
                val cmb: ClipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE)
                        as ClipboardManager
                try {
                    val text = cmb.text
                    val string = text.toString()
                    callBack!!.onPasteText(string)

                } catch (e: Exception) {
                    // Any failure while reading the clipboard or running the callback shows a
                    // toast instead of crashing.
                    Toast.makeText(context, "unknow error", Toast.LENGTH_LONG).show()
                }

            }

            //返回true代表自己处理了onTextContextMenuItem方法，不会再继续传递了
            return true
        }
        return super.onTextContextMenuItem(id)
    }

    /**
     * Only ACTION_UP is tested against the icon. Down and move events still reach the EditText,
     * and the release is consumed only when it lands inside the hit box.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_UP -> {
                compoundDrawablesRelative.getOrNull(2)?.apply {
                    if (computeIconRect(this).contains(event.x, event.y)) {
                        // 点击范围在图标区域内，通知点击事件，并且结束事件传递
                        notifyIconClick()
                        return true
                    }
                }
            }
        }

        return super.onTouchEvent(event)
    }

    private inner class DeleteKeyInputConnection internal constructor(
        target: InputConnection?,
        mutable: Boolean
    ) : InputConnectionWrapper(target, mutable) {
        /**
         * Deleting exactly one character before the cursor (1, 0) becomes a DEL down and DEL up
         * pair. The up is not sent if the down fails, because of short-circuit evaluation. Other
         * lengths, such as (2, 0) or (0, 1), go to the wrapped connection.
         */
        override fun deleteSurroundingText(beforeLength: Int, afterLength: Int): Boolean {
            // 删除单个字符时改为发送退格键的按下和抬起事件
            if (beforeLength == 1 && afterLength == 0) {
                return (sendKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
                        && sendKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL)))
            }
            return super.deleteSurroundingText(beforeLength, afterLength)
        }

        override fun sendKeyEvent(event: KeyEvent): Boolean {
            if (event.action == KeyEvent.ACTION_DOWN) {
                when (event.keyCode) {
                    KeyEvent.KEYCODE_ENTER -> {
                    }
                }
            }
            return super.sendKeyEvent(event)
        }
    }


}
