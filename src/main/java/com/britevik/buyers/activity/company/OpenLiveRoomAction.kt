/*
 * Wraps navigation to the live room as a no-argument function so a caller can run it later.
 * Invoking it routes to LiveRoomActivity with the meeting's liveId.
 */
package com.britevik.buyers.activity.company

import com.britevik.components.module.meeting.MeetingStartContent
import router.Router

class OpenLiveRoomAction(private val content: MeetingStartContent, private val activity: CompanyDetailActivity): Function0<Unit> {

    override fun invoke() {
        Router.getInstance().buildRouteMeta("LiveRoomActivity").withString("liveId", content.liveId).navigate(activity)
    }
}
