package inquiry

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.britevik.buyers.activity.manager.SessionManager
import com.britevik.buyers.inquiry.R
import com.britevik.buyers.inquiry.http.InquiryRequestCenter
import com.britevik.buyers.inquiry.module.Mails
import com.britevik.buyers.inquiry.module.detail.MailDetails
import com.britevik.buyers.inquiry.result.MailSendResultActivity
import com.britevik.buyers.inquiry.send.MailSendActivity
import com.britevik.buyers.inquiry.tm_inquiry.MailSendDialogActivity
import com.britevik.buyers.inquiry.tm_inquiry.MailSendResultDialogActivity
import com.britevik.components.utils.CompareProductManager
import com.britevik.components.view.comparetableview.CompareTableActivity
import com.britevik.buyers.inquiry.view.MailSendAttachmentsView
import com.britevik.components.http.ComponentsRequestCenter
import com.britevik.components.manager.UserManager
import com.britevik.components.module.user.User
import com.prirator.britevik.httpclient.HttpManager
import com.prirator.britevik.httpclient.callback.DefaultCallback
import org.junit.After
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
import org.robolectric.shadows.ShadowLog
import support.AppState
import support.Screens
import support.Servers
import support.SignIn
import java.io.File

/**
 * The send form (MailSendActivity with MailSendFragment): a member's inquiry with an attachment, a visitor's
 * inquiry, and the form's checks before anything is sent.
 */
@RunWith(RobolectricTestRunner::class)
class SendInquiryTest {

    companion object {
        private lateinit var server: Process

        @BeforeClass
        @JvmStatic
        fun startApiHost() {
            server = Servers.start("api-host/ApiHost.java", 8810, "api-host-send-inquiry-test.log")
        }

        @AfterClass
        @JvmStatic
        fun stopApiHost() {
            Servers.stop(server)
        }
    }

    /**
     * Each case ends signed out as the app signs out, and with no app token (HttpManager keeps the last one it was
     * sent, and the host knows a signed-in buyer by it): the next case's visitor is no member.
     */
    @After
    fun signOut() {
        SessionManager.getInstance().logout()
        HttpManager::class.java.getDeclaredField("token").apply { isAccessible = true }.set(null, null)
    }

