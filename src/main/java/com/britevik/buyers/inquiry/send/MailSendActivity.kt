/*
 * Hosts the inquiry-writing screen: onCreate inflates the layout, builds a FragmentSwitcher over
 * the fragment container and calls initView, which reads the "mailSendTarget" extra to pick a
 * reply layout or a send layout. Each layout shows one title bar, hides the other, installs a
 * fragment as currentFragment and routes its buttons to this activity's onClick. Clicks and back
 * presses are passed on to currentFragment, which does the sending, shortcut syncing and
 * cancelling. Saved state is handed to that fragment too, with the target tag stored beside it.
 */
package com.britevik.buyers.inquiry.send

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import tracking.ClickTracker
import com.prirator.frame.common.util.KeyboardUtil
import com.britevik.buyers.inquiry.R
import com.britevik.buyers.inquiry.module.MailSendTarget
import com.britevik.components.analytics.fas.FASDataManager
import com.britevik.components.analytics.fas.FASElementContent
import com.britevik.components.view.IconFontTextView
import com.britevik.widget.common.activity.BaseCompatActivity
import com.britevik.widget.common.util.FragmentSwitcher
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

@NBSInstrumented
open class MailSendActivity : BaseCompatActivity() {

    companion object {
        const val productsInfoKey = "products_info"
    }

    /**
     * Every click and back press goes through this fragment, so those calls do nothing while it is
     * still null before initView runs.
     */
    protected var currentFragment: BaseMailSendFragment? = null
        set(value) {
            field = value
        }
    private var sendTarget: MailSendTarget? = null
    private var fromIdentityPush = false
    /**
     * Assigned in onCreate before initView, since showReplyView and showSendView both use it and
     * would throw if it were still uninitialized.
     */
    private lateinit var fragmentUtil: FragmentSwitcher

    /**
     * These views are looked up on first use, so they must not be read before setContentView; the
     * safe cast gives null if the id is missing or has another type, and every use goes through ?.
     */
    private val attachmentButton: IconFontTextView? by lazy { findViewById<View>(R.id.btn_mail_attachment) as? IconFontTextView }
    private val cancelButton: TextView? by lazy { findViewById<View>(R.id.btn_cancel) as? TextView }
    private val sendButton: TextView? by lazy { findViewById<View>(R.id.btn_mail_send) as? TextView }
    private val shortcutButton: RelativeLayout? by lazy { findViewById<View>(R.id.btn_mail_short_cut) as? RelativeLayout }
    private val replyTitleContainer: ConstraintLayout? by lazy { findViewById<View>(R.id.mail_reply_container) as? ConstraintLayout }
    private val commonTitleContainer: ConstraintLayout? by lazy { findViewById<View>(R.id.cl_common_title) as? ConstraintLayout }
    protected val titleBackButton: ImageView? by lazy { findViewById<View>(R.id.common_title_back_button) as? ImageView }
    private val titleNameText: TextView? by lazy { findViewById<View>(R.id.common_title_name) as? TextView }
    protected val titleSendButton: TextView? by lazy { findViewById<View>(R.id.title_send_button) as? TextView }

    /**
     * Reply layout: shows the reply bar and wires its cancel, attachment, shortcut and send
     * buttons, and registers click-analytics properties for the send button.
     */
    private fun showReplyView() {
        commonTitleContainer?.visibility = View.GONE
        replyTitleContainer?.visibility = View.VISIBLE
        currentFragment = MailReplyFragment()
        fragmentUtil.replaceFragmentWithAnim(currentFragment, "MailReplyFragment")

        cancelButton?.setOnClickListener(this)
        attachmentButton?.setOnClickListener(this)
        shortcutButton?.setOnClickListener(this)
        sendButton?.setOnClickListener(this)
        FASDataManager.makeClickProperties(this, sendButton, FASElementContent("", 0, "5"))
    }

