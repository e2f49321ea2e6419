/*
 * Maps each of four dialog animation cases, centered or at the bottom and with little or much
 * content, to the style resource id kept in anim.
 */
package com.britevik.future.dialog.model

import com.britevik.future.dialog.R

enum class FutureDialogAnimEnum(val anim: Int) {
  // 中间窗口内容少
  ANIM_DIALOG_CENTER_SMALL(R.style.lib_future_dialog_center_small_anim),
  // 中间窗口内容多
  ANIM_DIALOG_CENTER_BIG(R.style.lib_future_dialog_center_big_anim),
  // 窗口在底部，内容少
  ANIM_DIALOG_BOTTOM_SMALL(R.style.lib_future_dialog_bottom_small_anim),
  // 窗口在底部，内容多
  ANIM_DIALOG_BOTTOM_BIG(R.style.lib_future_dialog_bottom_big_anim)
}
