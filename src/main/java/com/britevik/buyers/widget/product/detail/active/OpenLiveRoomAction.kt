/*
 * Action that navigates from the fragment to the live room route, passing the meeting's liveId.
 */
package com.britevik.buyers.widget.product.detail.active

import com.britevik.components.module.meeting.MeetingStartContent
import router.Router as RouterManager

class OpenLiveRoomAction(
    private val content: MeetingStartContent?,
    private val fragment: ActiveProductDetailFragment
) : () -> Unit {
    override fun invoke() {
        RouterManager.getInstance().buildRouteMeta("LiveRoomActivity")
            .withParam("liveId", content!!.liveId!!)
            .navigateFragment(fragment)
    }

}