    private fun showSendView(sendType: MailSendTarget?) {
        commonTitleContainer?.visibility = View.VISIBLE
        replyTitleContainer?.visibility = View.GONE
        titleSendButton?.visibility = View.VISIBLE
        // Only SendByProductIds gets the batch fragment, with no arguments; the four listed
        // targets and any other value, such as null for an unrecognised tag, get MailSendFragment
        // with the ad extras.
        when (sendType) {
            MailSendTarget.SendByProductId,
            MailSendTarget.SendByCompanyId,
            MailSendTarget.ReplyToQuotation,
            MailSendTarget.SendByCatcode -> {
                currentFragment = MailSendFragment()
                val args = Bundle().apply {
                    // A missing extra comes back as null, so the fragment then finds null under
                    // that key.
                    putString("adsId", intent.getStringExtra("adsId"))
                    putString("adsTp", intent.getStringExtra("adsTp"))
                    putString("fixDelivTp", intent.getStringExtra("fixDelivTp"))
                }
                currentFragment?.arguments = args
                fragmentUtil.replaceFragmentWithAnim(currentFragment, "MailSendFragment")
            }
            MailSendTarget.SendByProductIds -> {
                currentFragment = BatchMailSendFragment()
                fragmentUtil.replaceFragmentWithAnim(currentFragment, "BatchMailSendFragment")
            }
            else -> {
                currentFragment = MailSendFragment()
                val args = Bundle().apply {
                    putString("adsId", intent.getStringExtra("adsId"))
                    putString("adsTp", intent.getStringExtra("adsTp"))
                    putString("fixDelivTp", intent.getStringExtra("fixDelivTp"))
                }
                currentFragment?.arguments = args
                fragmentUtil.replaceFragmentWithAnim(currentFragment, "MailSendFragment")
            }
        }

        titleNameText?.setText(R.string.Send_Inquiry)
        titleBackButton?.setOnClickListener(this)
        titleSendButton?.setOnClickListener(this)
        FASDataManager.makeClickProperties(this, titleSendButton, FASElementContent("", 0, "5"))
    }

    open fun initView() {
        // Defaults to false when the extra is absent.
        fromIdentityPush = intent.getBooleanExtra("fromIdentityPush", false)
        if (intent.hasExtra("productId")) {
            val productId = intent.getStringExtra("productId")
        }
        sendTarget = MailSendTarget.getValueByTag(intent.getStringExtra("mailSendTarget"))
        // Only Reply leads to the reply layout; every other value, null included, goes to
        // showSendView.
        when (sendTarget) {
            MailSendTarget.Reply -> {
                showReplyView()
            }
            else -> {
                showSendView(sendTarget)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        fragmentUtil = FragmentSwitcher(R.id.mail_send_fragment_container, supportFragmentManager)
        // Runs on every creation, including recreation, so a fresh fragment is installed from the
        // intent each time.
        initView()
    }

    /**
     * Subclasses may supply another layout, but it needs the same ids, or the lazy views come back
     * null and their buttons stay unwired.
     */
    open fun getLayoutId() = R.layout.activity_mail_send

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        currentFragment?.onSaveState(outState)
        sendTarget?.let {
            // Stored as a tag string so that onRestoreInstanceState can turn it back with
            // getValueByTag.
            outState.putString("mailSendTarget", MailSendTarget.getValue(it))
        }
    }

    /**
     * This runs after onCreate, so initView has already built a fresh fragment from the intent;
     * the restored target only resets the field and does not rebuild the layout.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        sendTarget = MailSendTarget.getValueByTag(savedInstanceState.getString("mailSendTarget"))
        currentFragment?.onRestoreState(savedInstanceState)
    }

    override fun onClick(v: View?) {
        // Every click is tracked before dispatch, including ids that fall through to the else
        // branch.
        ClickTracker.trackClick(v)
        super.onClick(v)
        when (v?.id) {
            R.id.common_title_back_button -> {
                KeyboardUtil.hideSoftInput(this, v)
                onBackPressed()
            }
            R.id.btn_cancel -> {
                KeyboardUtil.hideSoftInput(this, v)
                onBackPressed()
            }
            R.id.btn_mail_short_cut -> {
                currentFragment?.syncShortCuts()
            }
            // The attachment button is wired only in the reply layout, and it acts only when
            // currentFragment is a MailReplyFragment.
            R.id.btn_mail_attachment -> {
                (currentFragment as? MailReplyFragment)?.onAttachmentClick()
            }
            // The title send button in the send layout and the send button in the reply layout
            // both end in the fragment's send.
            R.id.title_send_button,
            R.id.btn_mail_send -> {
                KeyboardUtil.hideSoftInput(this, v)
                currentFragment?.onNeedToSend()
            }
            else -> {
                return
            }
        }
    }

    /**
     * Super is never called, so the back key does not close the screen by itself; what happens is
     * left to the fragment's handleCancel.
     */
    override fun onBackPressed() {
        currentFragment?.handleCancel()
    }
}
