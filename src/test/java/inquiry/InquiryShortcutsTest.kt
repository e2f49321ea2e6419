package inquiry

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import com.britevik.buyers.inquiry.R
import com.britevik.buyers.inquiry.send.MailSendActivity
import com.britevik.buyers.inquiry.shortcut.AddShortCutActivity
import com.britevik.buyers.inquiry.shortcut.MailShortCutActivity
import com.britevik.components.db.BuyerDBManager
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
import support.Screens
import support.Servers
import support.SignIn

/**
 * Shortcuts: a quick phrase saved on AddShortCutActivity is kept in the local database, listed (selected) on
 * MailShortCutActivity, and inserted at the cursor of a reply when the form gets the list's answer.
 */
@RunWith(RobolectricTestRunner::class)
class InquiryShortcutsTest {

    companion object {
        private lateinit var server: Process

        @BeforeClass
        @JvmStatic
        fun startApiHost() {
            server = Servers.start("api-host/ApiHost.java", 8810, "api-host-shortcuts-test.log")
        }

        @AfterClass
        @JvmStatic
        fun stopApiHost() {
            Servers.stop(server)
        }
    }

    private fun texts(v: View): List<String> = ArrayList<String>().also { Screens.texts(v, it) }

    @Test
    fun aSavedShortcutIsKeptAndInsertedIntoTheMessage() {
        AppState.reset()
        val phrase = "Please quote FOB Ningbo prices for 3 sets."
        val add = Robolectric.buildActivity(AddShortCutActivity::class.java).setup().get()
        add.findViewById<EditText>(R.id.mail_et_shortup_add).setText(phrase)
        add.findViewById<View>(R.id.title_register_button).performClick()
        assertTrue(add.isFinishing)

        // The reply form (the detail's reply) has the shortcut button; the reply starts above the supplier's mail.
        val form = Robolectric.buildActivity(MailSendActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), MailSendActivity::class.java).putExtra("mailSendTarget", "reply")
                .putExtra("subject", "RE: Pillow packaging machine").putExtra("mailContent", "Our price is 5200 USD.")).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val content = form.findViewById<EditText>(R.id.et_custom_combination_editview)
        form.findViewById<View>(R.id.btn_mail_short_cut).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val opened = shadowOf(form).nextStartedActivityForResult
        assertEquals(MailShortCutActivity::class.java.name, opened.intent.component!!.className)

        val list = Robolectric.buildActivity(MailShortCutActivity::class.java, opened.intent).setup().get()
        SignIn.waitFor { texts(list.window.decorView).contains(phrase) }
        list.findViewById<View>(R.id.mail_shortcut_confirm).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(list).resultCode)

        shadowOf(form).receiveResult(opened.intent, Activity.RESULT_OK, shadowOf(list).resultIntent)
        assertEquals("\r\n$phrase\r\n\n\nOur price is 5200 USD.", content.text.toString())
    }

    @Test
    fun aLongPressedShortcutIsDeletedFromTheDatabase() {
        AppState.reset()
        val phrase = "Do you offer OEM packaging?"
        val add = Robolectric.buildActivity(AddShortCutActivity::class.java).setup().get()
        add.findViewById<EditText>(R.id.mail_et_shortup_add).setText(phrase)
        add.findViewById<View>(R.id.title_register_button).performClick()
        val list = Robolectric.buildActivity(MailShortCutActivity::class.java).setup().get()
        SignIn.waitFor { texts(list.window.decorView).contains(phrase) }
        val listView = list.findViewById<ListView>(R.id.mail_short_cut_lv)
        val row = (0 until listView.childCount).map { listView.getChildAt(it) }.first { texts(it).contains(phrase) }
        listView.onItemLongClickListener.onItemLongClick(listView, row, listView.getPositionForView(row), 0)
        ShadowDialog.getLatestDialog().findViewById<TextView>(com.britevik.widget.R.id.common_dialog_btn_confirm).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(phrase !in texts(list.window.decorView))
        assertTrue(BuyerDBManager.getInstance().selectMailShortCutTable("mailsShortCutTable", null, null).none { it.mailsShortCutContent == phrase })
    }
}
