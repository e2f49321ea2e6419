package inquiry

import support.Servers
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import com.britevik.buyers.inquiry.R
import com.britevik.buyers.inquiry.detail.MailDetailActivity
import com.britevik.buyers.inquiry.http.InquiryRequestCenter
import com.britevik.buyers.inquiry.list.MailListActivity
import com.britevik.buyers.inquiry.module.OperateMail
import com.britevik.components.http.ComponentsRequestCenter
import com.britevik.components.manager.UserManager
import com.britevik.components.module.user.User
import com.prirator.britevik.httpclient.callback.DefaultCallback
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import support.AppState

/**
 * Inbox and detail: an inquiry the signed-in buyer sent is listed on MailListActivity's Sent tab, and
 * MailDetailActivity shows its subject and message.
 */
@RunWith(RobolectricTestRunner::class)
class InquiryInboxTest {

    companion object {
        private lateinit var server: Process

        @BeforeClass
        @JvmStatic
        fun startApiHost() {
            server = Servers.start("api-host/ApiHost.java", 8810, "api-host-inquiry-test.log")
        }

        @AfterClass
        @JvmStatic
        fun stopApiHost() {
            Servers.stop(server)
        }
    }

    private fun waitFor(what: String, done: () -> Boolean) {
        val until = System.currentTimeMillis() + 20_000
        while (!done()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < until)
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            Thread.sleep(50)
        }
    }

    @Test
    fun aSentInquiryIsListedAndOpens() {
        AppState.reset() // a fresh process: nobody signed in

        var signedIn: User? = null
        ComponentsRequestCenter.userLogin("buyer@example.com", "buyer1234", object : DefaultCallback<User>() {
            override fun onMicSuccess(rspObj: User) {
                signedIn = rspObj
            }
        })
        waitFor("sign-in") { signedIn != null }
        UserManager.setUser(signedIn)

        // Sent as the send screen's presenter sends a member's product inquiry.
        val subject = "Quote for the pillow packaging machine"
        var sent: OperateMail? = null
        InquiryRequestCenter.sendMail(object : DefaultCallback<OperateMail>() {
            override fun onMicSuccess(rspObj: OperateMail) {
                sent = rspObj
            }
        }, subject, "Please quote 3 units with delivery to Rotterdam.", "501", UserManager.getEmail(),
            UserManager.getFullName(), "1", UserManager.getCompanyId(), "", "", "", "", "", "prod", "9001", "1",
            "", "", "", "", "", "0", UserManager.getOperatorId(), false, "", "", "", "", "")
        waitFor("the send") { sent != null }

        val list = Robolectric.buildActivity(MailListActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), MailListActivity::class.java).putExtra("targetTab", 1))
            .setup().get()
        waitFor("the sent list") { list.supportFragmentManager.fragments.mapNotNull { it.view }.any { texts(it).contains(subject) } }

        // A tap on a row opens the inquiry's chat; the detail screen opens as the inquiry's notification opens it.
        val detail = Robolectric.buildActivity(MailDetailActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), MailDetailActivity::class.java).putExtra("isNotification", true)
                .putExtra("mailId", sent!!.mailId).putExtra("action", "1")).setup().get()
        waitFor("the inquiry's detail") {
            detail.findViewById<TextView>(R.id.tv_mail_content).text.toString() ==
                "Please quote 3 units with delivery to Rotterdam."
        }
        assertEquals(subject, detail.findViewById<TextView>(R.id.tv_mail_title).text.toString())
    }

    private fun allViews(v: android.view.View): List<android.view.View> =
        if (v is android.view.ViewGroup) listOf(v) + (0 until v.childCount).flatMap { allViews(v.getChildAt(it)) } else listOf(v)

    private fun texts(v: android.view.View): List<String> =
        allViews(v).filterIsInstance<TextView>().map { it.text.toString() }
}
