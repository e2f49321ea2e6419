package com.britevik.buyers.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;

import com.britevik.buyers.activity.account.login.GetPasswordActivity;
import com.britevik.buyers.activity.account.login.LoginActivity;
import com.britevik.buyers.activity.account.login.RegisterActivity;
import com.britevik.buyers.activity.account.login.social.SocialLoginPresenter;
import com.britevik.buyers.activity.account.questionnaire.IndustryChooseActivity;
import com.britevik.buyers.activity.account.questionnaire.QuestionnaireActivity;
import com.britevik.buyers.activity.account.setting.NotifyMessageActivity;
import com.britevik.buyers.activity.account.setting.SettingActivity;
import com.britevik.components.constant.AppGlobals;
import com.britevik.components.manager.UnreadMsgManager;
import com.britevik.widget.dialog.CommonProgressDialog;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import com.prirator.frame.common.manager.FMFSharedPreferenceManager;
import com.britevik.buyers.activity.account.questionnaire.QuestionnaireAdapter;
import com.britevik.buyers.activity.http.AdvertApi;
import com.britevik.buyers.activity.module.QuestionnaireSelectedResponse;
import java.util.concurrent.atomic.AtomicBoolean;
import com.britevik.buyers.activity.account.login.RegisterWithAccreditActivity;
import com.britevik.buyers.activity.account.register.CreateAccountActivity;
import com.britevik.buyers.activity.account.register.EmailValidateActivity;
import com.britevik.buyers.activity.account.register.InformationActivity;
import com.britevik.buyers.activity.account.register.PhoneValidateActivity;
import com.britevik.buyers.activity.account.register.RegisterUploadCertificateActivity;
import com.britevik.components.manager.LoginSessionHolder;
import com.britevik.social.model.login.SocialLogin;
import com.britevik.buyers.activity.account.register.complete.CompleteInformationActivity;
import com.britevik.buyers.activity.account.register.complete.UploadCertificateActivity;
import com.britevik.buyers.activity.account.register.notification.UpStartSuccessActivity;
import com.britevik.buyers.activity.account.register.select.SelectListActivity;
import com.britevik.buyers.activity.account.register.v3.EmailValidateV3Activity;
import com.britevik.buyers.activity.account.register.v3.InformationV3Activity;
import com.britevik.buyers.activity.account.register.v3.RegisterV3Activity;
import java.nio.file.Files;
import java.nio.file.Path;
import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import com.britevik.buyers.activity.account.setting.FeedBackActivity;
import com.britevik.buyers.activity.account.setting.language.ChangeLanguageActivity;
import com.britevik.components.http.ComponentsRequestCenter;
import com.britevik.components.manager.UserManager;
import com.britevik.components.module.user.SelectItem;
import com.britevik.components.module.user.User;
import com.prirator.britevik.httpclient.callback.DefaultCallback;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import com.britevik.components.module.EmailVerifyRsp;
import java.util.concurrent.atomic.AtomicReference;
import com.britevik.widget.common.module.LanguageType;
import com.britevik.widget.common.util.FeatureUtils;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import support.AppState;
import support.Screens;
import support.Servers;

