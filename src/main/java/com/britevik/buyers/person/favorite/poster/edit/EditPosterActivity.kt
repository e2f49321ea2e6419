/*
 * Lets a user build a share poster from favorites and then share it. `init` attaches the presenter
 * and seeds the adapter with a description row, a product row holding the product passed in under
 * "favoriteShareProd", and a contact row, all before calling `fetchContent`. The `View2` overrides
 * below (`showLoadError`, `showContent`, `hideLoading`, `showSubmitLoading`, `onPosterCreated`)
 * take the results and update these rows and the screen state. Title, description, background and
 * extra products are edited in child activities started for a result and merged back in
 * `onActivityResult`. A completed share sets `posterChanged`, so that going back returns
 * `RESULT_OK`.
 */
package com.britevik.buyers.person.favorite.poster.edit

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.SafeListeners
import app.util2.ToastUtil
import com.prirator.frame.common.util.StatusBarUtils
import com.britevik.buyers.person.favorite.poster.select.EditPosterSelectBackgroundActivity
import com.britevik.buyers.person.favorite.poster.select.product.EditPosterSelectProductActivity
import com.britevik.buyers.person.module.myfavorite.poster.CreatePosterRequest
import com.britevik.buyers.person.module.myfavorite.poster.EditPosterAddProductData
import com.britevik.buyers.person.module.myfavorite.poster.EditPosterContactData
import com.britevik.buyers.person.module.myfavorite.poster.EditPosterContent
import com.britevik.buyers.person.module.myfavorite.poster.EditPosterDescriptionData
import com.britevik.buyers.person.module.myfavorite.poster.MyFavoriteShareProductData
import com.britevik.buyers.person.module.myfavorite.poster.Poster
import com.britevik.buyers.person.module.myfavorite.poster.PosterPic
import com.britevik.buyers.person.module.myfavorite.poster.PosterProductRequestData
import com.britevik.components.manager.ImageLoaderHelper
import com.britevik.components.module.ShareProduct
import com.britevik.components.module.ShareProductRecord
import com.britevik.components.utils.CommonUtil2
import com.britevik.components.utils.ShareChannel
import com.britevik.components.utils.ShareDialogHelper
import com.britevik.components.utils.ShareRecordUploader
import com.britevik.components.view.BuyerPageEmptyView
import com.britevik.components.view.BuyerProgressBar
import com.britevik.future.button.view.FutureButton
import listener.ButtonClickListener
import com.britevik.future.dialog.base.FutureBaseDialog
import com.britevik.future.dialog.view.FutureCommonDialog
import com.britevik.future.dialog.view.FutureLoadingDialog
import com.britevik.social.model.share.ShareDataContent
import com.britevik.social.model.share.SharePlatform
import com.britevik.social.model.share.ShareType
import com.britevik.social.share.ShareManager as ShareResultHelper
import social.share.feedback.ShareFeedbackHandler
import com.britevik.widget.common.activity.BaseCompatActivity
import app.share.content.FavoritesShareContent
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import org.jetbrains.anko.topPadding
import com.britevik.buyers.person.R

@NBSInstrumented
class EditPosterActivity : BaseCompatActivity(), View.OnClickListener, EditPosterContract.View2 {

    private val rootViewContainer by lazy {
        findViewById<LinearLayout>(R.id.root_container)
    }
    private val emptyPageView by lazy { findViewById<BuyerPageEmptyView>(R.id.broadcast_page_status) }
    private val progressView by lazy { findViewById<BuyerProgressBar>(R.id.progressbar_layout) }
    private val titleTv by lazy { findViewById<TextView>(R.id.common_title_name) }
    private val backIv by lazy { findViewById<ImageView>(R.id.common_title_back_button) }
    private val parentFl by lazy { findViewById<ConstraintLayout>(R.id.fl_edit_poster_content) }
    private val backgroundIv by lazy { findViewById<ImageView>(R.id.iv_edit_poster_background) }
    private val contentRv by lazy { findViewById<RecyclerView>(R.id.rv_edit_poster_content) }
    private val saveShareButton by lazy { findViewById<FutureButton>(R.id.tv_save_and_share) }
    /**
     * Starts empty; `init` replaces its data with the three row objects. `getDescriptionData`,
     * `getAddProductData` and `getContactData` return those same objects, which this activity
     * edits in place and then redraws with `notifyDataSetChanged`.
     */
    private val adapter by lazy {
        EditPosterAdapter(ArrayList())
    }

    /**
     * Assigned and attached in `init` during `onCreate`, and detached in `onDestroy`. Using it
     * before `init` runs throws, because it is `lateinit`.
     */
    private lateinit var presenter: EditPosterContract.Presenter

