/*
 * Shows the attachments for the detail id passed in the launching intent and lets the user open or
 * download each one. onCreate attaches this view to the presenter and starts a load. The screen
 * then switches between progress, error and content panels as the presenter calls back through
 * showNetworkError or showAttachments. A successful load refills the list the adapter shares,
 * fills the header and expiry banner, and wires item taps. A file already on the device is opened
 * or previewed; otherwise the presenter downloads it, and below Android Q non-image files need
 * storage permissions first.
 */
package com.britevik.components.attachment

import android.Manifest
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prirator.frame.common.manager.PermissionManager
import com.britevik.components.R
import com.britevik.components.module.download.Attachment
import com.britevik.components.module.download.AttachmentListContent
import com.britevik.components.utils.DateFormatter
import com.britevik.components.utils.FileUriProvider
import com.britevik.components.utils.SaveFileUtils
import com.britevik.components.view.BuyerPageEmptyView
import com.britevik.components.view.BuyerProgressBar
import com.britevik.components.view.IconFontTextView
import com.britevik.future.attachment.model.FutureImageBrowser
import com.britevik.future.attachment.view.preview.FutureImageBrowserActivity
import com.britevik.widget.common.activity.BaseCompatActivity
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import toast.util.FutureToast

@NBSInstrumented class AttachmentDownloadActivity : BaseCompatActivity(),  AttachmentDownloadContract.View2 {
    /**
     * Built lazily on first access, which is attachView in onCreate, and receives this activity.
     */
    private val presenter: AttachmentDownloadContract.Presenter by lazy {
        AttachmentPresenter(this)
    }
    /**
     * All view lookups are lazy and only work once setContentView in onCreate has inflated the
     * layout.
     */
    private val backView: ImageView by lazy { findViewById<ImageView>(R.id.iv_back) }
    private val titleContentView: TextView by lazy { findViewById<TextView>(R.id.tv_title_content) }
    private val sendTimeView: TextView by lazy { findViewById<TextView>(R.id.tv_send_time) }
    private val expiredView: View by lazy { findViewById<View>(R.id.ll_expired_info) }
    private val expiredIconView: IconFontTextView by lazy { findViewById<IconFontTextView>(R.id.tv_expired_icon) }
    private val expiredInfoView: TextView by lazy { findViewById<TextView>(R.id.tv_expired_info) }
    private val attachTotalView: TextView by lazy { findViewById<TextView>(R.id.tv_attach_total) }
    private val attachmentListView: RecyclerView by lazy { findViewById<RecyclerView>(R.id.rv_attachment) }
    private val contentView: View by lazy { findViewById<View>(R.id.content) }
    private val statusView: BuyerPageEmptyView by lazy { findViewById<BuyerPageEmptyView>(R.id.status_view) }
    private val progressView: BuyerProgressBar by lazy { findViewById<BuyerProgressBar>(R.id.progress_view) }
    //inquiryID
    private val detailId: String by lazy { intent.getStringExtra("detailId") ?: "" }
    //box
    private val box: String by lazy { intent.getStringExtra("box") ?: "1" }
    /**
     * Last loaded content, kept so item taps can read the sender ids; null until the first
     * successful load.
     */
    private var attachmentListContent: AttachmentListContent? = null

    /**
     * The adapter below is built over this same list instance, so it must be declared first and
     * refilled in place; assigning a new list here would leave the adapter showing the old one.
     */
    private var attachments: MutableList<Attachment> = mutableListOf()

    private var adapter = AttachmentDownloadAdapter(attachments)

    /**
     * Shows the progress panel, then asks the presenter for the list; the retry button after a
     * network error also calls this.
     */
    fun loadAttachments() {
        showLoading()
        presenter.loadAttachmentList(detailId, box)
    }

    fun showLoading() {
        contentView.visibility = View.GONE
        statusView.visibility = View.GONE
        progressView.visibility = View.VISIBLE
    }

    /**
     * Opens the image browser with a single-item list starting at index 0.
     */
    override fun openImagePreview(url: String, type: String) {
        FutureImageBrowserActivity.launch(
            this@AttachmentDownloadActivity,
            arrayListOf(
                FutureImageBrowser(
                    url,
                    type
                )
            ), 0, true, true
        )
    }

    /**
     * The retry button reloads, which switches back to the progress panel.
     */
    override fun showNetworkError() {
        contentView.visibility = View.GONE
        statusView.visibility = View.VISIBLE
        progressView.visibility = View.GONE
        statusView.showStatus(BuyerPageEmptyView.EmptyStatus.NetworkError)
        statusView.setButtonOnClickListener {
            loadAttachments()
        }

    }

