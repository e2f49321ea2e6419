package inquiry

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.britevik.buyers.inquiry.R
import com.britevik.buyers.inquiry.profile.MailPersonalActivity
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import support.AppState
import support.Servers
import support.SignIn

/**
 * Personal profile (MailPersonalActivity): the sender of an inquiry (action "0") is shown with the title, name and
 * company the API host keeps for the signed-in buyer.
 */
@RunWith(RobolectricTestRunner::class)
class MailPersonalProfileTest {

    companion object {
        private lateinit var server: Process

        @BeforeClass
        @JvmStatic
        fun startApiHost() {
            server = Servers.start("api-host/ApiHost.java", 8810, "api-host-mail-personal-test.log")
        }

        @AfterClass
        @JvmStatic
        fun stopApiHost() {
            Servers.stop(server)
        }
    }

    @Test
    fun theSendersProfileShowsTheBuyersDetails() {
        AppState.reset()
        SignIn.signIn("buyer@example.com", "buyer1234")
        val profile = Robolectric.buildActivity(MailPersonalActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), MailPersonalActivity::class.java).putExtra("action", "0")).setup().get()
        SignIn.waitFor { profile.findViewById<View>(R.id.mail_personal_scroll).visibility == View.VISIBLE }
        assertEquals("Mr. Alex Morgan", profile.findViewById<TextView>(R.id.tv_personal_name).text.toString())
        assertEquals("Morgan Imports LLC", profile.findViewById<TextView>(R.id.tv_personal_company).text.toString())
        assertEquals(profile.getString(R.string.Sender), profile.findViewById<TextView>(R.id.common_title_name).text.toString())
    }
}
