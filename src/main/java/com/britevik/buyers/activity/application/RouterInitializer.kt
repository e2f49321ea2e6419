/*
 * Sets up app navigation at startup. When androidx App Startup runs this initializer, it registers
 * a fixed list of component expand listeners with ComponentsExpandManager. It then fills
 * router.Router with string keys mapped to activity classes, and finally registers four handler
 * objects with the widget-level Router. Both steps run inside one try block in initRouter, so a
 * throw in either stops everything after it and is only logged. The Context handed to create must
 * be an Application, because registerRoutes casts it before any route is added.
 */
package com.britevik.buyers.activity.application

import android.app.Application
import android.content.Context
import androidx.startup.Initializer
import com.prirator.frame.common.util.Logger
import com.britevik.buyers.activity.account.login.GetPasswordActivity
import com.britevik.buyers.activity.account.login.LoginActivity
import com.britevik.buyers.activity.account.questionnaire.IndustryChooseActivity
import com.britevik.buyers.activity.account.register.EmailValidateActivity
import com.britevik.buyers.activity.account.register.complete.CompleteInformationActivity
import com.britevik.buyers.activity.account.register.complete.UploadCertificateActivity
import com.britevik.buyers.activity.account.register.social.SocialRegisterActivity
import com.britevik.buyers.activity.account.register.v3.RegisterV3Activity
import com.britevik.buyers.activity.account.setting.ContactUsActivity
import com.britevik.buyers.activity.account.setting.ContactUsDetailActivity
import com.britevik.buyers.activity.account.setting.NotifyMessageActivity
import com.britevik.buyers.activity.account.setting.SettingActivity
import com.britevik.buyers.activity.account.setting.currency.ChangeCurrencyActivity
import com.britevik.buyers.activity.account.setting.password.EditPasswordActivity
import com.britevik.buyers.activity.category.CategoriesActivity
import com.britevik.buyers.activity.category.sub.CategoriesSubActivity
import com.britevik.buyers.activity.company.CompanyDetailActivity
import com.britevik.buyers.activity.components.CategoryExpandImpl
import com.britevik.buyers.activity.components.BuyersExpandImpl
import com.britevik.buyers.activity.components.ComponentsExpandImpl
import com.britevik.buyers.activity.components.HomeExpandImpl
import com.britevik.buyers.activity.components.MailExpandImpl
import com.britevik.buyers.activity.components.AccountExpandImpl
import com.britevik.buyers.activity.components.ProductExpandImpl
import com.britevik.buyers.activity.components.SearchExpandImpl
import com.britevik.buyers.activity.components.ShareDelegate
import com.britevik.buyers.activity.components.TmChatDelegate
import com.britevik.buyers.activity.components.NavigationDelegate
import com.britevik.buyers.activity.components.RubikExpandImpl
import com.britevik.buyers.activity.components.AppExpandImpl
import com.britevik.buyers.activity.components.FlagExpandImpl
import com.britevik.buyers.activity.history.ProductHistoryActivity
import com.britevik.buyers.activity.home.HomeActivity
import com.britevik.buyers.activity.home.daily.DailySelectionActivity
import com.britevik.buyers.activity.home.home.lowmoq.LowMoqSpecialActivity
import com.britevik.buyers.activity.home.home.popularproducts.MostPopularProductsActivity
import com.britevik.buyers.activity.home.points.main.PointsMainActivity
import com.britevik.buyers.activity.mail.profile.VisitorRegisterActivity
import com.britevik.buyers.activity.notification.NotificationDetailActivity
import com.britevik.buyers.activity.order.MyOrdersListActivity
import com.britevik.buyers.activity.rating.RatingActivity
import com.britevik.buyers.activity.search.category.CategoryEntryIndicateActivity
import com.britevik.buyers.activity.sourcingrequest.my.send.PostCustomizedSourcingRequestActivity
import com.britevik.buyers.activity.special.home.HomeSpecialActivity
import com.britevik.buyers.activity.tm.activity.ContactInfoActivity
import com.britevik.buyers.activity.tm.activity.TMMessageActivity
import com.britevik.buyers.home.feature.video.v2.detail.FeatureVideoDetailActivity
import com.britevik.buyers.home.feature.video.v2.searchresult.VideoSearchResultActivity
import com.britevik.buyers.home.information.detail.InformationDetailActivity
import com.britevik.buyers.inquiry.detail.MailDetailActivity
import com.britevik.buyers.inquiry.list.MailListActivity
import com.britevik.buyers.inquiry.result.MailSendResultActivity
import com.britevik.buyers.inquiry.send.MailSendActivity
import com.britevik.buyers.inquiry.tm_inquiry.MailSendDialogActivity
import com.britevik.buyers.inquiry.tm_inquiry.MailSendResultDialogActivity
import com.britevik.buyers.person.favorite.MyFavoritesActivity
import com.britevik.buyers.person.favorite.poster.edit.EditPosterActivity
import com.britevik.buyers.person.member.info.MemberInfoActivity
import com.britevik.buyers.search.picsearch.PicSearchActivity
import com.britevik.buyers.search.textsearch.entry.SearchEntryActivity
import com.britevik.buyers.search.textsearch.result.SearchResultActivity
import com.britevik.buyers.widget.product.detail.ProductDetailActivity
import com.britevik.components.attachment.AttachmentDownloadActivity
import com.britevik.components.imagepreview.ImageBrowserActivity
import com.britevik.components.liveshow.AggregationActivity
import com.britevik.components.onlinechat.OnlineChatActivity
import com.britevik.components.video.BuyerVideoPlayerActivity
import com.britevik.components.view.comparetableview.CompareTableActivity
import com.britevik.components.view.feature.MICAppCountrySelectActivity
import com.britevik.components.view.webview.FMFWebViewActivity
import com.britevik.tm.ChatListActivity
import com.britevik.tm.verify.TMVerificationListActivity
import com.britevik.widget.common.manager.ComponentsExpandManager
import router.Router
import com.britevik.components.router.RouterNativeHelper
import com.britevik.components.router.webview.WebViewRouter
import com.britevik.components.router.ModuleRouter
import com.britevik.components.router.H5LaunchRouter