    override fun showAttachments(attachmentListContent: AttachmentListContent) {
        contentView.visibility = View.VISIBLE
        statusView.visibility = View.GONE
        progressView.visibility = View.GONE
        // Stored so the tap handler below can read the sender ids.
        this.attachmentListContent = attachmentListContent
        titleContentView.text = getString(R.string.Attachment_of_XXX, attachmentListContent.title)
        // Cleared and refilled rather than replaced, because the adapter holds this exact list.
        attachments.clear()
        attachments.addAll(attachmentListContent.attachments)
        adapter.notifyDataSetChanged()
        sendTimeView.text = getString(
            R.string.Sent_timeX, DateFormatter.formatMillis(
                attachmentListContent.sendTime,
                "MMM d,yyyy"
            )
        )
        attachTotalView.text = getString(R.string.X_Attachments, attachmentListContent.attachments.size.toString())
        // A null, zero or negative count is treated as expired. For example, 3 gives the blue
        // style with "3" in the days string, while 0 or null gives the red Expired style.
        val remainingDay = attachmentListContent.remainingDay
        if (remainingDay != null && remainingDay > 0) {
            expiredView.setBackgroundResource(R.drawable.bg_e6f2ff_radus_4)
            expiredIconView.setTextColor(ContextCompat.getColor(this, R.color.color_007dfa))
            expiredInfoView.setTextColor(ContextCompat.getColor(this, R.color.color_007dfa))
            expiredInfoView.text = getString(
                R.string.Expires_in_X_days,
                attachmentListContent.remainingDay.toString()
            )
        } else {
            expiredView.setBackgroundResource(R.drawable.bg_fff2f2_radus_4)
            expiredIconView.setTextColor(ContextCompat.getColor(this, R.color.color_e64545))
            expiredInfoView.setTextColor(ContextCompat.getColor(this, R.color.color_e64545))
            expiredInfoView.text = getString(
                R.string.Expired
            )
        }
        // Set again on every successful load, replacing the previous listener. Inside with, this
        // is the tapped Attachment, which is why it is the last argument to downloadAttachment.
        adapter.setOnItemClickListener { adapter, view, position ->
            with(attachments[position]) {
                // Open the file if it was already downloaded, otherwise download it
                if (SaveFileUtils.isUrlAvailable(serviceId ?: "")) {
                    // Images are previewed from the local file path; every other type is handed to
                    // an external app.
                    if (isImage) {
                        openImagePreview(SaveFileUtils.getUri(serviceId ?: "")?.path ?: "", type ?: "")
                    } else {
                        // startActivity throws when no installed app can handle the intent, and a
                        // long toast is shown instead.
                        try {
                            startActivity(FileUriProvider.getOpenFileIntent(SaveFileUtils.getUri(serviceId ?: ""), type))
                        } catch (e: Exception) {
                            FutureToast.showLongRes(
                                this@AttachmentDownloadActivity,
                                R.string.The_phone_canXt_open_this_fileX_please_check_it_on_PC_siteX
                            )
                        }
                    }
                } else {
                    // On Android Q and later, or for any image, the download starts at once;
                    // otherwise read and write external storage must be granted first.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || isImage) {
                        presenter.downloadAttachment(
                            this@AttachmentDownloadActivity.attachmentListContent?.senderMsgId ?: "",
                            box,
                            serviceId ?: "",
                            this@AttachmentDownloadActivity.attachmentListContent?.senderComId ?: "", this)
                    } else {
                        PermissionManager.requestPermissions(
                            this@AttachmentDownloadActivity,
                            {
                                presenter.downloadAttachment(
                                    this@AttachmentDownloadActivity.attachmentListContent?.senderMsgId ?: "",
                                    box,
                                    serviceId ?: "",
                                    this@AttachmentDownloadActivity.attachmentListContent?.senderComId ?: "", this)
                            },
                            {
                                // On denial only a short toast appears and nothing is downloaded.
                                FutureToast.showShort(
                                    this@AttachmentDownloadActivity,
                                    getString(R.string.MadeXinXChinaXcom_cannot_access_system_storageX)
                                )
                            },
                            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
                        )
                    }
                }

            }
        }
    }

    /**
     * Satisfies MvpView by returning the activity itself as the context.
     */
    override fun getContext(): Context? {
        return this
    }


    /**
     * The adapter is bound before the first load so the results have a list to appear in.
     */
    fun initView() {
        backView.setOnClickListener { finish() }
        attachmentListView.adapter = adapter
        attachmentListView.layoutManager = LinearLayoutManager(this)
        loadAttachments()
    }

    /**
     * The order matters: the layout must exist before any lazy view is touched, and the view must
     * be attached before initView makes the first presenter call.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_attachment_download)
        presenter.attachView(this)
        initView()
    }

    /**
     * Pairs with attachView in onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }
}
