package com.britevik.buyers.activity.rating

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.britevik.buyers.inquiry.http.InquiryRequestCenter
import com.britevik.buyers.inquiry.module.OperateMail
import com.britevik.components.manager.UserManager
import com.prirator.britevik.httpclient.callback.DefaultCallback
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import support.AppState
import support.Servers
import support.SignIn

/** The ratings screen lists, to be rated, the product inquiries the buyer sent. */
@RunWith(RobolectricTestRunner::class)
class RatingTest {
    companion object {
        private lateinit var server: Process

        @JvmStatic
        @BeforeClass
        fun startApiHost() {
            server = Servers.start("api-host/ApiHost.java", 8810, "api-host-rating-test.log")
        }

        @JvmStatic
        @AfterClass
        fun stopApiHost() = Servers.stop(server)
    }

    @Test
    fun aSentProductInquiryAwaitsItsRating() {
        AppState.reset()
        SignIn.signIn("buyer@example.com", "buyer1234")
        val subject = "Quote for the pillow packaging machine"
        var sent: OperateMail? = null
        InquiryRequestCenter.sendMail(object : DefaultCallback<OperateMail>() {
            override fun onMicSuccess(rspObj: OperateMail) {
                sent = rspObj
            }
        }, subject, "Please quote 3 units with delivery to Rotterdam.", "501", UserManager.getEmail(),
            UserManager.getFullName(), "1", UserManager.getCompanyId(), "", "", "", "", "", "prod", "9001", "1",
            "", "", "", "", "", "0", UserManager.getOperatorId(), false, "", "", "", "", "")
        SignIn.waitFor { sent != null }

        val rating = Robolectric.buildActivity(RatingActivity::class.java).setup().get()
        SignIn.waitFor { texts(rating.window.decorView).contains(subject) }
    }

    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }
}