    /**
     * The product handed in by the launching screen, seeded into the product row. It is null when
     * the intent has no such extra.
     */
    private var shareProduct: MyFavoriteShareProductData? = null
    /**
     * The selected background. It is set to the first fetched pic in `showContent` and replaced by
     * the picker result. Its `backgroundUrl` goes into the create request, and a null value sends
     * a null background.
     */
    private var posterPic: PosterPic? = null

    /**
     * Only one loading dialog is kept; `showSubmitLoading` dismisses any existing one before
     * making a new one.
     */
    private var loadingDialog: FutureLoadingDialog? = null
    // 列表数据发生变化，在返回时需要通知刷新
    private var posterChanged: Boolean = false

    /**
     * These codes tell `onActivityResult` which child screen returned, so it knows which row or
     * field to update.
     */
    companion object {
        const val REQUEST_CODE_EDIT_TITLE = 100
        const val REQUEST_CODE_EDIT_DESCRIPTION = 101
        const val REQUEST_CODE_SELECT_PRODUCT = 102
        const val REQUEST_CODE_SELECT_BACKGROUND = 103
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSAppInstrumentation.activityCreateBeginIns(this)
        super.onCreate(savedInstanceState)
        // The layout must be set before `init`, because the lazy `findViewById` fields resolve
        // their views on first use there.
        setContentView(R.layout.activity_edit_poster)
        init()
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the view that `init` attached to the presenter.
        presenter.detachView()
    }

