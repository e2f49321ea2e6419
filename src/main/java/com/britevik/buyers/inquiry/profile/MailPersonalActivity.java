/*
 * Shows the contact profile behind a mail. onCreate sets the layout, and initView binds the views,
 * reads the action, companyId and mailId extras, sets the title, sizes the header and wires click
 * listeners. It then calls loadUserInfo, which hides the content behind a progress bar and passes
 * the three extras to ComponentsUtils.submitMailVerification with two callbacks. The callback that
 * receives a User runs bindUserInfo, which fills the rows. The one that receives a code and
 * message runs showErrorAndFinish, which shows a toast and closes the screen. Clicks on the email,
 * phone and website rows hand the displayed text to IntentHelper.
 */
package com.britevik.buyers.inquiry.profile;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.prirator.frame.common.util.ScreenUtils;
import com.britevik.buyers.inquiry.R;
import com.britevik.components.manager.IntentHelper;
import com.britevik.components.manager.UserManager;
import com.britevik.components.module.user.User;
import com.britevik.components.utils.ComponentsUtils;
import com.britevik.components.view.BuyerProgressBar;
import com.britevik.widget.common.activity.BaseCompatActivity;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import kotlin.Unit;

import tracking.ClickTracker;
import app.util2.ToastUtil;

/**
 * View fields are assigned only in initView and are read by bindUserInfo and onClick, so initView
 * must run before either of them.
 */
@NBSInstrumented
public class MailPersonalActivity extends BaseCompatActivity implements View.OnClickListener {
    protected ImageView backButton;
    protected TextView titleName;
    protected BuyerProgressBar progressBar;
    protected ScrollView scrollView;

    protected RelativeLayout personalTitleLayout;
    protected TextView nameText;
    protected TextView companyText;
    protected ImageView typeIcon;

    protected RelativeLayout emailLayout;
    protected TextView emailText;
    protected ImageView emailIcon;

    protected RelativeLayout telLayout;
    protected TextView telText;
    protected ImageView telIcon;

    protected RelativeLayout faxLayout;
    protected TextView faxText;

    protected RelativeLayout countryLayout;
    protected TextView countryText;

    protected RelativeLayout websiteLayout;
    protected TextView websiteText;
    protected ImageView websiteIcon;