/**
 * App Startup initializer whose only work is filling the two routers and the expand-listener
 * registry. create returns Unit, so nothing is handed on to other initializers.
 */
class RouterInitializer : Initializer<Unit> {
    /**
     * Registers fourteen newly created listener instances in the order written. It runs before
     * registerRoutes, so the listeners are in place before any route exists. A throw from one of
     * these constructors or registrations skips every later listener and all route registration.
     */
    private fun registerComponents(){
        ComponentsExpandManager.registerExpandListener(ProductExpandImpl())
        ComponentsExpandManager.registerExpandListener(ComponentsExpandImpl())
        ComponentsExpandManager.registerExpandListener(HomeExpandImpl())
        ComponentsExpandManager.registerExpandListener(MailExpandImpl())
        ComponentsExpandManager.registerExpandListener(SearchExpandImpl())
        ComponentsExpandManager.registerExpandListener(TmChatDelegate())
        ComponentsExpandManager.registerExpandListener(NavigationDelegate())
        ComponentsExpandManager.registerExpandListener(RubikExpandImpl())
        ComponentsExpandManager.registerExpandListener(ShareDelegate())
        ComponentsExpandManager.registerExpandListener(AppExpandImpl())
        ComponentsExpandManager.registerExpandListener(CategoryExpandImpl())
        ComponentsExpandManager.registerExpandListener(FlagExpandImpl())
        ComponentsExpandManager.registerExpandListener(BuyersExpandImpl())
        ComponentsExpandManager.registerExpandListener(AccountExpandImpl())

    }

