package com.britevik.buyers.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;


import com.britevik.buyers.activity.account.setting.ContactUsActivity;
import com.britevik.buyers.activity.account.setting.currency.ChangeCurrencyActivity;
import com.britevik.buyers.activity.account.setting.ContactUsDetailActivity;
import com.britevik.buyers.activity.account.setting.SettingActivity;
import com.britevik.buyers.activity.account.setting.password.EditPasswordActivity;
import com.britevik.components.manager.UserManager;
import com.britevik.components.utils.CommonUtil2;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import support.AppState;
import support.Servers;
import support.SignIn;

/** The settings screens that go through the buyer's AdvertApi: password, contact us. */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingsTest {
    private static Process server;

    @BeforeClass
    public static void startApiHost() throws Exception {
        server = Servers.start("api-host/ApiHost.java", 8810, "api-host-account-settings-test.log");
    }

    @AfterClass
    public static void stopApiHost() throws InterruptedException {
        Servers.stop(server);
    }

    @Before
    public void setUp() {
        AppState.reset();
    }

    private static void type(Activity activity, int layout, String text) {
        ((TextInputLayout) activity.findViewById(layout)).getEditText().setText(text);
    }

    @Test
    public void thePasswordIsChangedAndTheNewOneSignsIn() throws Exception {
        SignIn.signIn("buyer@example.com", "buyer1234");
        Activity activity = Robolectric.buildActivity(EditPasswordActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        type(activity, R.id.edit_current_password_TextInputLayout, "buyer1234");
        type(activity, R.id.edit_new_password_TextInputLayout, "trade5678");
        type(activity, R.id.edit_confirm_new_password_TextInputLayout, "trade5678");
        activity.findViewById(R.id.title_register_button).performClick();
        SignIn.waitFor(() -> !UserManager.INSTANCE.isLoggedIn()); // signed out after the change
        SignIn.signIn("buyer@example.com", "trade5678");
        assertTrue(UserManager.INSTANCE.isLoggedIn());
    }

    @Test
    public void anotherCurrencyIsConfirmedThenUsed() throws Exception {
        Activity activity = Robolectric.buildActivity(ChangeCurrencyActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.currency_list);
        SignIn.waitFor(() -> list.getAdapter().getItemCount() > 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View euro = list.findViewHolderForAdapterPosition(1).itemView; // after US dollars
        assertTrue(((TextView) euro.findViewById(R.id.currency_name)).getText().toString().startsWith("EUR"));
        euro.performClick();
        assertFalse(activity.isFinishing());
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_btn_confirm).performClick();
        assertTrue(activity.isFinishing());
        assertEquals("EUR", CommonUtil2.getCurrency());
    }

    @Test
    public void aboutUsOpensThePageOfTheAppsVersion() throws Exception {
        UserManager.INSTANCE.setConfigDirect(null);
        UserManager.INSTANCE.runLogoutCallback(); // the configuration is fetched, as after a sign-out
        SignIn.waitFor(() -> UserManager.INSTANCE.getConfig() != null);
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.rl_setting_aboutus).performClick();
        String page = shadowOf(settings).getNextStartedActivity().getStringExtra("targetUri");
        assertTrue(page, page.contains("-5.1.0-1.html")); // the manifest's versionName, the configuration's showLicence
    }

    @Test
    public void contactUsOpensTheFormWhichIsSent() throws Exception {
        Activity detail = Robolectric.buildActivity(ContactUsDetailActivity.class).setup().get();
        detail.findViewById(R.id.tv_email_us).performClick();
        Intent form = shadowOf(detail).getNextStartedActivity();
        assertEquals(ContactUsActivity.class.getName(), form.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(ContactUsActivity.class, form).setup().get();
        ((TextView) activity.findViewById(R.id.associate_email_input)).setText("visitor@example.com");
        ((TextView) activity.findViewById(R.id.edit_name)).setText("Jo Visitor");
        ((TextView) activity.findViewById(R.id.tv_gender)).setText(com.britevik.components.R.string.MrX);
        ((TextView) activity.findViewById(R.id.edit_subject)).setText("Shipping");
        ((TextView) activity.findViewById(R.id.edit_comment)).setText("Do suppliers ship to Norway?");
        activity.findViewById(R.id.common_title_right_button3).performClick();
        View sent = activity.findViewById(R.id.ll_submitted_layout);
        SignIn.waitFor(() -> sent.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.message_layout).getVisibility());
    }

    @Test
    public void theContactFormCanBePostedWhenTheGenderIsPickedLast() {
        Activity activity = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
        ((TextView) activity.findViewById(R.id.associate_email_input)).setText("visitor@example.com");
        ((TextView) activity.findViewById(R.id.edit_name)).setText("Jo Visitor");
        ((TextView) activity.findViewById(R.id.edit_subject)).setText("Shipping");
        ((TextView) activity.findViewById(R.id.edit_comment)).setText("Do suppliers ship to Norway?");
        ((TextView) activity.findViewById(R.id.tv_gender)).setText(com.britevik.components.R.string.MrX);
        assertTrue(activity.findViewById(R.id.common_title_right_button3).isEnabled());
    }

}