    private User user;
    /**
     * These are read once from the intent extras. action also decides the title and whether the
     * email row shows, and all three are passed to submitMailVerification.
     */
    private String action, companyId, mailId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mail_personal);
        // initView must follow setContentView, otherwise every findViewById would return null.
        initView();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    protected void initView() {
        backButton = findViewById(R.id.common_title_back_button);
        titleName = findViewById(R.id.common_title_name);
        progressBar = findViewById(R.id.progressbar_layout);
        scrollView = findViewById(R.id.mail_personal_scroll);

        personalTitleLayout = findViewById(R.id.rl_personal_title);
        nameText = findViewById(R.id.tv_personal_name);
        companyText = findViewById(R.id.tv_personal_company);
        typeIcon = findViewById(R.id.iv_personal_type);

        emailLayout = findViewById(R.id.rl_personal_email);
        emailText = findViewById(R.id.tv_personal_email_value);
        emailIcon = findViewById(R.id.iv_personal_email);

        telLayout = findViewById(R.id.rl_personal_tel);
        telText = findViewById(R.id.tv_personal_tel_value);
        telIcon = findViewById(R.id.iv_personal_tel);

        faxLayout = findViewById(R.id.rl_personal_fax);
        faxText = findViewById(R.id.tv_personal_fax_value);

        countryLayout = findViewById(R.id.rl_personal_country);
        countryText = findViewById(R.id.tv_personal_country_value);

        websiteLayout = findViewById(R.id.rl_personal_website);
        websiteText = findViewById(R.id.tv_personal_website_value);
        websiteIcon = findViewById(R.id.iv_personal_website);

        // getStringExtra returns null for a missing extra. A null action gets the Recipient title
        // and later hides the email row.
        action = getIntent().getStringExtra("action");
        companyId = getIntent().getStringExtra("companyId");
        mailId = getIntent().getStringExtra("mailId");

        backButton.setImageResource(R.drawable.ic_title_back);
        backButton.setOnClickListener(this);
        // action "0" shows the sender, anything else the recipient
        if ("0".equals(action)) {
            titleName.setText(R.string.Sender);
        } else {
            titleName.setText(R.string.Recipient);
        }

        // scale the title height to the screen width, keeping the background's aspect ratio
        Drawable titleDrawable = getResources().getDrawable(R.drawable.bg_member_title);
        // The float cast keeps the ratio fractional; integer division would give 0 here. For
        // example, a 750x300 drawable on a 1080-pixel-wide screen gives a density of about 0.694
        // and a height of about 432, which keeps the 750:300 shape at full width.
        float density = titleDrawable.getMinimumWidth() / (float) ScreenUtils.getScreenWidth();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, (int) (titleDrawable.getMinimumHeight() / density));
        // Replaces the layout's params with a MATCH_PARENT width and the computed height.
        personalTitleLayout.setLayoutParams(params);

        // The text and the icon of each row trigger the same action. The fax and country rows get
        // no listener.
        emailText.setOnClickListener(this);
        emailIcon.setOnClickListener(this);
        telText.setOnClickListener(this);
        telIcon.setOnClickListener(this);
        websiteText.setOnClickListener(this);
        websiteIcon.setOnClickListener(this);

        // Runs last, once every view field that it and its callbacks touch has been assigned.
        loadUserInfo();
    }

    private void loadUserInfo() {
        // The content stays hidden until bindUserInfo runs. On error the activity finishes without
        // ever showing it.
        progressBar.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.GONE);
        ComponentsUtils.submitMailVerification(
                user -> bindUserInfo(user),
                (code, msg) -> showErrorAndFinish(code, msg),
                companyId, mailId, action
        );
    }

    /**
     * Returns null as the Unit value that the callback's Kotlin function type requires; the value
     * carries no meaning.
     */
    private Unit bindUserInfo(User result) {
        // A result that arrives after the activity has started finishing is dropped, so the views
        // of a closing screen are not touched.
        if (isFinishing()) {
            return null;
        }

        progressBar.setVisibility(View.GONE);
        scrollView.setVisibility(View.VISIBLE);
        // With null content the progress bar still hides and the scroll view shows, but none of
        // its rows are filled. This block expects content.userInfo and companyInfo to both be set.
        if (result.content != null) {
            // The gender title comes from UserManager, not from result, and is joined to the full
            // name by one space.
            nameText.setText(UserManager.INSTANCE.getGenderTitle(this) + " " + result.content.userInfo.getFullName());
            companyText.setText(result.content.companyInfo.getCompanyName());
            // A missing or non-numeric memberType is treated as an unknown value. A value of 64
            // shows the global icon, 128 shows the pro icon, and any other value hides the icon.
            int memberType;
            try {
                memberType = Integer.parseInt(result.content.companyInfo.getMemberType());
            } catch (NumberFormatException e) {
                memberType = 0;
            }
            if (64 == memberType) {
                typeIcon.setImageResource(R.drawable.ic_member_global);
            } else if (128 == memberType) {
                typeIcon.setImageResource(R.drawable.ic_member_pro);
            } else {
                typeIcon.setVisibility(View.GONE);
            }

            // The email row is filled only for action "0", the sender view. For any other action
            // it is hidden, whatever email the user has.
            if ("0".equals(action)) {
                bindOptionalRow(result.content.userInfo.getEmail(), emailLayout, emailText);
            } else {
                emailLayout.setVisibility(View.GONE);
            }
            // Each of these rows hides itself when its value is null or empty.
            bindOptionalRow(result.content.companyInfo.getTelephone(), telLayout, telText);
            bindOptionalRow(result.content.companyInfo.getFax(), faxLayout, faxText);
            bindOptionalRow(result.content.companyInfo.getCountry(), countryLayout, countryText);
            bindOptionalRow(result.content.companyInfo.getHomepage(), websiteLayout, websiteText);
        }
        return null;
    }

    /**
     * Only desc is shown and code is not used. The toast is skipped if the activity is already
     * finishing, but finish runs either way, so a failed lookup always closes this screen.
     */
    private Unit showErrorAndFinish(String code, String desc) {
        if (!isFinishing()) {
            ToastUtil.showCenteredText(this, desc);
        }
        finish();
        return null;
    }

    /**
     * Sets VISIBLE as well as GONE, so the row's final state depends only on value and not on the
     * layout's starting visibility.
     */
    private void bindOptionalRow(String value, RelativeLayout container, TextView textView) {
        if (value == null || "".equals(value)) {
            container.setVisibility(View.GONE);
        } else {
            container.setVisibility(View.VISIBLE);
            textView.setText(value);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The three trackers record the click before any intent starts. onClickEventExit at the
        // end closes the bracket that onClickEventEnter opens here.
        NBSActionInstrumentation.onClickEventEnter(v);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        ClickTracker.trackClick(v);
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.common_title_back_button) {
            onBackPressed();
        } else if (id == R.id.tv_personal_email_value || id == R.id.iv_personal_email) {
            // Each action passes the displayed text, which bindOptionalRow set from the lookup
            // result.
            IntentHelper.INSTANCE.sendEmail(this, emailText.getText().toString());
        } else if (id == R.id.tv_personal_tel_value || id == R.id.iv_personal_tel) {
            IntentHelper.INSTANCE.dialPhone(this, telText.getText().toString());
        } else if (id == R.id.tv_personal_website_value || id == R.id.iv_personal_website) {
            IntentHelper.INSTANCE.openWebPage(this, websiteText.getText().toString());
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * The title back button reaches this method through onClick, and the system back key calls it
     * as well.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onStart() {
        // Each lifecycle override wraps its super call in the matching NBSAppInstrumentation begin
        // and end calls.
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStop() {
        // onStop reports once, before super, with no separate end call.
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key and touch events are reported to the instrumentation before normal dispatch, and
        // super's result is returned unchanged.
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        NBSGestureInstrument.dispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }
}
