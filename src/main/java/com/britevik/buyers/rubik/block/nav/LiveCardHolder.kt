package com.britevik.buyers.rubik.block.nav

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView

/** The views of a live card, looked up by the app (ChatService.bindLiveViewHolder); any may be missing. */
class LiveCardHolder {
    var tlLiveShowParent: RelativeLayout? = null
    var liveShowBg: ImageView? = null
    var expoLiveLayout: LinearLayout? = null
    var tvReplay: TextView? = null
    var rlUpcoming: RelativeLayout? = null
    var tvUpcomingTime: TextView? = null
    var lottileLike: LottieAnimationView? = null
    var liveShowSubscribe: TextView? = null
    var tvTitle: TextView? = null
    var liveShowEvaluation: TextView? = null
    var liveCompanyLayout: LinearLayout? = null
    var liveCompanyName: TextView? = null

    fun container() = tlLiveShowParent
    fun eventImage() = liveShowBg
    fun liveTag() = expoLiveLayout
    fun replayTag() = tvReplay
    fun upcomingTag() = rlUpcoming
    fun timeText() = tvUpcomingTime
    fun heatFlag() = lottileLike
    fun subscribeButton() = liveShowSubscribe
    fun titleText() = tvTitle
    fun tagText() = liveShowEvaluation
    fun tagBar() = liveCompanyLayout
    fun companyText() = liveCompanyName
}
