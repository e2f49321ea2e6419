package person

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.britevik.buyers.person.favorite.MyFavoritesActivity
import com.britevik.buyers.activity.account.login.LoginActivity
import com.britevik.buyers.person.myaccount.MyAccountFragment
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import support.AppState
import support.Servers
import support.SignIn

/**
 * My account page (HomeActivity's "My Account" tab, MyAccountFragment): a visitor is asked to sign in; a signed-in
 * member sees their name, company and star area above the menus, and a menu item opens its screen.
 */
@RunWith(RobolectricTestRunner::class)
class MyAccountPageTest {

    companion object {
        private lateinit var server: Process

        @BeforeClass
        @JvmStatic
        fun startApiHost() {
            server = Servers.start("api-host/ApiHost.java", 8810, "api-host-my-account-test.log")
        }

        @AfterClass
        @JvmStatic
        fun stopApiHost() {
            Servers.stop(server)
        }
    }

    private fun openPage(): FragmentActivity {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, MyAccountFragment()).commitNow()
        return host
    }

    private fun texts(v: View): List<String> = when {
        v.visibility != View.VISIBLE -> emptyList()
        v is TextView -> listOf(v.text.toString())
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    private fun byText(v: View, text: String): View? = when {
        v is TextView && v.text.toString() == text -> generateSequence<View>(v) { it.parent as? View }.firstOrNull { it.isClickable }
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { byText(v.getChildAt(it), text) }
        else -> null
    }

    @Test
    fun aVisitorIsAskedToSignInAndAMemberSeesTheirAccountAndMenus() {
        AppState.reset()
        val visitorHost = openPage()
        val visitor = visitorHost.window.decorView
        SignIn.waitFor { texts(visitor).contains("Sign In/Join Free") }
        assertFalse(texts(visitor).contains("Not a Star Buyer"))
        val header = byText(visitor, "Sign In/Join Free")!! // the visitor's header, laid out around its texts
        assertTrue(header.width > 0 && header.height > 0)
        header.performClick()
        assertEquals(LoginActivity::class.java.name, shadowOf(visitorHost).nextStartedActivity.component!!.className)

        SignIn.signIn("buyer@example.com", "buyer1234")
        val member = openPage()
        val page = member.window.decorView
        SignIn.waitFor { texts(page).containsAll(listOf("Alex Morgan", "Morgan Imports LLC", "Not a Star Buyer", "My Favorites")) }
        assertFalse(texts(page).contains("Sign In/Join Free"))

        val menu = byText(page, "Inquiries")!!.parent as ViewGroup // a vertical menu: its rows one under another
        assertTrue(menu.childCount > 1 && menu.getChildAt(1).top >= menu.getChildAt(0).bottom)
        assertEquals(menu.width, menu.getChildAt(menu.childCount - 1).width)
        byText(page, "My Favorites")!!.performClick()
        SignIn.waitFor { shadowOf(member).peekNextStartedActivity() != null }
        assertEquals(MyFavoritesActivity::class.java.name, shadowOf(member).nextStartedActivity.component!!.className)
    }
}
