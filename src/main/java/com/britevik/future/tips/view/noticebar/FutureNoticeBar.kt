/*
 * A notice bar view that inflates a layout with a content text and a left and a right slot, where
 * each slot frame holds a plain text, an icon-font text and an image, and only one of them is
 * shown at a time. The init block runs in a fixed order: inflate the layout, copy the XML
 * attributes into fields with readAttributes, then push them into the child views with
 * applyAttributes, which calls the same public setters that callers use later. Within each slot
 * the last setter to act wins, so in applyAttributes a non-empty font text overrides the plain
 * text and a non-null drawable overrides both.
 */
package com.britevik.future.tips.view.noticebar

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.TypedArray
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.britevik.future.common.utils.DisplayUtils
import com.britevik.future.common.view.FutureIconFontTextView
import com.britevik.future.tips.R
import kotlin.math.roundToInt

class FutureNoticeBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Text size in sp, used when a size attribute is absent.
     */
    private val defaultTextSize = 15

    /**
     * The lookups are lazy, so they only resolve after the inflate in init has attached the
     * layout.
     */
    private val flRight: FrameLayout by lazy {
        findViewById(R.id.fl_right)
    }
    private val flLeft: FrameLayout by lazy {
        findViewById(R.id.fl_left)
    }

    private val tvContent: FutureMarqueeTextView by lazy {
        findViewById(R.id.tv_content)
    }

    private val tvRightFontText: FutureIconFontTextView by lazy {
        findViewById(R.id.tv_font_right)
    }

    private val tvRightText: TextView by lazy {
        findViewById(R.id.tv_right)
    }

    private val ivRightImage: ImageView by lazy {
        findViewById(R.id.iv_right)
    }

    private val tvLeftFontText: FutureIconFontTextView by lazy {
        findViewById(R.id.tv_font_left)
    }

    private val tvLeftText: TextView by lazy {
        findViewById(R.id.tv_left)
    }

    private val ivLeftImage: ImageView by lazy {
        findViewById(R.id.iv_left)
    }

    /**
     * Padding fallback in dp, passed to dpToPx when a padding attribute is missing.
     */
    private var defaultPadding = 0
    private var contentPaddingStart = 0
    private var contentPaddingEnd = 0

    /**
     * When greater than zero, applyAttributes uses this for both sides instead of the start and
     * end values.
     */
    private var contentPaddingHorizontal = 0
    private var content = "" //内容
    private var contentTextColor = Color.WHITE
    private var contentTextSize = 15
    private var contentEllipsize: TextUtils.TruncateAt? = null
    private var leftFontText = ""
    private var leftText = ""
    private var leftTextColor = Color.WHITE
    private var leftTextSize = 15
    private var leftDrawable: Drawable? = null
    private var rightFontText = ""
    private var rightText = ""
    private var rightTextColor = Color.WHITE
    private var rightTextSize = 15
    private var rightDrawable: Drawable? = null

    init {
        // Must run before applyAttributes, because the lazy child lookups need the inflated views.
        inflate(this.context, R.layout.lib_widget_tips_layout_nitice_bar, this)
        readAttributes(attrs)
        applyAttributes()
    }

    /**
     * 解析自定义属性
     */
    @SuppressLint("CustomViewStyleable")
    private fun readAttributes(attrs: AttributeSet?) {
        // Without attrs, every field keeps its declared default: empty strings, white text, size
        // 15 and no drawables.
        if (null == attrs) {
            return
        }
        val attributes = context.obtainStyledAttributes(attrs, R.styleable.FutureNoticeBar, 0, 0)
        try {
            // getLayoutDimension gives the attribute in pixels, or the dpToPx fallback when the
            // attribute is not set.
            contentPaddingStart = attributes.getLayoutDimension(
                R.styleable.FutureNoticeBar_fnb_content_paddingStart,
                DisplayUtils.dpToPx(context, defaultPadding).toInt()
            )
            contentPaddingEnd = attributes.getLayoutDimension(
                R.styleable.FutureNoticeBar_fnb_content_paddingEnd,
                DisplayUtils.dpToPx(context, defaultPadding).toInt()
            )
            contentPaddingHorizontal = attributes.getLayoutDimension(
                R.styleable.FutureNoticeBar_fnb_content_paddingHorizontal,
                DisplayUtils.dpToPx(context, defaultPadding).toInt()
            )
            content = attributes.getString(R.styleable.FutureNoticeBar_fnb_content_text).orEmpty()
            contentTextSize = readTextSizeSp(attributes, R.styleable.FutureNoticeBar_fnb_content_textSize)
            contentTextColor = attributes.getColor(
                R.styleable.FutureNoticeBar_fnb_content_textColor,
                ContextCompat.getColor(context, R.color.lib_widget_common_color_222222)
            )
            // 文字省略处理
            val ellipsize = toEllipsize(
                attributes.getInt(
                    R.styleable.FutureNoticeBar_fnb_content_ellipsize,
                    -1
                )
            )
            // The attribute read defaults to -1, which toEllipsize maps to null, so
            // contentEllipsize stays null and the content keeps multi-line mode.
            if (ellipsize != null) {
                contentEllipsize = ellipsize
            }
            leftFontText =
                attributes.getString(R.styleable.FutureNoticeBar_fnb_left_font_text).orEmpty()
            leftText = attributes.getString(R.styleable.FutureNoticeBar_fnb_left_text).orEmpty()
            leftTextSize = readTextSizeSp(attributes, R.styleable.FutureNoticeBar_fnb_left_textSize)
            leftTextColor = attributes.getColor(
                R.styleable.FutureNoticeBar_fnb_left_textColor,
                ContextCompat.getColor(context, R.color.lib_widget_common_color_222222)
            )
            leftDrawable = attributes.getDrawable(R.styleable.FutureNoticeBar_fnb_left_drawable)
            rightFontText =
                attributes.getString(R.styleable.FutureNoticeBar_fnb_right_font_text).orEmpty()
            rightText = attributes.getString(R.styleable.FutureNoticeBar_fnb_right_text).orEmpty()

            rightTextSize = readTextSizeSp(attributes, R.styleable.FutureNoticeBar_fnb_right_textSize)

            rightTextColor = attributes.getColor(
                R.styleable.FutureNoticeBar_fnb_right_textColor,
                ContextCompat.getColor(context, R.color.lib_widget_common_color_222222)
            )

            rightDrawable = attributes.getDrawable(R.styleable.FutureNoticeBar_fnb_right_drawable)
        } finally {
            // Recycling in finally returns the TypedArray even if one of the reads throws.
            attributes.recycle()
        }
    }

    /**
     * 应用自定义属性
     */
    private fun applyAttributes() {
        // Two calls are used so that each sets one side and keeps the other. The second call reads
        // back the left padding the first one just wrote. These calls set left and right, not
        // start and end.
        tvContent.setPadding(
            contentPaddingStart,
            tvContent.paddingTop,
            tvContent.paddingRight,
            tvContent.paddingBottom
        )
        tvContent.setPadding(
            tvContent.paddingLeft,
            tvContent.paddingTop,
            contentPaddingEnd,
            tvContent.paddingBottom
        )
        // For example, with start 4, end 8 and horizontal 12 (in pixels), both sides end up as 12.
        // With horizontal 0, the values 4 and 8 remain.
        if (contentPaddingHorizontal > 0) {
            tvContent.setPadding(
                contentPaddingHorizontal,
                tvContent.paddingTop,
                contentPaddingHorizontal,
                tvContent.paddingBottom
            )
        }
        tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, contentTextSize.toFloat())
        tvContent.setTextColor(contentTextColor)
        // setContent turns single-line and marquee off, so the ellipsize step has to come after
        // it.
        setContent(content)
        if (contentEllipsize != null) {
            setContentEllipsize(contentEllipsize!!)
        }
        // Setters run in the order text, font text, drawable. If both rightText and rightDrawable
        // are set, the image ends up visible and the text is hidden.
        tvRightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, rightTextSize.toFloat())
        tvRightText.setTextColor(rightTextColor)
        setRightText(rightText)
        setRightFontText(rightFontText)
        setRightDrawable(rightDrawable)
        tvLeftText.setTextSize(TypedValue.COMPLEX_UNIT_SP, leftTextSize.toFloat())
        tvLeftText.setTextColor(leftTextColor)
        setLeftText(leftText)
        setLeftFontText(leftFontText)
        setLeftDrawable(leftDrawable)
    }

    /**
     * Maps the integer attribute values 1 to 4 onto TruncateAt. Any other value, including the -1
     * default, gives null.
     */
    private fun toEllipsize(type: Int): TextUtils.TruncateAt? {
        return when (type) {
            1 -> TextUtils.TruncateAt.START
            2 -> TextUtils.TruncateAt.MIDDLE
            3 -> TextUtils.TruncateAt.END
            4 -> TextUtils.TruncateAt.MARQUEE
            else -> null
        }
    }

    /**
     * getDimension returns pixels, and dividing by scaledDensity converts them back to sp. For
     * example, 30px at a scaledDensity of 2 gives 15, which the caller then applies with
     * COMPLEX_UNIT_SP.
     */
    private fun readTextSizeSp(attributes: TypedArray, index: Int): Int {
        if (!attributes.hasValue(index)) return defaultTextSize
        return (attributes.getDimension(index, 0f) / resources.displayMetrics.scaledDensity).roundToInt()
    }

    fun getContent(): String {
        // Reads the view rather than the content field, so it reflects the latest setContent call.
        return tvContent.text.toString()
    }

    /**
     * Calling this after setContentEllipsize turns single-line and marquee off again. The
     * ellipsize value already on the view is left unchanged.
     */
    fun setContent(content: String) {
        tvContent.setMarqueeEnable(false)
        tvContent.isSingleLine = false
        tvContent.text = content
    }

    /**
     * A marqueeRepeatLimit of -1 makes the marquee repeat without end. Single-line mode is
     * switched on because ellipsizing and marquee act on a single line.
     */
    fun setContentEllipsize(ellipsize: TextUtils.TruncateAt?) {
        tvContent.isSingleLine = true
        tvContent.marqueeRepeatLimit = -1
        tvContent.setMarqueeEnable(true)
        tvContent.ellipsize = ellipsize
    }

    /**
     * A null or empty value is ignored, so whatever the slot currently shows stays as it is.
     */
    fun setLeftFontText(fontText: String?) {
        //设置字体图标文字
        if (fontText.isNullOrEmpty()) return
        tvLeftFontText.text = fontText
        tvLeftText.visibility = GONE
        tvLeftFontText.visibility = VISIBLE
        ivLeftImage.visibility = GONE
        flLeft.visibility = VISIBLE
    }

    /**
     * There is no empty check. Null or empty text still makes the text view and the left frame
     * visible, and because applyAttributes always calls this, the left slot is visible after init.
     */
    fun setLeftText(leftText: String?) {
        tvLeftText.text = leftText
        tvLeftText.visibility = VISIBLE
        tvLeftFontText.visibility = GONE
        ivLeftImage.visibility = GONE
        flLeft.visibility = VISIBLE
    }

    /**
     * A null drawable is ignored rather than clearing the image. None of the setters here hides a
     * slot.
     */
    fun setLeftDrawable(leftDrawable: Drawable?) {
        if (null == leftDrawable) {
            return
        }
        ivLeftImage.setImageDrawable(leftDrawable)
        tvLeftText.visibility = GONE
        tvLeftFontText.visibility = GONE
        ivLeftImage.visibility = VISIBLE
        flLeft.visibility = VISIBLE
    }

    /**
     * Mirrors setLeftFontText for the right slot: an empty value leaves the slot unchanged.
     */
    fun setRightFontText(fontText: String?) {
        //设置字体图标文字
        if (fontText.isNullOrEmpty()) return
        tvRightFontText.text = fontText
        tvRightText.visibility = GONE
        tvRightFontText.visibility = VISIBLE
        ivRightImage.visibility = GONE
        flRight.visibility = VISIBLE
    }

    /**
     * Like setLeftText, this always makes the right frame visible, even when the text is null.
     */
    fun setRightText(rightText: String?) {
        tvRightText.text = rightText
        tvRightText.visibility = VISIBLE
        tvRightFontText.visibility = GONE
        ivRightImage.visibility = GONE
        flRight.visibility = VISIBLE
    }

    /**
     * Shows the image and hides both text views. A null drawable leaves the slot as it is.
     */
    fun setRightDrawable(rightDrawable: Drawable?) {
        if (null == rightDrawable) {
            return
        }
        ivRightImage.setImageDrawable(rightDrawable)
        tvRightText.visibility = GONE
        tvRightFontText.visibility = GONE
        ivRightImage.visibility = VISIBLE
        flRight.visibility = VISIBLE
    }

    fun setLeftActionClickListener(clickListener: OnClickListener) {
        // The listener goes on the frame, so it fires whichever child view is currently showing.
        flLeft.setOnClickListener(clickListener)
    }

    fun setRightActionClickListener(clickListener: OnClickListener) {
        flRight.setOnClickListener(clickListener)
    }
}
