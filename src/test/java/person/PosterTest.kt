package person

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.britevik.buyers.person.R
import com.britevik.buyers.person.favorite.poster.edit.EditPosterActivity
import com.britevik.buyers.person.favorite.poster.edit.EditPosterTitleActivity
import com.britevik.buyers.person.module.myfavorite.poster.MyFavoriteShareProductData
import org.junit.AfterClass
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
import java.io.File

/**
 * Posters: a poster made from a favorite product (as My Favorites' poster button hands it on), titled on
 * EditPosterTitleActivity, is created at the API host (which takes none without a title and a product) and offered
 * for sharing; a share sent (by mail, once the mail app is back) is logged for the poster.
 */
@RunWith(RobolectricTestRunner::class)
class PosterTest {

    companion object {
        private lateinit var server: Process

        @BeforeClass
        @JvmStatic
        fun startApiHost() {
            server = Servers.start("api-host/ApiHost.java", 8810, "api-host-poster-test.log")
        }

        @AfterClass
        @JvmStatic
        fun stopApiHost() {
            Servers.stop(server)
        }
    }

    private fun texts(v: View): List<String> = ArrayList<String>().also { Screens.texts(v, it) }

    @Test
    fun aTitledPosterOfAFavoriteIsCreatedAndOfferedForSharing() {
        AppState.reset()
        SignIn.signIn("buyer@example.com", "buyer1234")
        val product = MyFavoriteShareProductData("9001", "501", "", "Automatic Pillow Packaging Machine", "")
        val editor = Robolectric.buildActivity(EditPosterActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), EditPosterActivity::class.java).putExtra("favoriteShareProd", product))
            .setup().get()
        SignIn.waitFor { editor.findViewById<View>(R.id.tv_save_and_share).visibility == View.VISIBLE }
        SignIn.waitFor { texts(editor.window.decorView).containsAll(listOf("Automatic Pillow Packaging Machine", "Alex Morgan")) }

        editor.findViewById<View>(R.id.tv_edit_poster_title).performClick()
        val asked = shadowOf(editor).nextStartedActivityForResult
        val titleScreen = Robolectric.buildActivity(EditPosterTitleActivity::class.java, asked.intent).setup().get()
        titleScreen.findViewById<EditText>(R.id.et_edit_poster_title).setText("Packaging machines for bakeries")
        titleScreen.findViewById<View>(R.id.tv_edit_poster_submit).performClick()
        shadowOf(editor).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(titleScreen).resultIntent)
        SignIn.waitFor { editor.findViewById<TextView>(R.id.tv_edit_poster_title).text.toString() == "Packaging machines for bakeries" }

        editor.findViewById<View>(R.id.tv_save_and_share).performClick()
        SignIn.waitFor { ShadowDialog.getLatestDialog()?.let { texts(it.window!!.decorView).contains("Whatsapp") } == true }

        val mail = ComponentName("com.example.mail", "com.example.mail.ComposeActivity")
        shadowOf(editor.packageManager).addActivityIfNotPresent(mail)
        shadowOf(editor.packageManager).addIntentFilterForActivity(mail,
            IntentFilter(Intent.ACTION_SENDTO).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("mailto") })
        val email = ArrayList<View>().also { ShadowDialog.getLatestDialog().window!!.decorView.findViewsWithText(it, "Email", View.FIND_VIEWS_WITH_TEXT) }
        (email[0].parent as View).performClick()
        shadowOf(editor).receiveResult(shadowOf(editor).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        SignIn.waitFor { File("target/api-host-poster-test.log").readText().contains("buyer/poster/logShare -> 200") }
    }
}
