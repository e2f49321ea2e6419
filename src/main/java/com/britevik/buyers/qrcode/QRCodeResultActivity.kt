/*
 * Shows decoded QR text and acts on a tap. URLs on the own site's host open directly in the in-app
 * page, while others are meant to pass through a warning dialog whose confirm action calls
 * openUrl. The text arrives in the "qrCodeContent" intent extra read in onCreate.
 */
package com.britevik.buyers.qrcode

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.britevik.components.manager.IntentHelper
import com.britevik.widget.common.activity.BaseCompatActivity
import com.britevik.widget.dialog.TwoButtonDialog
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import app.util2.ToastUtil

@NBSInstrumented
class QRCodeResultActivity : BaseCompatActivity() {

    /**
     * The views are resolved lazily, so first access must come after setContentView in onCreate.
     */
    private val backButton: ImageView by lazy { findViewById<ImageView>(R.id.common_title_back_button) }
    private val titleView: TextView by lazy { findViewById<TextView>(R.id.common_title_name) }
    private val contentView: TextView by lazy { findViewById<TextView>(R.id.qrcode_result_content) }
    /**
     * This is null when the extra is absent, in which case tapping the content does nothing.
     */
    private var qrCodeContent: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_qrcode_result)
        qrCodeContent = intent.getStringExtra("qrCodeContent")
        backButton.setImageResource(R.drawable.ic_title_back)
        backButton.setOnClickListener {
            // Leaving through the back button reports RESULT_OK.
            setResult(Activity.RESULT_OK)
            finish()
        }

        titleView.setText(R.string.Scan_Result)
        contentView.text = qrCodeContent
        contentView.setOnClickListener {
            qrCodeContent?.let {
                if (isOwnSiteUrl(it))
                    IntentHelper.openWebPage(this, it)
                else {
                    TwoButtonDialog(this)
                        .setCancelText(getString(R.string.Cancel))
                        .setConfirmText(getString(R.string.Continue))
                        .setConfirmListener { openUrl(it) }
                        .setMessage(getString(R.string.You_will_visit_a_thirdXparty_site_and_there_may_be_a_security_riskX))
                }
            }
        }
    }

    /**
     * 是否是本站类型的网站
     */
    private fun isOwnSiteUrl(url: String): Boolean {
        val uri = try {
            Uri.parse(url)
        } catch (e: Exception) {
            // Text that fails to parse is treated as not belonging to the site.
            return false
        }
        val scheme = uri.scheme ?: return false
        if (!scheme.equals("http", ignoreCase = true) && !scheme.equals("https", ignoreCase = true))
            return false
        val host = uri.host ?: return false
        return host.endsWith(".trade-portal.example", ignoreCase = true)
    }

    private fun openUrl(content: String) {
        // Content that is not cleartext HTTP opens in the app, and cleartext HTTP is handed to an
        // external viewer through ACTION_VIEW.
        if (!IntentHelper.isCleartextHttp(content))
            IntentHelper.openWebPage(this, content)
        else {
            try {
                startActivity(
                        Intent()
                                .setAction(Intent.ACTION_VIEW)
                                .setData(Uri.parse(qrCodeContent))
                )
            } catch (e: ActivityNotFoundException) {
                // When no installed app handles the view intent, a long toast is shown instead of
                // letting the exception escape.
                ToastUtil.showLongResource(this, R.string.open_url_error)
            }
        }
    }

}
