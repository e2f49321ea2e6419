/*
 * Extension functions on StandardPlayer that decide whether playback starts at once or waits for a
 * two-button confirmation dialog. Confirming clears the shared WifiTipSettings flag, which
 * FMFVideoPlayer reads on init and before each start click.
 */
package com.britevik.videoplayer

import android.content.Context
import android.view.View
import com.prirator.components.player.StandardPlayer
import com.britevik.future.dialog.base.FutureBaseDialog
import com.britevik.future.dialog.view.FutureCommonDialog
import com.shuyu.gsyvideoplayer.R
import com.shuyu.gsyvideoplayer.utils.NetworkUtils
import listener.ButtonClickListener

/**
 * Writes false to the shared WifiTipSettings.needShowWifiTip, not only to this player, so later
 * players that read the flag skip the tip too.
 */
fun StandardPlayer.applyWifiTipSetting() {
    WifiTipSettings.needShowWifiTip = false
    setNeedShowWifiTip(WifiTipSettings.needShowWifiTip)
}

fun StandardPlayer.startPlayWithWifiCheck(context: Context) {
    // When NetworkUtils reports the network unavailable, playback starts without any dialog.
    if (!NetworkUtils.isAvailable(context)) {
        startPlayLogic()
        return
    }
    FutureCommonDialog.FutureCommonDialogBuilder(context)
            .setCenterDescriptionContent(resources.getString(R.string.tips_not_wifi))
            .setTwoButtons(context.resources.getString(R.string.tips_not_wifi_confirm),
                    context.resources.getString(R.string.tips_not_wifi_cancel), object : ButtonClickListener {
                override fun onClick(dialog: FutureBaseDialog<*>?, buttonView: View?, buttonIndex: Int) {
                    // Only buttonIndex 0, the confirm label, starts playback. Any other index just
                    // falls through to dismiss.
                    when (buttonIndex) {
                        0 -> {
                            this@startPlayWithWifiCheck.applyWifiTipSetting()
                            this@startPlayWithWifiCheck.startPlayLogic()
                        }
                    }
                    dialog?.dismiss()
                }
            })
            .show()
}