    private fun waitFor(what: String, done: () -> Boolean) {
        val until = System.currentTimeMillis() + 20_000
        while (!done()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < until)
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            Thread.sleep(50)
        }
    }

    private fun openForm(vararg extras: Pair<String, String>): FragmentActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), MailSendActivity::class.java)
        extras.forEach { intent.putExtra(it.first, it.second) }
        val activity = Robolectric.buildActivity(MailSendActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    private fun <T : View> FragmentActivity.view(id: Int): T = window.decorView.findViewById(id)

    private fun send(form: FragmentActivity) {
        form.view<View>(R.id.title_send_button).performClick()
    }

    @Test
    fun aMembersInquiryWithAnAttachmentReachesTheSupplierAndShowsTheResult() {
        AppState.reset()
        var signedIn: User? = null
        ComponentsRequestCenter.userLogin("buyer@example.com", "buyer1234", object : DefaultCallback<User>() {
            override fun onMicSuccess(rspObj: User) {
                signedIn = rspObj
            }
        })
        waitFor("sign-in") { signedIn != null }
        UserManager.setUser(signedIn)

        val form = openForm("mailSendTarget" to "productId", "productId" to "9001", "companyId" to "501",
            "subject" to "Pillow packaging machine", "companyName" to "Supplier 501")
        val subject = "Quote for 3 pillow packaging machines"
        val content = "Quote for 3 sets." // 17 characters: the form takes 10 or more, and so does the host
        form.view<EditText>(R.id.mail_send_subject_input).setText(subject)
        form.view<EditText>(R.id.et_custom_combination_editview).setText(content)

        // A file picked from the phone's documents is uploaded at once
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "spec-sheet.pdf").apply { writeText("pdf spec sheet") }
        val upload = form.view<MailSendAttachmentsView>(R.id.attachments_view).attachmentFragment!!
        upload.handleSourceSelected(2)
        val picker = shadowOf(form).nextStartedActivityForResult
        shadowOf(form).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        waitFor("the upload") { upload.getAttachments()?.singleOrNull()?.uploadFileId?.isNotEmpty() == true }

        send(form)
        // The supplier asks this buyer (no phone on file) for more details first; skipping them leads on
        waitFor("the complement dialog") { form.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .any { it.view?.findViewById<View>(R.id.tv_skip) != null } }
        val complement = form.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .first { it.view?.findViewById<View>(R.id.tv_skip) != null }.view!!
        assertEquals(listOf("Skip", "Submit"), listOf(R.id.tv_skip, R.id.tv_submit).map { complement.findViewById<TextView>(it).text.toString() })
        // the phone's country is the buyer's own, asked of the host: the United States
        waitFor("the phone's country code") { complement.findViewById<TextView>(R.id.tv_phone_country_code)?.text?.toString() == "+1" }
        complement.findViewById<View>(R.id.tv_skip).performClick()
        var result: Intent? = null
        waitFor("the result screen") { shadowOf(form).nextStartedActivityForResult?.intent?.also { result = it } != null }
        assertEquals(MailSendResultActivity::class.java.name, result!!.component!!.className)
        assertTrue(form.isFinishing)
        val resultScreen = Robolectric.buildActivity(MailSendResultActivity::class.java, result).setup().get()
        assertTrue(!resultScreen.isFinishing)

        // The supplier got the subject, the text and the file
        var sent: Mails? = null
        InquiryRequestCenter.getMailList(object : DefaultCallback<Mails>() {
            override fun onMicSuccess(rspObj: Mails) {
                sent = rspObj
            }
        }, "", "1", "20", "", "1")
        waitFor("the sent box") { sent != null }
        val mail = sent!!.content.first { it.subject == subject }
        var detail: MailDetails? = null
        InquiryRequestCenter.getMailDetail(mail.mailId, true, object : DefaultCallback<MailDetails>() {
            override fun onMicSuccess(rspObj: MailDetails) {
                detail = rspObj
            }
        })
        waitFor("the sent inquiry") { detail != null }
        assertTrue(detail!!.content!!.mailContent.startsWith(content))
        assertEquals(1, detail!!.content!!.attachCount)
    }

    @Test
    fun aVisitorsInquiryIsSentWithTheDetailsTypedInTheForm() {
        AppState.reset()
        val form = openForm("mailSendTarget" to "companyId", "companyId" to "501", "companyName" to "Supplier 501")
        // Nobody is signed in: the form asks who sends
        assertEquals(View.VISIBLE, form.view<View>(R.id.mail_send_visitor_relativelayout).visibility)
        form.view<EditText>(R.id.mail_send_fullname_edittext).setText("Ada Visitor")
        form.view<EditText>(R.id.mail_send_email_multiauto).setText("ada.visitor@example.org")
        form.view<EditText>(R.id.mail_send_company_edittext).setText("Visitor Trading")
        form.view<EditText>(R.id.et_custom_combination_editview).setText("Please send your catalogue and price list for pillows.")

        send(form)
        var result: Intent? = null
        waitFor("the result screen") { shadowOf(form).nextStartedActivityForResult?.intent?.also { result = it } != null }
        assertEquals(MailSendResultActivity::class.java.name, result!!.component!!.className)
        // A new address is a visitor ("-1"), whose details go to the result screen's sign-up
        assertEquals("-1", result!!.getStringExtra("account_type"))
        assertEquals("ada.visitor@example.org", result!!.getStringExtra("account_email_address"))
    }

    @Test
    fun theFormShowsEveryFieldsErrorAndSendsNothing() {
        AppState.reset()
        val form = openForm("mailSendTarget" to "companyId", "companyId" to "501")
        form.view<EditText>(R.id.mail_send_subject_input).setText("")
        form.view<EditText>(R.id.et_custom_combination_editview).setText("Too short")
        form.view<EditText>(R.id.mail_send_fullname_edittext).setText("")
        form.view<EditText>(R.id.mail_send_email_multiauto).setText("not-an-address")
        form.view<EditText>(R.id.mail_send_company_edittext).setText("x".repeat(161))

        send(form)
        waitFor("the checks") { form.view<View>(R.id.tv_content_error).visibility == View.VISIBLE }
        val app = RuntimeEnvironment.getApplication()
        assertEquals(app.getString(R.string.Please_enter_a_subject_for_your_inquiryX), form.view<TextView>(R.id.tv_subject_error).text.toString())
        assertEquals(app.getString(R.string.Please_enter_at_least_10_charactersX), form.view<TextView>(R.id.tv_content_error).text.toString())
        assertEquals(app.getString(R.string.Please_enter_your_full_nameX), form.view<TextView>(R.id.tv_full_name_error).text.toString())
        assertEquals(app.getString(R.string.Please_enter_a_valid_email_addressX), form.view<TextView>(R.id.tv_mail_from_error).text.toString())
        assertEquals(app.getString(R.string.Please_enter_no_more_than_160_charactersX), form.view<TextView>(R.id.tv_from_company_error).text.toString())
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(null, shadowOf(form).nextStartedActivityForResult)
        assertTrue(!form.isFinishing)
    }

    private fun texts(v: View): List<String> = ArrayList<String>().also { Screens.texts(v, it) }

    @Test
    fun aBatchInquiryFromTheCompareTableGoesToEachSupplier() {
        AppState.reset()
        SignIn.signIn("buyer@example.com", "buyer1234")
        var added = 0
        listOf("9001", "9004").forEach { // two suppliers' products
            CompareProductManager.addProductToCompare(RuntimeEnvironment.getApplication(), it, object : CompareProductManager.DeleteCallback {
                override fun onCompareChanged() {
                    added++
                }
            })
            waitFor("the compare list") { added == listOf("9001", "9004").indexOf(it) + 1 }
        }
        val table = Robolectric.buildActivity(CompareTableActivity::class.java).setup().get()
        waitFor("the compare table") { texts(table.window.decorView).contains("LED Panel Light 600x600 40W") }
        table.findViewById<View>(com.britevik.components.R.id.rl_contact_all).performClick()
        val form = Robolectric.buildActivity(MailSendActivity::class.java, shadowOf(table).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.GONE, form.view<View>(R.id.mail_send_rl_edit).visibility) // no subject for a batch
        form.view<EditText>(R.id.et_custom_combination_editview).setText("Please send your best prices for 100 units of each product.")
        send(form)
        waitFor("the result screen") { shadowOf(form).nextStartedActivityForResult?.intent?.component?.className == MailSendResultActivity::class.java.name }

        var sent: Mails? = null
        InquiryRequestCenter.getMailList(object : DefaultCallback<Mails>() {
            override fun onMicSuccess(rspObj: Mails) {
                sent = rspObj
            }
        }, "", "1", "20", "", "1")
        waitFor("the sent box") { sent != null }
        val subjects = sent!!.content.map { it.subject }
        assertTrue(subjects.toString(), subjects.containsAll(listOf("Inquiry about Automatic Pillow Packaging Machine", "Inquiry about LED Panel Light 600x600 40W")))
    }

    @Test
    fun theDialogFormSendsAndOpensTheDialogResult() {
        AppState.reset()
        val intent = Intent(RuntimeEnvironment.getApplication(), MailSendDialogActivity::class.java).putExtra("mailSendTarget", "companyId")
            .putExtra("companyId", "501").putExtra("companyName", "Supplier 501")
        val form = Robolectric.buildActivity(MailSendDialogActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        form.view<EditText>(R.id.mail_send_fullname_edittext).setText("Ada Visitor")
        form.view<EditText>(R.id.mail_send_email_multiauto).setText("ada.dialog@example.org")
        form.view<EditText>(R.id.mail_send_company_edittext).setText("Visitor Trading")
        form.view<EditText>(R.id.et_custom_combination_editview).setText("Please send your catalogue and price list for pillows.")
        form.view<View>(R.id.tv_bottom_send).performClick()
        waitFor("the result") { shadowOf(form).nextStartedActivityForResult?.intent?.component?.className == MailSendResultDialogActivity::class.java.name }
    }

    /** The result page reports itself as a product inquiry's success (101) or, with no product, a company inquiry's (103). */
    @Test
    fun theResultPageReportsAProductOrACompanyInquirysSuccess() {
        AppState.reset()
        fun reported(vararg extras: Pair<String, String>): String {
            ShadowLog.clear()
            val intent = Intent(RuntimeEnvironment.getApplication(), MailSendResultActivity::class.java).putExtra("account_type", "-1")
            extras.forEach { intent.putExtra(it.first, it.second) }
            Robolectric.buildActivity(MailSendResultActivity::class.java, intent).setup()
            var node: String? = null
            waitFor("the report") { ShadowLog.getLogsForTag("RealTimeReportManager 节点上报:").firstOrNull()?.msg?.also { node = it } != null }
            return node!!
        }
        assertTrue(reported("companyId" to "501", "productId" to "9001").contains("behaviorType=101"))
        assertTrue(reported("companyId" to "501").contains("behaviorType=103"))
    }

    /** The result page's cards as its presenter chooses them from what the send returned. */
    @Test
    fun theResultPageShowsTheCardsTheSendEarned() {
        AppState.reset()
        val app = RuntimeEnvironment.getApplication()
        fun cards(accountType: String?, upStar: Boolean, rate: String): List<String> {
            val intent = Intent(app, MailSendResultActivity::class.java).putExtra("show_rate_app", rate).putExtra("can_up_star", upStar)
                .putExtra("productId", "9001").putExtra("companyId", "501").putExtra("account_email_address", "a@example.org")
            accountType?.let { intent.putExtra("account_type", it) }
            val page = Robolectric.buildActivity(MailSendResultActivity::class.java, intent).setup().get()
            shadowOf(Looper.getMainLooper()).idle()
            return texts(page.window.decorView)
        }
        val chat = app.getString(R.string.Chat_Now)
        // A new visitor: the plain result and the sign-up form
        cards("-1", false, "0").let { assertTrue(it.toString(), app.getString(R.string.Join_Free) in it && chat !in it) }
        // A known address, signed out: the chat and the sign-in card
        cards("1", false, "0").let { assertTrue(it.toString(), chat in it && app.getString(R.string.Sign_In) in it) }
        // The rate card comes before any other
        cards("-1", false, "1").let { assertTrue(it.toString(), app.getString(R.string.Like_Our_AppX) in it && app.getString(R.string.Join_Free) !in it) }
        // A member who can raise the star: the personalize card
        SignIn.signIn("buyer@example.com", "buyer1234")
        cards("1", true, "0").let { assertTrue(it.toString(), chat in it && app.getString(R.string.Personalize_Now) in it) }
    }
}
