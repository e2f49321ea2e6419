package com.britevik.buyers.activity.order

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.britevik.buyers.inquiry.http.InquiryRequestCenter
import com.britevik.buyers.inquiry.module.OperateMail
import com.britevik.buyers.person.myaccount.MyAccountFragment
import com.britevik.components.manager.UserManager
import com.prirator.britevik.httpclient.callback.DefaultCallback
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import support.AppState
import support.Servers
import support.SignIn

/** My orders lists the notices of the signed-in buyer's product orders (the host makes one per product inquiry). */
@RunWith(RobolectricTestRunner::class)
class MyOrdersListTest {
    companion object {
        private lateinit var server: Process

        @JvmStatic
        @BeforeClass
        fun startApiHost() {
            server = Servers.start("api-host/ApiHost.java", 8810, "api-host-my-orders-test.log")
        }

        @JvmStatic
        @AfterClass
        fun stopApiHost() = Servers.stop(server)
    }

    @Test
    fun theBuyersOrderIsListed() {
        AppState.reset()
        SignIn.signIn("buyer@example.com", "buyer1234")
        val subject = "Order of 3 pillow packaging machines"
        var sent: OperateMail? = null
        InquiryRequestCenter.sendMail(object : DefaultCallback<OperateMail>() {
            override fun onMicSuccess(rspObj: OperateMail) {
                sent = rspObj
            }
        }, subject, "Please ship 3 units to Rotterdam by the end of the month.", "501", UserManager.getEmail(),
            UserManager.getFullName(), "1", UserManager.getCompanyId(), "", "", "", "", "", "prod", "9001", "1",
            "", "", "", "", "", "0", UserManager.getOperatorId(), false, "", "", "", "", "")
        SignIn.waitFor { sent != null }

        // My Orders on the account tab opens the orders screen (the online trading module's order list)
        val account = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        account.supportFragmentManager.beginTransaction().add(android.R.id.content, MyAccountFragment()).commitNow()
        SignIn.waitFor { byText(account.window.decorView, "My Orders") != null }
        byText(account.window.decorView, "My Orders")!!.performClick()
        val opened = shadowOf(account).nextStartedActivity
        assertEquals(MyOrdersListActivity::class.java.name, opened.component!!.className)
        val orders = Robolectric.buildActivity(MyOrdersListActivity::class.java, opened).setup().get()
        SignIn.waitFor { texts(orders.window.decorView).contains(subject) }
    }

    private fun byText(v: View, text: String): View? = when {
        v is TextView && v.text.toString() == text -> generateSequence<View>(v) { it.parent as? View }.firstOrNull { it.isClickable }
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { byText(v.getChildAt(it), text) }
        else -> null
    }

    private fun texts(v: View): List<String> = when {
        v.visibility != View.VISIBLE -> emptyList()
        v is TextView -> listOf(v.text.toString())
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }
}
