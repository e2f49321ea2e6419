package com.britevik.buyers.activity.rating

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.britevik.buyers.activity.R
import com.britevik.buyers.activity.module.rating.RatingInfo
import com.britevik.buyers.inquiry.http.InquiryRequestCenter
import com.britevik.buyers.inquiry.module.OperateMail
import com.britevik.components.manager.UserManager
import com.prirator.britevik.httpclient.callback.DefaultCallback
import org.junit.AfterClass
import org.junit.Assert.assertFalse
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import support.AppState
import support.Servers
import support.SignIn

/** The ratings screen lists, to be rated, the product inquiries the buyer sent, and under Reviewed his reviews of them. */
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

    @Test
    fun theReviewedTabListsTheBuyersReviewsAndDeletesOne() {
        AppState.reset()
        SignIn.signIn("buyer@example.com", "buyer1234")
        val rating = Robolectric.buildActivity(RatingActivity::class.java).setup().get()
        rating.findViewById<ViewPager>(R.id.pager_content).currentItem = 1
        val review = "The machine arrived well packed and wraps 120 bags a minute, as promised."
        SignIn.waitFor { texts(rating.window.decorView).contains(review) }

        // its ⋯, Delete, then Delete in the confirmation
        generateSequence(byText(rating.window.decorView, review)) { it.parent as? View }
            .firstNotNullOf { it.findViewById<View>(R.id.btn_more_action) }.performClick()
        SignIn.waitFor { byText(ShadowDialog.getLatestDialog().window!!.decorView, "Delete") != null }
        byText(ShadowDialog.getLatestDialog().window!!.decorView, "Delete")!!.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_bottom_right_button).performClick()
        SignIn.waitFor {
            texts(rating.window.decorView).let { !it.contains(review) && it.contains("Bright and well made, but two of the 200 lights came with cracked covers.") }
        }
    }

    @Test
    fun aReviewWithoutSubRatingsShowsNoFlagsOfTheRowBefore() {
        AppState.reset()
        SignIn.signIn("buyer@example.com", "buyer1234")
        val rating = Robolectric.buildActivity(RatingActivity::class.java).setup().get()
        rating.findViewById<ViewPager>(R.id.pager_content).currentItem = 1
        SignIn.waitFor { texts(rating.window.decorView).contains("Product quality") }

        // the list reloads with one review that has no sub ratings, in a row that showed a review's flags
        val reviewed = rating.supportFragmentManager.fragments.filterIsInstance<RatingReviewedFragment>().single()
        reviewed.onRatingListLoaded(listOf(RatingInfo().apply { reviewContent = "Arrived on time." }))
        SignIn.waitFor { texts(rating.window.decorView).contains("Arrived on time.") }
        assertFalse(texts(rating.window.decorView).contains("Product quality"))
    }

    private fun byText(v: View, text: String): View? = when (v) {
        is TextView -> v.takeIf { it.text.toString() == text }
        is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { byText(v.getChildAt(it), text) }
        else -> null
    }

    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }
}
