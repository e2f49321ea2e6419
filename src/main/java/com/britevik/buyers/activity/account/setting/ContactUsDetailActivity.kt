package com.britevik.buyers.activity.account.setting

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.britevik.buyers.activity.R
import com.britevik.components.listener.AppNavigator
import com.britevik.widget.common.activity.BaseCompatActivity
import com.britevik.widget.common.manager.ComponentsExpandManager

/**
 * The help center's "Contact Us" page (route "ContactUsDetailActivity", link HelpCenter/ContactUs, push BUYER_CONTACT_US):
 * email us opens the contact form, live chat the customer service chat.
 */
class ContactUsDetailActivity : BaseCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contact_us_detail)
        findViewById<View>(R.id.common_title_back_button).setOnClickListener { onBackPressedDispatcher.onBackPressed() }
        findViewById<View>(R.id.tv_email_us).setOnClickListener {
            startActivity(Intent(this, ContactUsActivity::class.java))
        }
        findViewById<View>(R.id.tv_live_chat).setOnClickListener {
            ComponentsExpandManager.findExpandListener(AppNavigator::class.java).initSdk(this)
        }
    }
}