    /**
     * Builds the name-to-activity table. Keys are plain strings that are not always the class's
     * simple name, and several keys point at the same class, so a caller asking for a key gets
     * whatever class is mapped here.
     */
    private fun registerRoutes(context: Context){
        Router.apply {
            // The cast throws ClassCastException for any Context that is not an Application.
            // initRouter catches it, so in that case no route below and none of the four handlers
            // get registered, and only a log line shows it.
            init(context as Application)
            // Keys are case-sensitive string literals. Renaming one here changes the name a
            // navigation request must use, while renaming the activity class alone leaves the key
            // unchanged.
            registerRoute("ProductDetailActivity", ProductDetailActivity::class.java)
            registerRoute("ContactUsActivity", ContactUsActivity::class.java)
            registerRoute("ContactUsDetailActivity", ContactUsDetailActivity::class.java)
            registerRoute("MailSendResultActivity", MailSendResultActivity::class.java)
            registerRoute("MailSendResultDialogActivity", MailSendResultDialogActivity::class.java)
            registerRoute("LoginActivity", LoginActivity::class.java)
            // "RegisterActivity", "RegisterV3Activity" and "CreateAccountActivity" all map to
            // RegisterV3Activity, so any of the three names leads to the same screen.
            registerRoute("RegisterActivity", RegisterV3Activity::class.java)
            registerRoute("RegisterV3Activity", RegisterV3Activity::class.java)
            registerRoute("MailSendActivity", MailSendActivity::class.java)
            registerRoute("MailSendDialogActivity", MailSendDialogActivity::class.java)
            registerRoute("CompanyDetailActivity", CompanyDetailActivity::class.java)
            registerRoute("PostCustomizedSourcingRequestActivity", PostCustomizedSourcingRequestActivity::class.java)
            registerRoute("HomeActivity", HomeActivity::class.java)
            registerRoute("SearchEntryActivity", SearchEntryActivity::class.java)
            registerRoute("ChatListActivity", ChatListActivity::class.java)
            registerRoute("SearchResultActivity", SearchResultActivity::class.java)
            registerRoute("CategoryEntryIndicateActivity", CategoryEntryIndicateActivity::class.java)
            registerRoute("CategoriesActivity", CategoriesActivity::class.java)
            registerRoute("HomeSpecialActivity", HomeSpecialActivity::class.java)
            registerRoute("MostPopularProductsActivity", MostPopularProductsActivity::class.java)
            registerRoute("LowMoqSpecialActivity", LowMoqSpecialActivity::class.java)
            registerRoute("PicSearchActivity", PicSearchActivity::class.java)
            registerRoute("MailDetailActivity", MailDetailActivity::class.java)
            registerRoute("InformationDetailActivity", InformationDetailActivity::class.java)
            registerRoute("PointsMainActivity", PointsMainActivity::class.java)
            registerRoute("FMFWebViewActivity", FMFWebViewActivity::class.java)
            registerRoute("NotificationDetailActivity", NotificationDetailActivity::class.java)
            registerRoute("TMVerificationListActivity", TMVerificationListActivity::class.java)
            registerRoute("TMMessageActivity", TMMessageActivity::class.java)
            registerRoute("CompareTableActivity", CompareTableActivity::class.java)
            registerRoute("EmailValidateActivity", EmailValidateActivity::class.java)
            registerRoute("CompleteInformationActivity", CompleteInformationActivity::class.java)
            registerRoute("UploadCertificateActivity", UploadCertificateActivity::class.java)
            // Key and class differ: "CountryActivity" opens MICAppCountrySelectActivity.
            registerRoute("CountryActivity", MICAppCountrySelectActivity::class.java)
            registerRoute("SettingActivity", SettingActivity::class.java)
            registerRoute("CreateAccountActivity", RegisterV3Activity::class.java)
            registerRoute("EditPasswordActivity", EditPasswordActivity::class.java)
            registerRoute("ContactInfoActivity", ContactInfoActivity::class.java)
            registerRoute("MemberInfoActivity", MemberInfoActivity::class.java)
            registerRoute("ProductHistoryActivity", ProductHistoryActivity::class.java)
            registerRoute("MailListActivity", MailListActivity::class.java)
            // Key and class differ: "QuestionnaireActivity" opens IndustryChooseActivity.
            registerRoute("QuestionnaireActivity", IndustryChooseActivity::class.java)
            registerRoute("ChangeCurrencyActivity", ChangeCurrencyActivity::class.java)
            registerRoute("RatingActivity", RatingActivity::class.java)
            registerRoute("ImageBrowserActivity", ImageBrowserActivity::class.java)
            registerRoute("VisitorRegisterActivity", VisitorRegisterActivity::class.java)
            registerRoute("DailySelectionActivity", DailySelectionActivity::class.java)
            registerRoute("VideoSearchResultActivity", VideoSearchResultActivity::class.java)
            registerRoute("SocialRegisterActivity", SocialRegisterActivity::class.java)
            registerRoute("GetPasswordActivity", GetPasswordActivity::class.java)
            registerRoute("NotifyMessageActivity", NotifyMessageActivity::class.java)
            registerRoute("AttachmentDownloadActivity", AttachmentDownloadActivity::class.java)
            registerRoute("CategoriesSubActivity", CategoriesSubActivity::class.java)
            registerRoute("FeatureVideoDetailActivity", FeatureVideoDetailActivity::class.java)
            registerRoute("BuyerVideoPlayerActivity", BuyerVideoPlayerActivity::class.java)
            registerRoute("MyFavoritesActivity", MyFavoritesActivity::class.java)
            registerRoute("EditPosterActivity", EditPosterActivity::class.java)
            // "ExpoDetailActivity" opens the venue's live show page too, with an eExpoId.
            registerRoute("AggregationActivity", AggregationActivity::class.java)
            registerRoute("ExpoDetailActivity", AggregationActivity::class.java)
            registerRoute("OnlineChatActivity", OnlineChatActivity::class.java)
            registerRoute("MyOrdersListActivity", MyOrdersListActivity::class.java)
        }
        // The fully qualified name is needed because router.Router is already imported under the
        // simple name Router. This is a separate registry that receives four handler objects, in
        // this order, only after the route table is filled.
        com.britevik.widget.common.router.Router.register(RouterNativeHelper())
        com.britevik.widget.common.router.Router.register(WebViewRouter())
        com.britevik.widget.common.router.Router.register(ModuleRouter())
        com.britevik.widget.common.router.Router.register(H5LaunchRouter())
    }

    /**
     * Public entry point, also called by create. Listener registration comes first and route
     * registration second inside the same try, so a failure part way leaves the earlier
     * registrations in place and skips the rest.
     */
    fun initRouter(context: Context){
        try{
            registerComponents()
            registerRoutes(context)
        }catch (e: Exception){
            // Only Exception subclasses are caught. The logged message is fixed and does not
            // include e, so the cause of a failure does not appear in this log. Execution then
            // returns normally with whatever was registered before the throw.
            Logger.error("init", "initRouter error")
        }
    }
    /**
     * Called by App Startup with a Context. It returns normally even after a caught failure, so
     * startup treats this initializer as completed either way.
     */
    override fun create(context: Context) {
        initRouter(context)
    }

    /**
     * An empty list means App Startup runs no other initializer first on this one's behalf, so
     * create cannot rely on any of them having run.
     */
    override fun dependencies(): List<Class<out Initializer<*>>> {
        return emptyList()
    }

}
