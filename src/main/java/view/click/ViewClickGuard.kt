package view.click

import android.view.View

// 保存抖动时间的 tag 键
const val unShakeTagKey = 111222333
// 保存上次点击时间的 tag 键
const val clickTimeTagKey = 111222334

// 获取上次点击时间，如果没有点击过则返回0
private val <T : View> T.lastClickTime: Long
    get() = if (getTag(clickTimeTagKey) != null) getTag(clickTimeTagKey) as Long else 0

// 获取抖动时间，如果没有设置则返回0
private val <T : View> T.unShakeTime: Long
    get() = if (getTag(unShakeTagKey) != null) getTag(unShakeTagKey) as Long else 0

// 判断是否允许点击，即判断当前时间与上次点击时间是否超过了抖动时间，允许时记录本次点击时间
private fun <T : View> T.isClickAllowed(): Boolean {
    val currentTime = System.currentTimeMillis()
    // With an 800 ms delay and a last click at 1000, the next click passes only after 1800;
    // rejected taps do not update the time.
    return (currentTime > lastClickTime + unShakeTime).also {
        if (it) setLastClickTime(currentTime)
    }
}

// 设置上次点击时间
private fun <T : View> T.setLastClickTime(time: Long) {
    // Stored as Long; lastClickTime casts the tag back to Long.
    setTag(clickTimeTagKey, time)
}

/**
 * 为控件设置 OnClick
 * 如 R.id.button.setOnClickListener { }
 * @param unShakeDelay 抖动时间，单位为毫秒，默认为800毫秒
 * @param clickAction 被点击的时候执行的操作（用于中间函数查看区分 这种用法与View.OnClickListener的用法）
 * @receiver T
 */
fun <T : View> T.setOnClickListener(
        unShakeDelay: Long = 800L,
        clickAction: (T) -> Unit
) {
    // The delay lives in a view tag, so calling again on the same view replaces both delay and
    // listener.
    setUnShakeTime(unShakeDelay)
    // Members win over extensions, so this calls View's own setter instead of recursing into this
    // function.
    setOnClickListener {
        if (isClickAllowed()) clickAction(it as T)
    }
}

/**
 * 为控件设置 OnClick
 * 如 R.id.button.setOnClickListener(OnClickListener{})
 * @param clickAction 点击事件（用于中间函数查看区分 这种用法使用了 View.OnClickListener的用法）
 * @param unShakeDelay 抖动时间，单位为毫秒，默认为800毫秒
 * @receiver T
 */
fun <T : View> T.setOnClickListener(
        clickAction: View.OnClickListener,
        unShakeDelay: Long = 800L
) {
    setUnShakeTime(unShakeDelay)
    setOnClickListener {
        if (isClickAllowed()) clickAction.onClick(it as T)
    }
}


/**
 * 为控件设置 OnClick
 * 例：
 *  R.id.button.unShakeClick{ }
 *
 *  R.id.button.unShakeClick(1000){ }
 *
 * @param unShakeDelay 抖动时间，单位为毫秒，默认为800毫秒
 * @param clickAction 被点击的时候执行的操作
 * @receiver T
 */
fun <T : View> T.unShakeClick(
        unShakeDelay: Long = 800L,
        clickAction: (T) -> Unit
) {
    setUnShakeTime(unShakeDelay)
    setOnClickListener {
        if (isClickAllowed()) clickAction(it as T)
    }
}

/**
 * 为控件设置 OnClick
 * 例：
 *  R.id.button.unShakeClick(Button.OnClickListener{})
 *
 *  R.id.button.unShakeClick(Button.OnClickListener{},1000)
 *
 * @param clickAction 点击事件
 * @param unShakeDelay 抖动时间，单位为毫秒，默认为800毫秒
 * @receiver T
 */
fun <T : View> T.unShakeClick(
        clickAction: View.OnClickListener,
        unShakeDelay: Long = 800L
) {
    setUnShakeTime(unShakeDelay)
    setOnClickListener {
        if (isClickAllowed()) clickAction.onClick(it as T)
    }
}

// 设置抖动时间
private fun <T : View> T.setUnShakeTime(time: Long) {
    setTag(unShakeTagKey, time)
}
