package person

import support.Servers
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import com.britevik.buyers.person.R
import com.britevik.buyers.person.member.edit.EditMemberInfoActivity
import com.britevik.buyers.person.member.info.MemberInfoActivity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.britevik.components.http.ComponentsRequestCenter
import com.britevik.components.manager.UserManager
import com.britevik.components.module.user.User
import com.britevik.components.module.user.SelectItem
import com.britevik.widget.common.manager.ComponentsExpandManager
import com.chad.library.adapter.base.BaseQuickAdapter
import app.myaccount.AccountExpand
import com.prirator.britevik.httpclient.callback.DefaultCallback
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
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
 * Member info editing: the signed-in buyer changes the full name on EditMemberInfoActivity's name editor; the API
 * host keeps it, the app's user has it, and the editor opened again shows it.
 */
@RunWith(RobolectricTestRunner::class)
class MemberNameEditTest {

    companion object {
        private lateinit var server: Process

        @BeforeClass
        @JvmStatic
        fun startApiHost() {
            server = Servers.start("api-host/ApiHost.java", 8810, "api-host-person-test.log")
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
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }

    private fun openNameEditor(): Activity {
        val intent = Intent(RuntimeEnvironment.getApplication(), EditMemberInfoActivity::class.java)
            .putExtra("fragment_type", "name")
        return Robolectric.buildActivity(EditMemberInfoActivity::class.java, intent).setup().get()
    }

    @Test
    fun theNewFullNameIsSavedAndShownAgain() {
        AppState.reset() // a fresh process: nobody signed in

        // Sign in as the login screen does: the request center's login, then UserManager keeps the user.
        var signedIn: User? = null
        ComponentsRequestCenter.userLogin("buyer@example.com", "buyer1234", object : DefaultCallback<User>() {
            override fun onMicSuccess(rspObj: User) {
                signedIn = rspObj
            }
        })
        waitFor("sign-in") { signedIn != null }
        UserManager.setUser(signedIn)
        assertEquals("Alex Morgan", UserManager.getFullName())

        val editor = openNameEditor()
        val nameInput = editor.findViewById<EditText>(R.id.edit_member_name)
        assertEquals("Alex Morgan", nameInput.text.toString())
        nameInput.setText("Jordan Lee")
        editor.findViewById<TextView>(R.id.title_save_button).performClick()
        waitFor("the save") { editor.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(editor).resultCode)
        assertEquals("Jordan Lee", UserManager.getFullName())

        // The API host kept it: signing in again brings the new name back.
        var again: User? = null
        ComponentsRequestCenter.userLogin("buyer@example.com", "buyer1234", object : DefaultCallback<User>() {
            override fun onMicSuccess(rspObj: User) {
                again = rspObj
            }
        })
        waitFor("the second sign-in") { again != null }
        assertNotNull(again)
        UserManager.setUser(again)
        assertEquals("Jordan Lee", openNameEditor().findViewById<EditText>(R.id.edit_member_name).text.toString())
    }

    private fun signInAsSeedBuyer() {
        var signedIn: User? = null
        ComponentsRequestCenter.userLogin("buyer@example.com", "buyer1234", object : DefaultCallback<User>() {
            override fun onMicSuccess(rspObj: User) {
                signedIn = rspObj
            }
        })
        waitFor("sign-in") { signedIn != null }
        UserManager.setUser(signedIn)
    }

    @Test
    fun theChosenBusinessTypesAndTheOthersTextAreSelectedAgainAfterTheNextSignIn() {
        AppState.reset()
        signInAsSeedBuyer()
        val intent = Intent(RuntimeEnvironment.getApplication(), EditMemberInfoActivity::class.java)
            .putExtra("fragment_type", "business_type")
        val editor = Robolectric.buildActivity(EditMemberInfoActivity::class.java, intent).setup().get()
        val list = editor.findViewById<RecyclerView>(R.id.edit_member_business_type_list)
        val types = (list.adapter as BaseQuickAdapter<*, *>).data.map { (it as SelectItem).value }
        for (name in listOf("Wholesaler", "Others")) {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 1920)
            list.findViewHolderForAdapterPosition(types.indexOf(name))!!.itemView.performClick()
        }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(types.indexOf("Others"))!!.itemView.findViewById<EditText>(R.id.other_input).setText("Garden centres")
        editor.findViewById<TextView>(R.id.title_save_button).performClick()
        waitFor("the save") { editor.isFinishing }

        AppState.reset()
        signInAsSeedBuyer() // the profile as the host now gives it
        val chosen = ComponentsExpandManager.findExpandListener(AccountExpand::class.java).getSelectOptions()
        assertEquals(listOf("2" to "", "8" to "Garden centres"), chosen.map { it.key to it.otherValue })
    }

    @Test
    fun theBusinessTypeListIsFilledAgainWhenTheEditorsViewIsRebuilt() {
        AppState.reset()
        signInAsSeedBuyer()
        val intent = Intent(RuntimeEnvironment.getApplication(), EditMemberInfoActivity::class.java)
            .putExtra("fragment_type", "business_type")
        val fm = Robolectric.buildActivity(EditMemberInfoActivity::class.java, intent).setup().get().supportFragmentManager
        val editor = fm.findFragmentById(R.id.contentFrame)!!
        fm.beginTransaction().detach(editor).commitNow() // its view is destroyed, as on the back stack
        fm.beginTransaction().attach(editor).commitNow()
        assertNotNull(editor.requireView().findViewById<RecyclerView>(R.id.edit_member_business_type_list).adapter)
    }

    /** The row of the member info list whose label shows this text. */
    private fun row(list: RecyclerView, label: String): View? {
        for (i in 0 until list.childCount) {
            val row = list.getChildAt(i)
            if (row.findViewById<TextView>(R.id.member_info_name)?.text?.toString() == label) return row
        }
        return null
    }

    @Test
    fun eachRowOfTheMemberInfoOpensItsOwnEditorAndTheRowsShowOneUnderAnother() {
        AppState.reset()
        var signedIn: User? = null
        ComponentsRequestCenter.userLogin("buyer@example.com", "buyer1234", object : DefaultCallback<User>() {
            override fun onMicSuccess(rspObj: User) {
                signedIn = rspObj
            }
        })
        waitFor("sign-in") { signedIn != null }
        UserManager.setUser(signedIn)

        val info = Robolectric.buildActivity(MemberInfoActivity::class.java).setup().visible().get()
        val list = info.findViewById<RecyclerView>(R.id.member_info_list)
        waitFor("the rows") { row(list, "Company") != null }
        val name = row(list, "Name")!!
        val telephone = row(list, "Telephone")!!
        assertTrue("the Name row has its height", name.height > 0)
        assertTrue("the rows stand one under another", telephone.top >= name.bottom)
        for ((label, type) in listOf("Company" to "company", "Telephone" to "telephone", "Backup Email" to "backup_mail")) {
            row(list, label)!!.performClick()
            val started = shadowOf(info).nextStartedActivity
            assertEquals(label, type, started.getStringExtra("fragment_type"))
        }
    }
}