/** Sign-in, password and settings jobs of the account screens, against the API host's seed user. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    private static Process server;

    @BeforeClass
    public static void startApiHost() throws Exception {
        Files.deleteIfExists(Path.of("target/api-host.members")); // a host no one has registered at yet: the members here are new
        server = Servers.start("api-host/ApiHost.java", 8810, "api-host-account-test.log");
    }

    @AfterClass
    public static void stopApiHost() throws InterruptedException {
        Servers.stop(server);
    }

    @Before
    public void setUp() throws ReflectiveOperationException {
        AppState.reset(); // nobody signed in, no stored flags
        // the one progress dialog the app keeps may still hold the window of the last test's screen
        Field dialog = CommonProgressDialog.class.getDeclaredField("progressDialog");
        dialog.setAccessible(true);
        dialog.set(CommonProgressDialog.getInstance(), null);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long until = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    private static String text(int resId, Object... args) {
        return RuntimeEnvironment.getApplication().getString(resId, args);
    }

    @Test
    public void aPasswordResetIsAskedForAndAnUnknownEmailRefused() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GetPasswordActivity.class)
                .putExtra("tempemail", "buyer@example.com");
        Activity activity = Robolectric.buildActivity(GetPasswordActivity.class, intent).setup().get();
        View sent = activity.findViewById(R.id.ll_get_password_status);
        activity.findViewById(R.id.btn_get_password).performClick();
        waitFor(() -> sent.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, sent.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.get_password_layout).getVisibility());

        Activity other = Robolectric.buildActivity(GetPasswordActivity.class).setup().get();
        ((TextView) other.findViewById(R.id.get_password_input)).setText("nobody@example.com");
        other.findViewById(R.id.btn_get_password).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(text(R.string.SorryX_Retrieve_password_failedX_Xs, "No account uses this email."),
                ShadowToast.getTextOfLatestToast());
        assertFalse(other.findViewById(R.id.ll_get_password_status).getVisibility() == View.VISIBLE);
    }

    @Test
    public void choosingALanguageMakesItTheAppsAndMarksIt() throws Exception {
        Activity activity = Robolectric.buildActivity(ChangeLanguageActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.language_list);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LanguageType.EN, FeatureUtils.getCurrentLanguageType());
        // the second row is Spanish (ComponentsUtils.languageContents)
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LanguageType.ES, FeatureUtils.getCurrentLanguageType());
        Activity again = Robolectric.buildActivity(ChangeLanguageActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = again.findViewById(R.id.language_list);
        assertEquals(View.VISIBLE, rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.language_selected).getVisibility());
        assertEquals(View.GONE, rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.language_selected).getVisibility());
    }

    @Test
    public void aLanguageChosenFromTheSettingsIsShownThereAndTheScreensAndRequestsFollowIt() throws Exception {
        org.robolectric.android.controller.ActivityController<SettingActivity> settings = Robolectric.buildActivity(SettingActivity.class).setup();
        settings.get().findViewById(R.id.rl_setting_language).performClick();
        org.robolectric.android.controller.ActivityController<ChangeLanguageActivity> languages = Robolectric.buildActivity(ChangeLanguageActivity.class, shadowOf(settings.get()).getNextStartedActivity()).setup();
        settings.pause().stop();
        RecyclerView list = languages.get().findViewById(R.id.language_list);
        list.scrollToPosition(6);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        list.findViewHolderForAdapterPosition(6).itemView.performClick(); // Deutsch (ComponentsUtils.languageContents)
        shadowOf(Looper.getMainLooper()).idle();
        // the screens are rebuilt in the language: the list checks Deutsch, no longer English
        list = languages.get().findViewById(R.id.language_list);
        list.scrollToPosition(6);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(6).itemView.findViewById(R.id.language_selected).getVisibility());
        settings.restart().resume(); // back on the settings
        assertEquals("Deutsch", ((TextView) settings.get().findViewById(R.id.tv_setting_language)).getText().toString());
        Activity next = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("de", next.getResources().getConfiguration().getLocales().get(0).getLanguage());
        // the push registration the choice sends carries the language, as every request does now
        Pattern registered = Pattern.compile("registerEquipment -> 200 0 \\{[^}]*\\blan=de\\b");
        waitFor(() -> registered.matcher(hostLog()).find());
        assertTrue(registered.matcher(hostLog()).find());
    }

    private static String hostLog() {
        try {
            return Files.readString(new File("target/api-host-account-test.log").toPath());
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    @Test
    public void feedbackIsSentAndTheScreenCloses() throws Exception {
        Activity activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        ((TextView) activity.findViewById(R.id.et_feedback_email)).setText("buyer@example.com");
        ((TextView) activity.findViewById(R.id.et_feedback_content)).setText("Search results load slowly");
        activity.findViewById(R.id.common_title_right_button3).performClick();
        waitFor(activity::isFinishing);
        assertTrue(activity.isFinishing());
        assertEquals(text(R.string.Your_feedback_has_been_receivedX_We_will_deal_with_it_as_soon_as_possibleX_Thank_you_very_muchX),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theStarBuyerNoticeShowsItsLevelAndLevelThreeAddsItsServices() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpStartSuccessActivity.class).putExtra("level", '3');
        Activity activity = Robolectric.buildActivity(UpStartSuccessActivity.class, intent).setup().get();
        assertEquals(text(R.string.You_are_our_Star_Buyer_Level_XsX_View_BenefitsX, "3"),
                ((TextView) activity.findViewById(R.id.tv_star_buyer_level)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_vip_service).getVisibility());
        Activity levelTwo = Robolectric.buildActivity(UpStartSuccessActivity.class).setup().get();
        assertEquals(View.GONE, levelTwo.findViewById(R.id.tv_online_sourcing_meeting).getVisibility());
    }

    /** Sign in as the login screen does: the request center's login, then UserManager keeps the user. */
    private static void signInAsSeedBuyer() throws InterruptedException {
        AtomicReference<User> user = new AtomicReference<>();
        ComponentsRequestCenter.INSTANCE.userLogin("buyer@example.com", "buyer1234", new DefaultCallback<User>() {
            @Override
            public void onMicSuccess(User rspObj) {
                user.set(rspObj);
            }
        });
        waitFor(() -> user.get() != null);
        UserManager.INSTANCE.setUser(user.get());
    }

    @Test
    public void theAnnualPurchaseListIsFetchedAndTheTappedVolumeComesBack() throws Exception {
        signInAsSeedBuyer();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectListActivity.class)
                .putExtra("type", SelectListActivity.TYPE_ANNUAL_VOLUME);
        Activity activity = Robolectric.buildActivity(SelectListActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertEquals(text(R.string.Annual_Purchase_Volume), ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(activity.isFinishing());
        ArrayList<SelectItem> picked = shadowOf(activity).getResultIntent().getParcelableArrayListExtra("selected");
        assertEquals("2", picked.get(0).getKey());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    /** The code the API host mailed to this address (it writes each one to its log). */
    private static String codeSentTo(String email) throws InterruptedException {
        Pattern line = Pattern.compile("verification code for " + Pattern.quote(email) + ": (\\d{6})");
        AtomicReference<String> code = new AtomicReference<>();
        waitFor(() -> {
            try {
                Matcher m = line.matcher(Files.readString(new File("target/api-host-account-test.log").toPath()));
                while (m.find()) code.set(m.group(1));
            } catch (java.io.IOException e) {
                throw new RuntimeException(e);
            }
            return code.get() != null;
        });
        return code.get();
    }

    private static Intent nextStarted(Activity activity) throws InterruptedException {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void registeringWithTheEmailedCodeAddsTheUserAndSignsThemIn() throws Exception {
        Activity register = Robolectric.buildActivity(RegisterV3Activity.class).setup().get();
        ((TextView) register.findViewById(R.id.tv_email)).setText("new.buyer@example.com");
        register.findViewById(R.id.tv_register_next).performClick();
        assertEquals(View.VISIBLE, register.findViewById(R.id.tv_terms_error).getVisibility());
        ((CheckBox) register.findViewById(R.id.register_help)).setChecked(true);
        register.findViewById(R.id.tv_register_next).performClick();
        Intent verify = nextStarted(register);
        assertEquals(EmailValidateV3Activity.class.getName(), verify.getComponent().getClassName());

        Activity validate = Robolectric.buildActivity(EmailValidateV3Activity.class, verify).setup().get();
        ((TextView) validate.findViewById(R.id.verify_code)).setText(codeSentTo("new.buyer@example.com"));
        Intent info = nextStarted(validate);
        assertEquals(InformationV3Activity.class.getName(), info.getComponent().getClassName());

        Activity information = Robolectric.buildActivity(InformationV3Activity.class, info).setup().get();
        ((TextView) information.findViewById(R.id.tv_full_name)).setText("Sam Carter");
        ((TextView) information.findViewById(R.id.tv_company_name)).setText("Carter Trading");
        ((TextView) information.findViewById(R.id.tv_password)).setText("trade2024");
        information.findViewById(R.id.tv_submit).performClick();
        waitFor(UserManager.INSTANCE::isLoggedIn);
        assertEquals("new.buyer@example.com", UserManager.INSTANCE.getEmail());
        waitFor(register::isFinishing); // signed up: the first step closes with the others
        assertTrue(register.isFinishing());

        // the host restarts: the member is still one, and signs in again
        stopApiHost();
        server = Servers.start("api-host/ApiHost.java", 8810, "api-host-account-test.log");
        UserManager.INSTANCE.setUser(null);
        signIn("new.buyer@example.com", "trade2024");
        waitFor(UserManager.INSTANCE::isLoggedIn);
        assertEquals("new.buyer@example.com", UserManager.INSTANCE.getEmail());
    }

    @Test
    public void anAccountIsCreatedWithTheEmailedCodeAndTheCompanyForm() throws Exception {
        Activity create = Robolectric.buildActivity(CreateAccountActivity.class).setup().get();
        ((TextView) create.findViewById(R.id.tv_email)).setText("kim.park@example.com");
        ((CheckBox) create.findViewById(R.id.register_help)).setChecked(true);
        create.findViewById(R.id.tv_register_next).performClick();
        Intent verify = nextStarted(create);
        assertEquals(EmailValidateActivity.class.getName(), verify.getComponent().getClassName());

        Activity validate = Robolectric.buildActivity(EmailValidateActivity.class, verify).setup().get();
        ((TextView) validate.findViewById(R.id.verify_code)).setText(codeSentTo("kim.park@example.com"));
        Intent info = nextStarted(validate);
        assertEquals(InformationActivity.class.getName(), info.getComponent().getClassName());

        Activity form = Robolectric.buildActivity(InformationActivity.class, info).setup().get();
        ((TextView) form.findViewById(R.id.tv_password)).setText("trade2024");
        ((TextView) form.findViewById(R.id.tv_full_name)).setText("Kim Park");
        ((TextView) form.findViewById(R.id.tv_company_name)).setText("Park Sourcing");
        choose(form, R.id.tv_business_type, new SelectItem("Importer", true, "1", ""));
        choose(form, R.id.tv_purchase_volume, new SelectItem("Over US$5,000,000", true, "6", ""));
        choose(form, R.id.tv_purchasing_frequency, new SelectItem("Quarterly", true, "3", ""));
        while (shadowOf(form).getNextStartedActivity() != null) {
            // the three list screens, answered above
        }
        form.findViewById(R.id.tv_submit).performClick();
        waitFor(UserManager.INSTANCE::isLoggedIn);
        List<String> opened = new ArrayList<>(); // the certificate screen, for a volume that asks for one
        for (Intent next = shadowOf(form).getNextStartedActivity(); next != null; next = shadowOf(form).getNextStartedActivity()) {
            opened.add(String.valueOf(next.getComponent()));
        }
        assertTrue(opened.toString(), opened.toString().contains(RegisterUploadCertificateActivity.class.getName()));
        assertEquals("kim.park@example.com", UserManager.INSTANCE.getEmail());
    }

    @Test
    public void aPhoneNumberIsVerifiedWithTheTextedCodeAndTheFormFollows() throws Exception {
        LoginSessionHolder.INSTANCE.setUserId("lee.chan@example.com"); // as the account's first step keeps it
        Activity activity = Robolectric.buildActivity(PhoneValidateActivity.class).setup().get();
        waitFor(() -> ((TextView) activity.findViewById(R.id.tv_phone_pre)).getText().toString().startsWith("+"));
        ((TextView) activity.findViewById(R.id.tv_phone)).setText("5550100");
        activity.findViewById(R.id.tv_getcode).performClick();
        ((TextView) activity.findViewById(R.id.et_verify_code)).setText(codeSentTo("lee.chan@example.com"));
        activity.findViewById(R.id.tv_register_next).performClick();
        assertEquals(InformationActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertEquals("5550100", LoginSessionHolder.INSTANCE.getUserAccount());
    }

    @Test
    public void aSocialIdentityIsRegisteredOnceItsCompanyIsNamed() throws Exception {
        SocialLogin google = new SocialLogin();
        google.setPlatformTag("GOOGLE");
        google.setId("g-4711");
        google.setEmail("rae.hill@example.com");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterWithAccreditActivity.class)
                .putExtra("socialLogin", google);
        Activity activity = Robolectric.buildActivity(RegisterWithAccreditActivity.class, intent).setup().get();
        activity.findViewById(R.id.send_button).performClick();
        assertFalse(activity.isFinishing()); // no company name yet
        ((TextView) activity.findViewById(R.id.register_company_name_edittext)).setText("Hill Supply");
        activity.findViewById(R.id.send_button).performClick();
        waitFor(activity::isFinishing);
        assertEquals("rae.hill@example.com", UserManager.INSTANCE.getEmail());
    }

    @Test
    public void aNewBuyerRegistersOnTheFormOnceTheTermsAreAcceptedAndIsSignedIn() throws Exception {
        Activity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((TextView) activity.findViewById(R.id.register_full_name_edittext)).setText("Ana Lima");
        // a company name with an accented letter is no CJK: it is taken as it is, with no error
        ((TextView) activity.findViewById(R.id.register_company_name_edittext)).setText("Lima Caf\u00e9 Imports");
        assertNull(((TextInputLayout) activity.findViewById(R.id.register_company_name_TextInputLayout)).getError());
        ((TextView) activity.findViewById(R.id.register_email_input)).setText("ana.lima@example.com");
        ((TextView) activity.findViewById(R.id.register_password_edittext)).setText("trade2024");
        activity.findViewById(R.id.send_button).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_terms_unread).getVisibility());
        ((CheckBox) activity.findViewById(R.id.register_help)).setChecked(true);
        activity.findViewById(R.id.send_button).performClick();
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(UserManager.INSTANCE.isLoggedIn());
        assertEquals("ana.lima@example.com", UserManager.INSTANCE.getEmail());
    }

    @Test
    public void aSignedInBuyersEmailIsVerifiedWithTheEmailedCodeAndAWrongCodeIsShown() throws Exception {
        signInAsSeedBuyer();
        // the email goes out as the account's star steps send it (StarForwardRouter), then the screen opens as the
        // email-check link does (MemberCenter/Verify)
        ComponentsRequestCenter.INSTANCE.sendVerifyEmail("buyer@example.com", "", new DefaultCallback<EmailVerifyRsp>() {
            @Override
            public void onMicSuccess(EmailVerifyRsp rspObj) {
            }
        }, "");
        String code = codeSentTo("buyer@example.com");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EmailValidateActivity.class)
                .putExtra("email", "buyer@example.com").putExtra("onlyVerifyEmail", true);
        Activity activity = Robolectric.buildActivity(EmailValidateActivity.class, intent).setup().get();
        TextView input = activity.findViewById(R.id.verify_code);
        input.setText(code.equals("000000") ? "111111" : "000000");
        waitFor(() -> activity.findViewById(R.id.tv_code_error).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_code_error).getVisibility());
        input.setText(code);
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(UserManager.INSTANCE.getCompanyInfo().getEmailVerified());
    }

    /** Touch a choice field and answer its list screen with [item], as SelectListActivity does. */
    private static void choose(Activity activity, int field, SelectItem item) {
        activity.findViewById(field).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        Intent list = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(list, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("selected", new ArrayList<>(List.of(item))));
    }

    @Test
    public void theBusinessInfoMustBeChosenAndIsThenSavedToTheAccount() throws Exception {
        signInAsSeedBuyer();
        Activity activity = Robolectric.buildActivity(CompleteInformationActivity.class).setup().get();
        activity.findViewById(R.id.tv_submit).performClick();
        for (int error : new int[]{R.id.tv_business_type_error, R.id.tv_purchase_volume_error, R.id.tv_purchasing_frequency_error}) {
            assertEquals(View.VISIBLE, activity.findViewById(error).getVisibility());
        }
        choose(activity, R.id.tv_business_type, new SelectItem("Importer", true, "1", ""));
        choose(activity, R.id.tv_purchase_volume, new SelectItem("US$50,000 - 500,000", true, "2", ""));
        choose(activity, R.id.tv_purchasing_frequency, new SelectItem("Quarterly", true, "3", ""));
        activity.findViewById(R.id.tv_submit).performClick();
        waitFor(activity::isFinishing);
        signInAsSeedBuyer(); // the account as the host now gives it
        assertEquals("2", UserManager.INSTANCE.getCompanyInfo().getAnnualPurchase());
        assertEquals("3", UserManager.INSTANCE.getCompanyInfo().getPurchaseFrequency());
    }

    /** Open the sheet's folder row and answer the file chooser it starts with [file]. */
    private static void pickFile(Activity activity, File file) {
        activity.findViewById(R.id.ll_choose_file).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.folder).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    @Test
    public void onlyALicenceOfAnAllowedTypeIsUploadedAndMakesTheBuyerStarLevelThree() throws Exception {
        signInAsSeedBuyer();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File notes = new File(dir, "licence.txt");
        File licence = new File(dir, "licence.png");
        Files.write(notes.toPath(), new byte[]{1, 2, 3});
        Files.write(licence.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        Activity activity = Robolectric.buildActivity(UploadCertificateActivity.class).setup().get();
        pickFile(activity, notes);
        assertEquals(text(R.string.Business_license_format_only_support_PNGX_JPGX_JPEGX_PDFX_BMPX),
                ((TextView) activity.findViewById(R.id.tv_certificate_tips)).getText().toString());
        pickFile(activity, licence);
        activity.findViewById(R.id.tv_submit).performClick();
        waitFor(() -> !UserManager.INSTANCE.getCertificateUrl().isEmpty());
        assertEquals(text(R.string.You_are_our_Star_Buyer_Lv3X), ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theSeedUserSignsInAndIsKept() throws Exception {
        LoginActivity activity = signIn("buyer@example.com", "buyer1234");
        waitFor(activity::isFinishing);
        assertTrue(UserManager.INSTANCE.isLoggedIn());
        assertEquals("buyer@example.com", UserManager.INSTANCE.getEmail());
        assertEquals(text(R.string.Login_SuccessfullyX), ShadowToast.getTextOfLatestToast());
        // the password went out RSA-encrypted, one 256-byte block in Base64, and is kept in the form the host took
        assertEquals(256, Base64.getDecoder().decode(FMFSharedPreferenceManager.getString("lastLoginPassword", "")).length);
    }

    @Test
    public void untickedTermsAWrongPasswordAndAnEmptyFieldEachGiveTheirMessage() throws Exception {
        LoginActivity unticked = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) unticked.findViewById(R.id.associate_email_input)).setText("buyer@example.com");
        ((TextView) unticked.findViewById(R.id.login_input_password)).setText("buyer1234");
        unticked.findViewById(R.id.btn_login).performClick();
        TextView termsError = unticked.findViewById(R.id.tv_terms_error);
        assertTrue(termsError.isShown());
        assertEquals(text(R.string.Please_agree_to_the_Terms_X_Conditions), termsError.getText().toString());
        LoginActivity activity = signIn("buyer@example.com", "wrong-password");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("The account or password you entered is incorrect.", ShadowToast.getTextOfLatestToast());
        assertFalse(UserManager.INSTANCE.isLoggedIn() || activity.isFinishing());
        signIn("buyer@example.com", "");
        assertEquals(text(R.string.Member_ID_Email_or_Password_should_not_be_empty), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSocialSignInTheServiceRefusesSaysSoAndSignsNobodyIn() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.trade_terms_layout).performClick();
        activity.findViewById(R.id.login_with_ll_facebook).performClick(); // the Facebook stand-in refuses every sign-in
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(text(R.string.SorryX_Login_failedX_Xs, ""), ShadowToast.getTextOfLatestToast());
        assertFalse(UserManager.INSTANCE.isLoggedIn() || activity.isFinishing());
        // the sign-in service's refusal with code 10 shows its message in a dialog
        Field presenter = LoginActivity.class.getDeclaredField("socialLoginPresenter");
        presenter.setAccessible(true);
        Method callback = SocialLoginPresenter.class.getDeclaredMethod("createLoginCallback", SocialLogin.class);
        callback.setAccessible(true);
        ((DefaultCallback<?>) callback.invoke(presenter.get(activity), new SocialLogin())).onFailure("10", "This account is on hold.");
        List<String> shown = new ArrayList<>();
        Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), shown);
        assertTrue(ShadowDialog.getLatestDialog().isShowing() && shown.contains("This account is on hold."));
    }

    @Test
    public void theChosenIndustriesAreKeptAndTheScreenCloses() throws Exception {
        Activity activity = Robolectric.buildActivity(IndustryChooseActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.industry_list);
        View confirm = activity.findViewById(R.id.btn_confirm);
        assertFalse(confirm.isEnabled()); // nothing chosen yet
        layOut(list).findViewHolderForAdapterPosition(1).itemView.performClick(); // the first group, below the header
        layOut(list).findViewHolderForAdapterPosition(3).itemView.performClick();
        confirm.performClick();
        assertTrue(activity.isFinishing());
        waitFor(() -> "1,3".equals(FMFSharedPreferenceManager.getString("IndustryChooseResult", "")));
        assertEquals("1,3", FMFSharedPreferenceManager.getString("IndustryChooseResult", ""));
        assertTrue(AppGlobals.INSTANCE.getBridgeEnabled()); // a changed choice
    }

    @Test
    public void signingOutOnceConfirmedLeavesNobodySignedIn() throws Exception {
        signInAsSeedBuyer();
        Activity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        activity.findViewById(R.id.tv_signout_button).performClick();
        assertTrue(UserManager.INSTANCE.isLoggedIn()); // asked first
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_btn_confirm).performClick();
        assertFalse(UserManager.INSTANCE.isLoggedIn());
        assertTrue(activity.isFinishing());
        assertEquals(activity.getString(R.string.Logout_SuccessfullyX), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNotificationSwitchTurnsOnceTheServerTakesIt() throws Exception {
        signInAsSeedBuyer();
        Activity activity = Robolectric.buildActivity(NotifyMessageActivity.class).setup().get();
        CheckBox chats = activity.findViewById(R.id.cb_setting_notify_chats);
        CheckBox inquiries = activity.findViewById(R.id.cb_setting_notify_inquiry);
        waitFor(() -> !UnreadMsgManager.INSTANCE.getStatusList().isEmpty());
        boolean before = chats.isChecked(), inquiriesBefore = inquiries.isChecked();
        activity.findViewById(R.id.rl_setting_notify_chats).performClick();
        waitFor(() -> chats.isChecked() != before);
        assertEquals(!before, chats.isChecked());
        assertEquals(inquiriesBefore, inquiries.isChecked());
    }

    @Test
    public void theNotificationSettingsComeBackFromTheServerOnTheNextStart() throws Exception {
        signInAsSeedBuyer();
        Activity activity = Robolectric.buildActivity(NotifyMessageActivity.class).setup().get();
        CheckBox inquiries = activity.findViewById(R.id.cb_setting_notify_inquiry);
        CheckBox disturb = activity.findViewById(R.id.cb_setting_disturb);
        waitFor(() -> !UnreadMsgManager.INSTANCE.getStatusList().isEmpty());
        boolean inquiriesBefore = inquiries.isChecked(), disturbBefore = disturb.isChecked();
        activity.findViewById(R.id.rl_setting_notify_inquiry).performClick();
        waitFor(() -> inquiries.isChecked() != inquiriesBefore);
        activity.findViewById(R.id.rl_setting_disturb).performClick();
        waitFor(() -> disturb.isChecked() != disturbBefore);
        UnreadMsgManager.INSTANCE.resetNotDisturbStatus(); // a new start: the app holds no settings
        Activity reopened = Robolectric.buildActivity(NotifyMessageActivity.class).setup().get();
        waitFor(() -> !UnreadMsgManager.INSTANCE.getStatusList().isEmpty());
        assertEquals(!inquiriesBefore, ((CheckBox) reopened.findViewById(R.id.cb_setting_notify_inquiry)).isChecked());
        assertEquals(!disturbBefore, ((CheckBox) reopened.findViewById(R.id.cb_setting_disturb)).isChecked());
    }

    private static LoginActivity signIn(String email, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.trade_terms_layout).performClick(); // the terms are accepted
        ((TextView) activity.findViewById(R.id.associate_email_input)).setText(email);
        ((TextView) activity.findViewById(R.id.login_input_password)).setText(password);
        activity.findViewById(R.id.btn_login).performClick();
        return activity;
    }

    /** A questionnaire page's list, laid out as on a phone. */
    private static QuestionnaireAdapter laidOut(RecyclerView list) {
        return (QuestionnaireAdapter) layOut(list).getAdapter();
    }

    /** A list laid out as on a phone, its rows bound again after a change. */
    private static RecyclerView layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void theQuestionnairesAnswersReachTheServer() throws Exception {
        signInAsSeedBuyer();
        QuestionnaireActivity activity = Robolectric.buildActivity(QuestionnaireActivity.class).setup().get();
        waitFor(() -> activity.findViewById(R.id.rv_multiple_choice) != null);
        // the industries page's view is dropped and made again, as a pager or the back stack does: it is filled again
        activity.getSupportFragmentManager().beginTransaction().detach(activity.getFragments().get(1)).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(activity.getFragments().get(1)).commitNow();
        RecyclerView reasons = activity.findViewById(R.id.rv_multiple_choice);
        String reason = laidOut(reasons).getItem(1).getAnalyticsId();
        reasons.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rl_content).performClick();
        activity.findViewById(R.id.tv_questionnaire_bottom_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView industries = activity.findViewById(R.id.rv_source_type);
        String industry = laidOut(industries).getItem(2).getCatCode();
        industries.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.rl_content).performClick();
        activity.findViewById(R.id.tv_questionnaire_bottom_btn).performClick();
        assertTrue(activity.isFinishing());

        AtomicReference<QuestionnaireSelectedResponse.QuestionnaireSelected> saved = new AtomicReference<>();
        for (int i = 0; i < 20 && saved.get() == null; i++) {
            AtomicBoolean answered = new AtomicBoolean();
            AdvertApi.INSTANCE.getQuestionnaireSelected(new DefaultCallback<QuestionnaireSelectedResponse>() {
                @Override
                public void onMicSuccess(QuestionnaireSelectedResponse rspObj) {
                    saved.set(rspObj.getContent());
                    answered.set(true);
                }

                @Override
                public void onFailure(String errorCode, String errorMsg) {
                    answered.set(true);
                }
            });
            waitFor(answered::get);
        }
        assertEquals(List.of(reason), saved.get().getSourcingReasons());
        assertEquals(List.of(industry), saved.get().getCategoryCodes());
        assertEquals("2", saved.get().getType()); // no version saved yet: B (signed in, so no email page)
    }
}
