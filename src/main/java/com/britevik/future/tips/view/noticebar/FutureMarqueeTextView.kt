/*
 * Text view whose marquee follows a flag instead of real focus. isFocused reports the flag, and
 * both focus callbacks pass it to TextView in place of the actual focus state. setMarqueeEnable
 * changes the flag, switches ellipsize and replays a window focus change so the new state takes
 * effect at once.
 */
package com.britevik.future.tips.view.noticebar

import android.content.Context
import android.graphics.Rect
import android.text.TextUtils
import android.util.AttributeSet
import androidx.annotation.Nullable
import androidx.appcompat.widget.AppCompatTextView

class FutureMarqueeTextView : AppCompatTextView {

    constructor(context: Context) : super(context)

    constructor(context: Context, @Nullable attr: AttributeSet?) : super(context, attr)

    constructor(context: Context, @Nullable attr: AttributeSet?, defStyleAttr: Int) : super(context, attr, defStyleAttr)


    /**
     * 标记是否需要强制开启跑马灯
     */
    private var marqueeEnabled = false

    fun isMarqueeEnabled() = marqueeEnabled

    /**
     * TextView scrolls marquee text only while focused or selected, so reporting the flag lets it
     * scroll without holding focus.
     */
    override fun isFocused(): Boolean {
        return marqueeEnabled
    }

    override fun onFocusChanged(
            focused: Boolean,
            direction: Int,
            previouslyFocusedRect: Rect?
    ) {
        super.onFocusChanged(isFocused(), direction, previouslyFocusedRect)
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(isFocused)
    }

    /**
     * 设置是否开启跑马灯效果
     */
    fun setMarqueeEnable(marqueeEnabled: Boolean) {
        if (this.marqueeEnabled == marqueeEnabled) {
            return
        }
        this.marqueeEnabled = marqueeEnabled
        if (marqueeEnabled) {
            ellipsize = TextUtils.TruncateAt.MARQUEE
        } else {
            ellipsize = TextUtils.TruncateAt.END
        }
        onWindowFocusChanged(marqueeEnabled)
    }
}
