package inquiry

import support.Servers
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.britevik.buyers.inquiry.R
import com.britevik.buyers.inquiry.detail.MailDetailActivity
import com.britevik.buyers.inquiry.http.InquiryRequestCenter
import com.britevik.buyers.inquiry.list.InBoxListFragment
import com.britevik.buyers.inquiry.list.MailListActivity
import com.britevik.buyers.inquiry.module.Mail
import com.britevik.buyers.inquiry.module.Mails
import com.britevik.buyers.inquiry.view.MailReplyAttachmentsView
import com.britevik.widget.pulltorefresh.PullToRefreshListView
import com.britevik.buyers.inquiry.module.OperateMail
import com.britevik.buyers.inquiry.search.MailSearchActivity
import com.britevik.buyers.inquiry.search.MailSearchResultActivity
import com.britevik.buyers.inquiry.send.MailSendActivity
import com.britevik.buyers.inquiry.result.MailSendResultActivity
import com.britevik.components.manager.UserManager
import com.britevik.components.module.MailDetail
import com.britevik.components.view.loadfilebytype.ImagePreviewActivity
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
import org.robolectric.shadows.ShadowDialog
import support.AppState
import support.SignIn
import java.io.File

/**
 * Inbox and detail: an inquiry the signed-in buyer sent is listed on MailListActivity's Sent tab, and
 * MailDetailActivity shows its subject and message; reading an inquiry on its detail marks it read, a long press
 * deletes one from the list, a pull at the list's end loads the next page, a reply from the detail reaches the
 * supplier with its file, and a keyword search finds one.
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

    /** Signs the seed buyer in and sends an inquiry as the send screen's presenter sends a member's product inquiry. */
    private fun signInAndSend(subject: String): OperateMail {
        AppState.reset() // a fresh process: nobody signed in
        SignIn.signIn("buyer@example.com", "buyer1234")
        var sent: OperateMail? = null
        InquiryRequestCenter.sendMail(object : DefaultCallback<OperateMail>() {
            override fun onMicSuccess(rspObj: OperateMail) {
                sent = rspObj
            }
        }, subject, "Please quote 3 units with delivery to Rotterdam.", "501", UserManager.getEmail(),
            UserManager.getFullName(), "1", UserManager.getCompanyId(), "", "", "", "", "", "prod", "9001", "1",
            "", "", "", "", "", "0", UserManager.getOperatorId(), false, "", "", "", "", "")
        waitFor("the send") { sent != null }
        return sent!!
    }

    private fun list(tab: Int): MailListActivity = Robolectric.buildActivity(MailListActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), MailListActivity::class.java).putExtra("targetTab", tab)).setup().get()

    /** The shown rows of a list screen's tabs. */
    private fun rows(list: MailListActivity): List<View> = list.supportFragmentManager.fragments.mapNotNull { it.view }
        .flatMap { allViews(it) }.filterIsInstance<ListView>().flatMap { lv -> (0 until lv.childCount).map { lv.getChildAt(it) } }

    private fun detail(mailId: String, action: String): MailDetailActivity = Robolectric.buildActivity(MailDetailActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), MailDetailActivity::class.java).putExtra("isNotification", true)
            .putExtra("mailId", mailId).putExtra("action", action)).setup().get()

    @Test
    fun aSentInquiryIsListedAndOpens() {
        val subject = "Quote for the pillow packaging machine"
        val sent = signInAndSend(subject)
        val list = list(1)
        waitFor("the sent list") { list.supportFragmentManager.fragments.mapNotNull { it.view }.any { texts(it).contains(subject) } }

        // A tap on a row opens the inquiry's chat; the detail screen opens as the inquiry's notification opens it.
        val detail = detail(sent.mailId!!, "1")
        waitFor("the inquiry's detail") {
            detail.findViewById<TextView>(R.id.tv_mail_content).text.toString() ==
                "Please quote 3 units with delivery to Rotterdam."
        }
        assertEquals(subject, detail.findViewById<TextView>(R.id.tv_mail_title).text.toString())
    }

    @Test
    fun anInquiryOpenedFromTheListStaysOpenWhenItsScreenIsRecreated() {
        val subject = "Quote for the carton sealer"
        val sent = signInAndSend(subject)
        MailDetailActivity.setMailList(listOf(Mail().apply { mailId = sent.mailId }))
        val controller = Robolectric.buildActivity(MailDetailActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), MailDetailActivity::class.java).putExtra("position", 0).putExtra("action", "1")).setup()
        val detail = controller.recreate().get() // as a turn of the screen does
        waitFor("the recreated detail") { detail.findViewById<TextView>(R.id.tv_mail_title).text.toString() == subject }
    }

    @Test
    fun aTappedInquiryOpensItsChatWithTheSupplier() {
        AppState.reset()
        SignIn.signIn("buyer@example.com", "buyer1234")
        val subject = "RE: Automatic Pillow Packaging Machine" // from Harbor Machinery, whose chat the seed's supplier answers
        val inbox = list(0)
        waitFor("the inbox") { rows(inbox).any { texts(it).contains(subject) } }
        val row = rows(inbox).first { texts(it).contains(subject) }
        val listView = row.parent as ListView
        while (shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity != null) { /* what the list started itself */ }
        listView.performItemClick(row, listView.getPositionForView(row), 0)
        waitFor("the chat") { shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null }
        val chat = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(com.britevik.tm.ChatListActivity::class.java.name, chat.component!!.className)
        assertEquals("u1001", chat.getStringExtra("chat_id_key"))
        assertEquals("501", chat.getStringExtra("companyId"))
    }

    @Test
    fun anInquiryReadOnItsDetailIsNoLongerUnread() {
        AppState.reset()
        SignIn.signIn("buyer@example.com", "buyer1234")
        val subject = "RE: Automatic Pillow Packaging Machine" // the supplier's answer in the seed buyer's inbox, unread
        val unreadTag = { l: MailListActivity -> rows(l).firstOrNull { texts(it).contains(subject) }?.findViewById<View>(R.id.tv_unread_tag)?.visibility }
        val before = list(0)
        waitFor("the inbox") { unreadTag(before) != null }
        assertEquals(View.VISIBLE, unreadTag(before))

        val detail = detail("7001", "0")
        waitFor("the inquiry's detail") { detail.findViewById<TextView>(R.id.tv_mail_title).text.toString() == subject }
        val after = list(0)
        waitFor("the inbox again") { unreadTag(after) != null }
        assertEquals(View.GONE, unreadTag(after))
    }

    @Test
    fun aLongPressedInquiryIsDeletedFromTheList() {
        val subject = "Inquiry to be deleted"
        signInAndSend(subject)
        val list = list(1)
        waitFor("the sent list") { rows(list).any { texts(it).contains(subject) } }
        val row = rows(list).first { texts(it).contains(subject) }
        val listView = row.parent as ListView
        listView.onItemLongClickListener.onItemLongClick(listView, row, listView.getPositionForView(row), 0)
        shadowOf(Looper.getMainLooper()).idle()
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<View>(R.id.pop_menu_delete).performClick()
        waitFor("the row to go") { rows(list).none { texts(it).contains(subject) } }
    }

    @Test
    fun pullingUpAtTheEndOfTheInboxLoadsItsNextPage() {
        AppState.reset()
        SignIn.signIn("buyer@example.com", "buyer1234")
        val inbox = list(0).supportFragmentManager.fragments.first { it is InBoxListFragment }
        val pull = inbox.requireView().findViewById<PullToRefreshListView>(R.id.lv_mail_list)
        val rows = pull.refreshableView
        waitFor("the first page") { rows.count == 20 } // the seed inbox holds 22
        rows.setSelection(rows.count - 1)
        shadowOf(Looper.getMainLooper()).idle()
        // A finger drags the list's end up past the footer and lets go
        val down = SystemClock.uptimeMillis()
        val y = pull.height * 0.9f
        for ((action, dy) in listOf(MotionEvent.ACTION_DOWN to 0f, MotionEvent.ACTION_MOVE to -40f,
                MotionEvent.ACTION_MOVE to -300f, MotionEvent.ACTION_UP to -300f)) {
            pull.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, 100f, y + dy, 0))
        }
        waitFor("the second page") { rows.count == 22 }
    }

    /** The tab's view made again (as the home screen rebuilds its shown tab) lists the rows loaded before. */
    @Test
    fun theInboxRebuiltListsItsInquiriesAgain() {
        AppState.reset()
        SignIn.signIn("buyer@example.com", "buyer1234")
        val screen = list(0)
        val inbox = screen.supportFragmentManager.fragments.first { it is InBoxListFragment }
        val rows = { inbox.requireView().findViewById<PullToRefreshListView>(R.id.lv_mail_list).refreshableView.count }
        waitFor("the first page") { rows() == 20 }
        screen.supportFragmentManager.beginTransaction().detach(inbox).commitNow()
        screen.supportFragmentManager.beginTransaction().attach(inbox).commitNow()
        waitFor("the rebuilt list") { rows() == 20 }
    }

    @Test
    fun aReplyFromTheDetailGoesToTheSupplierWithItsFile() {
        AppState.reset()
        SignIn.signIn("buyer@example.com", "buyer1234")
        val detail = detail("7001", "0")
        waitFor("the inquiry's detail") { detail.findViewById<TextView>(R.id.tv_mail_title).text.isNotEmpty() }
        detail.findViewById<View>(R.id.bottom_bar_layout1).performClick()
        val reply = Robolectric.buildActivity(MailSendActivity::class.java, shadowOf(detail).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        reply.findViewById<EditText>(R.id.mail_send_subject_input).setText("Proforma invoice for 3 sets")
        reply.findViewById<EditText>(R.id.et_custom_combination_editview).setText("We accept the price. Please send the proforma invoice.")

        // The title's attachment button offers the phone's files; the picked one is uploaded at once
        reply.findViewById<View>(R.id.btn_mail_attachment).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        var item = allViews(ShadowDialog.getLatestDialog().window!!.decorView).first { it is TextView && it.text.toString() == "Upload Files" }
        while (!item.isClickable) item = item.parent as View
        item.performClick()
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "order-specs.txt").apply { writeText("3 sets, 220 V / 50 Hz") }
        shadowOf(reply).receiveResult(shadowOf(reply).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        val upload = reply.findViewById<MailReplyAttachmentsView>(R.id.attachments_view).attachmentFragment!!
        waitFor("the upload") { upload.getAttachments()?.singleOrNull()?.uploadFileId?.isNotEmpty() == true }

        reply.findViewById<View>(R.id.btn_mail_send).performClick()
        waitFor("the result page") { shadowOf(reply).peekNextStartedActivity()?.component?.className == MailSendResultActivity::class.java.name }

        // The reply stands in the sent box with the file
        var sent: Mails? = null
        InquiryRequestCenter.getMailList(object : DefaultCallback<Mails>() {
            override fun onMicSuccess(rspObj: Mails) {
                sent = rspObj
            }
        }, "", "1", "20", "", "1")
        waitFor("the sent box") { sent != null }
        val answer = detail(sent!!.content.first { it.subject == "Proforma invoice for 3 sets" }.mailId!!, "1")
        waitFor("the reply's file") { texts(answer.window.decorView).contains("order-specs.txt") }
    }

    @Test
    fun aKeywordSearchOfTheInboxFindsTheInquiry() {
        AppState.reset()
        SignIn.signIn("buyer@example.com", "buyer1234")
        val search = Robolectric.buildActivity(MailSearchActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), MailSearchActivity::class.java).putExtra("action", "0")).setup().get()
        search.findViewById<EditText>(R.id.keyword_edit_text).apply { setText("pillow") }.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val opened = shadowOf(search).nextStartedActivity
        assertEquals(MailSearchResultActivity::class.java.name, opened.component!!.className)
        val result = Robolectric.buildActivity(MailSearchResultActivity::class.java, opened).setup().get()
        waitFor("the result") { texts(result.window.decorView).contains("RE: Automatic Pillow Packaging Machine") }
    }

    @Test
    fun anInquirysPictureOpensThePreviewAndItsFileIsSaved() {
        AppState.reset()
        SignIn.signIn("buyer@example.com", "buyer1234")
        val detail = detail("7001", "0")
        val images = detail.findViewById<RecyclerView>(R.id.rv_attachment_image)
        val files = detail.findViewById<RecyclerView>(R.id.rv_attachment_file)
        waitFor("the attachments") { images.childCount == 1 && files.childCount == 1 }
        images.getChildAt(0).performClick()
        val preview = shadowOf(detail).nextStartedActivity
        assertEquals(ImagePreviewActivity::class.java.name, preview.component!!.className)
        assertEquals("machine-photo.png", preview.getParcelableArrayListExtra<MailDetail.Attachment>("image_list")!!.single().name)

        // The file is downloaded to where the buyer saves it
        files.getChildAt(0).findViewById<View>(R.id.iv_icon).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val saveAs = shadowOf(detail).nextStartedActivityForResult
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, saveAs.intent.action)
        val target = File(RuntimeEnvironment.getApplication().cacheDir, "price-list.txt")
        shadowOf(detail).receiveResult(saveAs.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(target)))
        waitFor("the download") { target.exists() && target.readText().startsWith("Automatic Pillow Packaging Machine: 1-2 sets") }
    }

    private fun allViews(v: android.view.View): List<android.view.View> =
        if (v is android.view.ViewGroup) listOf(v) + (0 until v.childCount).flatMap { allViews(v.getChildAt(it)) } else listOf(v)

    private fun texts(v: android.view.View): List<String> =
        allViews(v).filterIsInstance<TextView>().map { it.text.toString() }
}
