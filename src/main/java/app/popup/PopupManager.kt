package app.popup

import android.app.Activity
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow

/**
 * 提示框
 */
object PopupManager {

    /**
     * 当前全局 PopupWindow
     * 使用 object 实现单例模式，保证全局只有一个提示框实例
     */
    private var popupWindow: PopupWindow? = null

    /**
     * 设置窗口背景透明度
     * 通过修改 Activity 的 LayoutParams 的 alpha 属性实现窗口变暗/变亮
     *
     * @param activity 当前 Activity
     * @param bgAlpha 透明度值，范围 [0.0, 1.0]，0.5 表示半透明（变暗）
     */
    private fun setWindowAlpha(activity: Activity, bgAlpha: Float) {
        // 获取窗口属性
        val window = activity.window.attributes
        // 设置透明度值
        window.alpha = bgAlpha
        // 应用到窗口
        activity.window.attributes = window
    }

    /**
     * 关闭当前提示框
     * 先关闭窗口，再置空引用
     */
    fun dismiss() {
        // Only the most recent popup is tracked; clearing the reference keeps a second dismiss()
        // call from acting on a closed window.
        popupWindow?.let {
            // Dismissing fires the listener set in showPopup, which casts context to Activity and
            // resets its window alpha to 1.
            it.dismiss()
            popupWindow = null
        }
    }

    /**
     * 显示提示框（下拉形式）
     * 将提示框显示在指定锚点视图的下方
     *
     * @param context 当前上下文
     * @param contentView 提示框的内容布局视图
     * @param targetView 锚点视图（提示框会显示在该视图下方）
     * @param width 提示框宽度（WRAP_CONTENT: -2, MATCH_PARENT: -1, 或具体像素值）
     * @param height 提示框高度（WRAP_CONTENT: -2, MATCH_PARENT: -1, 或具体像素值）
     * @param xOff 相对于锚点视图的 X 轴偏移量（像素），正数向右，负数向左
     * @param yOff 相对于锚点视图的 Y 轴偏移量（像素），正数向下，负数向上
     * @return 创建的 PopupWindow 实例，如果 targetView 为 null 则返回 null
     */
    fun showPopup(context: Context, contentView: View, targetView: View?, width: Int, height: Int, xOff: Int, yOff: Int): PopupWindow? {
        // 如果锚点视图为空，无法显示提示框
        if (targetView == null) return null

        // 1. 创建提示框
        dismiss()
        popupWindow = PopupWindow(contentView, width, height)

        // 设置提示框可触摸（接收触摸事件）
        popupWindow!!.isTouchable = true

        // 设置提示框可获取焦点（允许用户交互）
        popupWindow?.isFocusable = true

        // 设置为空背景（保持图层结构，但不绘制背景）
        popupWindow?.setBackgroundDrawable(BitmapDrawable(context.resources))

        // 设置点击外部可关闭提示框
        popupWindow?.isOutsideTouchable = true

        // 2. 监听窗口关闭事件
        popupWindow?.setOnDismissListener {
            // 恢复窗口透明度为完全不透明
            setWindowAlpha(context as Activity, 1F)
            popupWindow = null
        }

        // 3. 显示提示框（下拉形式）
        popupWindow?.showAsDropDown(targetView, xOff, yOff)

        // The returned instance is the same one held globally, so dismiss() closes it as well.
        return popupWindow
    }
}
