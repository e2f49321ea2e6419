package com.britevik.buyers.activity.notification

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.britevik.buyers.activity.R
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import support.AppState
import support.Servers
import support.SignIn

/** Specials & Events lists the host's notices, unread; marking all read clears every row's unread tag; a notice opened by its id shows its text and is read. */
@RunWith(RobolectricTestRunner::class)
class NotificationListTest {
    companion object {
        private lateinit var server: Process

        @JvmStatic
        @BeforeClass
        fun startApiHost() {
            server = Servers.start("api-host/ApiHost.java", 8810, "api-host-notification-test.log")
        }

        @JvmStatic
        @AfterClass
        fun stopApiHost() = Servers.stop(server)
    }

    @Test
    fun theSpecialsAreListedOneOpensAndAllCanBeMarkedRead() {
        AppState.reset()
        SignIn.signIn("buyer@example.com", "buyer1234")

        var list = Robolectric.buildActivity(NotificationListActivity::class.java).setup().get()
        SignIn.waitFor { texts(list.window.decorView).contains("Machinery special") }
        assertEquals(3, unreadTags(list.window.decorView))

        // one opened by its id (as a push opens it) shows its topic and text, and is read after
        val detail = Robolectric.buildActivity(NotificationDetailActivity::class.java, Intent().putExtra("messageId", "se1000")).setup().get()
        SignIn.waitFor { texts(detail.window.decorView).contains("The best machinery offers of the week.") }
        assertEquals("Machinery special", detail.findViewById<TextView>(R.id.tv_notification_title).text.toString())
        list = Robolectric.buildActivity(NotificationListActivity::class.java).setup().get()
        SignIn.waitFor { texts(list.window.decorView).contains("Machinery special") && unreadTags(list.window.decorView) == 2 }
        list.findViewById<View>(R.id.common_title_right_button1).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_bottom_right_button).performClick() // Confirm
        SignIn.waitFor { unreadTags(list.window.decorView) == 0 }
    }

    private fun unreadTags(v: View): Int = when {
        v.id == R.id.tv_unread_tag && v.visibility == View.VISIBLE -> 1
        v is ViewGroup -> (0 until v.childCount).sumOf { unreadTags(v.getChildAt(it)) }
        else -> 0
    }

    private fun texts(v: View): List<String> = when {
        v.visibility != View.VISIBLE -> emptyList()
        v is TextView -> listOf(v.text.toString())
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }
}
