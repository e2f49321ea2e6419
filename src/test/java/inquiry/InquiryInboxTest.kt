package inquiry

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import app.router.AppRouter
import com.britevik.buyers.inquiry.R
import com.britevik.buyers.inquiry.detail.MailDetailActivity
import com.britevik.buyers.inquiry.http.InquiryRequestCenter
import com.britevik.buyers.inquiry.list.MailListActivity
import com.britevik.buyers.inquiry.module.OperateMail
import com.britevik.components.http.ComponentsRequestCenter
import com.britevik.components.listener.MessageNavigator
import com.britevik.components.manager.UserManager
import com.britevik.components.module.user.User
import com.britevik.future.common.utils.AppContextProvider
import com.britevik.widget.common.manager.ComponentsExpandManager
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
import java.io.File
import java.lang.reflect.Proxy
import java.net.Socket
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
            server = ProcessBuilder("java", "stubs/servers/api-host/ApiHost.java", "8810")
                .directory(File(System.getProperty("user.dir"))).redirectErrorStream(true)
                .redirectOutput(File("target/api-host-inquiry-test.log")).start()
            val until = System.currentTimeMillis() + 30_000
            while (true) {
                try {
                    Socket("127.0.0.1", 8810).close()
                    break
                } catch (notYet: java.io.IOException) {
                    if (System.currentTimeMillis() > until) throw notYet
                    Thread.sleep(200)
                }
            }
            System.setProperty("app.server", "127.0.0.1")
        }

        @AfterClass
        @JvmStatic
        fun stopApiHost() {
            server.destroyForcibly().waitFor()
            System.clearProperty("app.server")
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
        AppState.reset() // a fresh process: no listeners, nobody signed in
        AppContextProvider.initialize(RuntimeEnvironment.getApplication())
        // Until buyer's RouterInitializer registers AppExpandImpl and TmChatDelegate at the start, the screens and
        // UserManager find their extension listeners here; the lead drops this when the initializer is in.
        ComponentsExpandManager.registerExpandListener(Proxy.newProxyInstance(javaClass.classLoader,
            arrayOf(AppRouter::class.java, MessageNavigator::class.java)) { _, method, _ ->
            when {
                method.name == "isRouterEnabled" -> UserManager.isLoggedIn()
                method.name == "getRouterBaseUrl" -> "speedybuyer"
                method.returnType == Boolean::class.javaPrimitiveType -> false
                method.returnType == Int::class.javaPrimitiveType -> 0
                else -> null
            }
        } as AppRouter)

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
