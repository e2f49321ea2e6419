package person

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import com.britevik.buyers.person.R
import com.britevik.buyers.person.favorite.MyFavoritesActivity
import com.britevik.components.http.ComponentsRequestCenter
import com.prirator.britevik.httpclient.model.BaseResponse
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.shadows.ShadowDialog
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
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.Socket
import support.AppState
import support.Servers

/**
 * My favorites: a product the signed-in buyer added is listed on MyFavoritesActivity; selected and deleted there, it
 * leaves the list and the API host's favorites.
 */
@RunWith(RobolectricTestRunner::class)
class MyFavoritesTest {

    companion object {
        private lateinit var server: Process

        @BeforeClass
        @JvmStatic
        fun startApiHost() {
            server = Servers.start("api-host/ApiHost.java", 8810, "api-host-favorites-test.log")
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
    fun aFavoriteIsListedAndDeleted() {
        AppState.reset() // a fresh process: nobody signed in

        var signedIn: User? = null
        ComponentsRequestCenter.userLogin("buyer@example.com", "buyer1234", object : DefaultCallback<User>() {
            override fun onMicSuccess(rspObj: User) {
                signedIn = rspObj
            }
        })
        waitFor("sign-in") { signedIn != null }
        UserManager.setUser(signedIn)
        // The host restarts: as a server, it still knows the session the app keeps.
        stopApiHost()
        startApiHost()

        // Added as a product page's favorite button adds it.
        var added = false
        ComponentsRequestCenter.addFavoriteData(object : DefaultCallback<BaseResponse>() {
            override fun onMicSuccess(rspObj: BaseResponse) {
                added = true
            }
        }, "prod", "9001", "", "", "Automatic Pillow Packaging Machine", "")
        waitFor("the favorite") { added }

        val screen = Robolectric.buildActivity(MyFavoritesActivity::class.java).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.my_favorites_list)
        val name = "Automatic Pillow Packaging Machine"
        waitFor("the favorites list") { rowWith(list, name) != null }
        val inquire = rowWith(list, name)!!.findViewById<TextView>(R.id.btn_send_inquiry)
        assertTrue(inquire.isShown && inquire.height > 0 && inquire.text.toString() == "Send Inquiry")

        screen.findViewById<View>(R.id.title_save_button).performClick() // Select
        rowWith(list, name)!!.performClick()
        screen.findViewById<View>(R.id.btn_delete_favorite).performClick()
        val confirm = ShadowDialog.getLatestDialog()
        allViews(confirm.window!!.decorView).filterIsInstance<TextView>().first { it.text.toString() == "Delete" }.performClick()
        waitFor("the deletion") { !list.isShown || rowWith(list, name) == null } // the last one gone: the empty page

        // The host no longer holds it: adding it again is accepted, not answered 'in your favorites already'.
        var again = false
        ComponentsRequestCenter.addFavoriteData(object : DefaultCallback<BaseResponse>() {
            override fun onMicSuccess(rspObj: BaseResponse) {
                again = true
            }
        }, "prod", "9001", "", "", name, "")
        waitFor("adding it again") { again }
    }

    private fun rowWith(list: RecyclerView, text: String): View? =
        (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { texts(it).contains(text) }

    private fun allViews(v: android.view.View): List<android.view.View> =
        if (v is android.view.ViewGroup) listOf(v) + (0 until v.childCount).flatMap { allViews(v.getChildAt(it)) } else listOf(v)

    private fun texts(v: android.view.View): List<String> =
        allViews(v).filterIsInstance<TextView>().map { it.text.toString() }
}
