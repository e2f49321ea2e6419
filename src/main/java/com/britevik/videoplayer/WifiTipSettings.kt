package com.britevik.videoplayer

/** Shared by every player: whether playing off Wi-Fi still asks first (cleared once the user confirms). */
object WifiTipSettings {
    var needShowWifiTip = true
}