    private fun init() {
        presenter = EditPosterPresenter()
        presenter.attachView(this)
        // Only on `VANILLA_ICE_CREAM` and later is the window unfitted and the root container
        // padded with the inset. On older versions no inset padding is applied here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            StatusBarUtils.setFitsSystemWindows(this, false)
            // Apply the status bar inset once as top padding
            ViewCompat.setOnApplyWindowInsetsListener(rootViewContainer) { v: View, insets: WindowInsetsCompat ->
                val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                v.topPadding = systemBars.top
                // Because the listener clears itself, later inset changes leave the padding as it
                // was first set.
                ViewCompat.setOnApplyWindowInsetsListener(rootViewContainer, null)
                return@setOnApplyWindowInsetsListener insets
            }
        }
        titleTv.text = getString(R.string.Edit_Poster)
        contentRv.layoutManager = LinearLayoutManager(this)
        contentRv.adapter = adapter
        // Despite its name, this callback opens the background picker. It passes the fetched pic
        // list and the current pick, and the choice comes back under
        // `REQUEST_CODE_SELECT_BACKGROUND`.
        adapter.setOnDescriptionClick {
            val intent = Intent(this, EditPosterSelectBackgroundActivity::class.java)
            // The `as?` cast yields null when no content has been fetched yet or when the list is
            // not an `ArrayList`, so the extra is then sent as null.
            val posterPics = presenter.getContent()?.posterPics as? ArrayList<PosterPic>
            intent.putExtra("favoriteEditBackgroundList", posterPics)
            intent.putExtra("favoriteEditCurrentBackground", posterPic)
            startActivityForResult(intent, REQUEST_CODE_SELECT_BACKGROUND)
        }
        // This callback opens the title editor with the clicked view's current text. A view with
        // null text sends a null extra.
        adapter.setOnDescriptionViewClick {
            val intent = Intent(this, EditPosterTitleActivity::class.java)
            intent.putExtra("favoriteEditTitle", it.text?.toString())
            startActivityForResult(intent, REQUEST_CODE_EDIT_TITLE)
        }
        // This callback opens the description editor, seeded with the view's current text; the new
        // text returns under `REQUEST_CODE_EDIT_DESCRIPTION`.
        adapter.setOnDescriptionTextChanged {
            val intent = Intent(this, EditPosterDescriptionActivity::class.java)
            intent.putExtra("favoriteEditDesc", it.text?.toString())
            startActivityForResult(intent, REQUEST_CODE_EDIT_DESCRIPTION)
        }
        // A product chosen in the picker is appended to the product row in `onActivityResult`.
        adapter.setOnAddProductClick {
            startActivityForResult(
                Intent(this, EditPosterSelectProductActivity::class.java), REQUEST_CODE_SELECT_PRODUCT
            )
        }
        backIv.setOnClickListener { view ->
            NBSActionInstrumentation.onClickEventEnter(view)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            SafeListeners.onViewClick(view)
            // Back is routed through `onBackPressed`, so the `posterChanged` result logic also
            // applies to the title-bar button.
            onBackPressed()
            NBSActionInstrumentation.onClickEventExit()
        }
        saveShareButton.setOnClickListener { view ->
            NBSActionInstrumentation.onClickEventEnter(view)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            SafeListeners.onViewClick(view)
            // Nothing is sent until the title and product checks in `validateAndSubmit` pass.
            validateAndSubmit()
            NBSActionInstrumentation.onClickEventExit()
        }
        shareProduct = intent?.getParcelableExtra("favoriteShareProd")
        // The rows are seeded before the fetch starts, so that `showContent` can find the contact
        // row and write `buyerInfo` into it.
        adapter.setNewData(
            listOf(
                EditPosterDescriptionData(),
                EditPosterAddProductData().addProduct(shareProduct),
                EditPosterContactData()
            )
        )
        // The screen opens in its loading state, with only the progress bar shown. `hideLoading`
        // reveals the editor and the button; `showLoadError` shows the empty page instead.
        progressView.visibility = View.VISIBLE
        emptyPageView.visibility = View.GONE
        parentFl.visibility = View.GONE
        saveShareButton.visibility = View.GONE
        presenter.fetchContent()
    }

    public override fun onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    public override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    public override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    public override fun onStop() {
        NBSAppInstrumentation.activityStop(this)
        super.onStop()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode)
        return super.onKeyDown(keyCode, event)
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Checks run in order and stop at the first failure with a toast: first the title, then the
     * product list, then the poster-count limit dialog.
     */
    private fun validateAndSubmit() {
        val descriptionData = adapter.getDescriptionData()
        val addProductData = adapter.getAddProductData()
        // This also fails when the description row is missing, because the safe call then gives a
        // null title.
        if (descriptionData?.title.isNullOrEmpty()) {
            ToastUtil.showText(this, getString(R.string.Please_modify_the_titleX))
            return
        }
        if (addProductData?.list.isNullOrEmpty()) {
            ToastUtil.showText(this, getString(R.string.You_havenXt_add_any_productX))
            return
        }
        // `posterNum` is parsed from text. A missing or unparsable value gives null and skips the
        // dialog, so the poster is submitted directly. For example, "100" shows the dialog, while
        // "99" submits at once.
        val posterNum = CommonUtil2.parseIntOrNull(presenter.getContent()?.posterNum)
        if (posterNum != null && posterNum >= 100) {
            FutureCommonDialog.FutureCommonDialogBuilder(this)
                .setCenterDescriptionContent(getString(R.string.Your_posters_have_reached_the_upper_limitX_According_to_the_update_timeX_the_earlist_one_will_be_deleted_if_you_continue_to_addX_Confirm_to_continueX))
                .setTwoButtons(getString(R.string.Cancel), getString(R.string.Confirm), object : ButtonClickListener {
                    override fun onClick(dialog: FutureBaseDialog<*>?, buttonView: View?, buttonIndex: Int) {
                        dialog?.dismiss()
                        // Index 1 is the second button, Confirm. Cancel only dismisses the dialog.
                        if (buttonIndex == 1) {
                            submitPoster(descriptionData, addProductData)
                        }
                    }
                })
                .show()
        } else {
            submitPoster(descriptionData, addProductData)
        }
    }

    private fun submitPoster(
        descriptionData: EditPosterDescriptionData?,
        addProductData: EditPosterAddProductData?
    ) {
        // The arguments are positional: the poster id from the presenter, the title, the
        // description, a cover image taken from the first product, the background URL, and every
        // product mapped to its `comId`, `prodId`, `prodName` and `keyId`.
        val request = CreatePosterRequest(
            presenter.getPoster()?.posterId,
            descriptionData?.title,
            descriptionData?.description,
            addProductData?.list?.firstOrNull()?.prodImage,
            posterPic?.backgroundUrl,
            addProductData?.list?.map {
                PosterProductRequestData(it.comId, it.prodId, it.prodName, it.keyId)
            })
        presenter.createPoster(request)
    }

    /**
     * Error state: the editor and the save button are hidden, and the empty page shows the
     * no-result status.
     */
    override fun showLoadError() {
        progressView.visibility = View.GONE
        emptyPageView.visibility = View.VISIBLE
        emptyPageView.showStatus(BuyerPageEmptyView.EmptyStatus.ExpoNoResult)
        parentFl.visibility = View.GONE
        saveShareButton.visibility = View.GONE
    }

    override fun showContent(content: EditPosterContent) {
        // The first fetched pic becomes the default background. With no pics, `posterPic` stays
        // null and the background view is not loaded.
        posterPic = content.posterPics?.firstOrNull()
        if (posterPic != null) {
            ImageLoaderHelper.loadImage(this, posterPic?.backgroundUrl, backgroundIv)
        }
        // This edits the contact row in place, then redraws the list. Visibility is left to
        // `hideLoading`.
        adapter.getContactData()?.buyerInfo = content.buyerInfo
        adapter.notifyDataSetChanged()
    }

    override fun hideLoading() {
        progressView.visibility = View.GONE
        emptyPageView.visibility = View.GONE
        parentFl.visibility = View.VISIBLE
        saveShareButton.visibility = View.VISIBLE
    }

    override fun getContext(): Context? {
        return this
    }

    /**
     * `true` replaces any open loading dialog with a new one; `false` dismisses it and clears the
     * reference.
     */
    override fun showSubmitLoading(isShow: Boolean) {
        if (isShow) {
            loadingDialog?.dismiss()
            loadingDialog = FutureLoadingDialog.Builder(this)
                .setMessage(this.getString(R.string.loading))
                .show()
        } else {
            loadingDialog?.dismiss()
            loadingDialog = null
        }
    }

    /**
     * Builds a URL-type share: the title and description come from the description row, and the
     * link is the created poster's `posterUrl`.
     */
    override fun onPosterCreated(poster: Poster?) {
        val descriptionData = adapter.getDescriptionData()
        val shareProdContent = FavoritesShareContent()
        val shareContent = ShareDataContent()
            .withShareContentTitle(descriptionData?.title)
            .withShareContentDescription(descriptionData?.description)
            .withWebUrl(poster?.posterUrl)
        val addProductData = adapter.getAddProductData()
        // The picture is set only when products exist. The first product's image is used as both
        // the remote and the local picture URL.
        if (!addProductData?.list.isNullOrEmpty()) {
            shareContent.withPicUrl(addProductData?.list?.firstOrNull()?.prodImage)
            shareContent.withPicLocalUrl(addProductData?.list?.firstOrNull()?.prodImage)
        }
        shareContent.withShareType(ShareType.URL)

        ShareDialogHelper.showShareDialog(
            this,
            shareProdContent.withShareContent(shareContent),
            object : ShareFeedbackHandler(this) {
                override fun showShareFailed() {
                    super.showShareFailed()
                }

                override fun showShareCompleted(platform: SharePlatform?) {
                    super.showShareCompleted(platform)
                    posterChanged = true
                    // Once shared, the share of the poster just created is logged. The flag is set
                    // first so that going back still reports RESULT_OK.
                    presenter.logSharePoster(poster?.posterId)
                    // The `SharePlatform` the user completed sharing to is mapped to a share
                    // channel for the upload record.
                    val channel = ShareChannel.findShareType(platform)
                    val products = adapter.getAddProductData()?.list?.map {
                        ShareProduct(it.prodId, it.comId)
                    }
                    // The record holds the channel of the platform shared to and every product
                    // currently in the list.
                    ShareRecordUploader.uploadShareRecord(
                        ShareProductRecord(
                            "4",
                            channel,
                            products
                        )
                    )
                }
            }
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is forwarded to the share helper before the `RESULT_OK` check, so results
        // from share platforms reach it whatever their code.
        ShareResultHelper.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                REQUEST_CODE_EDIT_TITLE -> {
                    val descriptionData = adapter.getDescriptionData()
                    // If the key is missing or holds a non-String, the title becomes "". That
                    // empty title then makes `validateAndSubmit` stop with a toast.
                    val title = data?.extras?.get("favoriteEditTitle") as? String ?: ""
                    descriptionData?.title = title
                    adapter.notifyDataSetChanged()
                }

                REQUEST_CODE_EDIT_DESCRIPTION -> {
                    val descriptionData = adapter.getDescriptionData()
                    // A missing extra sets the description to "". Unlike the title, an empty
                    // description does not block submitting.
                    val desc = data?.getStringExtra("favoriteEditDesc") ?: ""
                    descriptionData?.description = desc
                    adapter.notifyDataSetChanged()
                }

                REQUEST_CODE_SELECT_PRODUCT -> {
                    val selectProd: MyFavoriteShareProductData? = data?.getParcelableExtra("favoriteShareProd")
                    // A null result is also passed on when the picker returns no product;
                    // `notifyDataSetChanged` then redraws the product row.
                    adapter.addSearchProduct(selectProd)
                    adapter.notifyDataSetChanged()
                }

                REQUEST_CODE_SELECT_BACKGROUND -> {
                    val pic: PosterPic? = data?.getParcelableExtra("favoriteEditCurrentBackground")
                    // A result without the extra sets `posterPic` to null, so the next request
                    // carries no background URL. No list refresh is needed, because the background
                    // view is outside the list.
                    posterPic = pic
                    ImageLoaderHelper.loadImage(this, pic?.backgroundUrl, backgroundIv)
                }
            }
        }
    }

    override fun onBackPressed() {
        // `posterChanged` is set only after a completed share. Otherwise the caller gets the
        // default `RESULT_CANCELED`.
        if (posterChanged) {
            setResult(Activity.RESULT_OK)
        }
        super.onBackPressed()
    }
}
