/*
 * Collects a feedback message from the user and posts it to the server. initView injects the
 * annotated views, wires the six reason checkboxes to one styling listener, and prefills the email
 * from the signed-in user or from a stored visitor email. A text watcher shared by both fields
 * re-runs updateSubmitButton on every edit, switching the post button between active and grayed.
 * Tapping post shows a blocking progress dialog, builds an HTML-style body with
 * buildFeedbackContent and sends it. Success closes the screen; failure leaves it open and shows
 * the server message.
 */
package com.britevik.buyers.activity.account.setting;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirator.frame.common.manager.FMFSharedPreferenceManager;
import com.prirator.britevik.business.annotation.InjectHelper;
import com.prirator.britevik.business.annotation.ViewId;
import com.prirator.britevik.business.http.BroadCastApi;
import com.prirator.britevik.httpclient.callback.DefaultCallback;
import com.prirator.britevik.httpclient.model.BaseResponse;
import com.britevik.buyers.activity.account.R;
import com.britevik.buyers.activity.account.UserBaseActivity;
import com.britevik.buyers.activity.util.ActivityUtil2;
import com.britevik.components.utils.CommonUtil2;
import com.britevik.components.manager.UserManager;
import com.britevik.widget.associatemail.MailBoxAssociateView;
import com.britevik.widget.dialog.CommonProgressDialog;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import tracking.ClickTracker;
import app.util2.ToastUtil;

@NBSInstrumented
public class FeedBackActivity extends UserBaseActivity {

    @ViewId(com.britevik.buyers.activity.R.id.common_title_back_button)
    protected ImageView backButton;

    @ViewId(com.britevik.buyers.activity.R.id.common_title_name)
    protected TextView titleName;

    protected @ViewId(R.id.common_title_right_button3)
    ImageView rightButton;

    protected @ViewId(com.britevik.buyers.activity.R.id.associate_email_input)
    MailBoxAssociateView emailInput;

    protected @ViewId(com.britevik.buyers.activity.R.id.tv_gender)
    TextView genderText;

    protected @ViewId(com.britevik.buyers.activity.R.id.send_button)
    TextView sendButton;

    protected @ViewId(com.britevik.buyers.activity.R.id.cb_feedback_reason_enhancement)
    CheckBox enhancementCheckBox;

    protected @ViewId(com.britevik.buyers.activity.R.id.cb_feedback_reason_bugs)
    CheckBox bugsCheckBox;

    protected @ViewId(com.britevik.buyers.activity.R.id.cb_feedback_reason_compatibility)
    CheckBox compatibilityCheckBox;

    protected @ViewId(com.britevik.buyers.activity.R.id.cb_feedback_reason_feature)
    CheckBox featureCheckBox;

    protected @ViewId(com.britevik.buyers.activity.R.id.cb_feedback_reason_design)
    CheckBox designCheckBox;

    protected @ViewId(com.britevik.buyers.activity.R.id.cb_feedback_reason_other)
    CheckBox otherCheckBox;

    protected @ViewId(com.britevik.buyers.activity.R.id.et_feedback_email)
    EditText emailEdit;

    protected @ViewId(com.britevik.buyers.activity.R.id.et_feedback_content)
    EditText contentEdit;

    /**
     * One listener serves all six reason checkboxes and only restyles the box that changed:
     * checked gets the selected background and white text, unchecked goes back to the default
     * background and dark text. It keeps no record of the chosen reasons, because
     * buildFeedbackContent reads isChecked directly.
     */
    private CompoundButton.OnCheckedChangeListener reasonCheckListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        @SensorsDataInstrumented
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            buttonView.setBackgroundResource(isChecked ? R.drawable.bg_feedback_type_selected : R.drawable.bg_feedback_type);
            buttonView.setTextColor(isChecked ? getResources().getColor(R.color.white) : getResources().getColor(R.color.color_333333));
        }
    };

    /**
     * Runs only when the content field loses focus. Content that is blank after trimming shows one
     * prompt; otherwise text flagged by ActivityUtil2.containsNonEnglish shows another. Both are
     * toasts only and do not stop posting.
     */
    private View.OnFocusChangeListener contentFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                if (contentEdit.getText().toString().trim().equals("")) {
                    ToastUtil.showCenteredResource(FeedBackActivity.this, R.string.Please_specify_your_feedback_in_detailX);
                } else
                if (ActivityUtil2.containsNonEnglish(contentEdit.getText().toString().trim())) {
                    ToastUtil.showCenteredResource(FeedBackActivity.this, R.string.Please_enter_your_feedback_details_in_EnglishX);
                }
            }
        }
    };


    /**
     * Must run after setContentView so that injection can find the views. The watcher is added to
     * emailEdit before the field is prefilled, so the setText calls below already trigger
     * updateSubmitButton.
     */
    protected void initView() {
        InjectHelper.injectActivity(this);
        backButton.setImageResource(com.britevik.buyers.activity.R.drawable.ic_title_back);
        backButton.setOnClickListener(this);
        titleName.setText(R.string.Feedback_X_Suggestions);

        rightButton.setVisibility(View.VISIBLE);
        rightButton.setImageResource(R.drawable.ic_post);
        // setOnClickListener also makes the view clickable, which is why onCreate calls
        // updateSubmitButton after initView to apply the real enabled state.
        rightButton.setOnClickListener(this);

        enhancementCheckBox.setOnCheckedChangeListener(reasonCheckListener);
        bugsCheckBox.setOnCheckedChangeListener(reasonCheckListener);
        compatibilityCheckBox.setOnCheckedChangeListener(reasonCheckListener);
        featureCheckBox.setOnCheckedChangeListener(reasonCheckListener);
        designCheckBox.setOnCheckedChangeListener(reasonCheckListener);
        otherCheckBox.setOnCheckedChangeListener(reasonCheckListener);
        contentEdit.setOnFocusChangeListener(contentFocusListener);
        contentEdit.addTextChangedListener(textWatcher);
        emailEdit.addTextChangedListener(textWatcher);

        // A null current user means a visitor, whose email comes from preferences under
        // visitorEmail. The empty default leaves the field blank when nothing is stored.
        UserManager userManager = UserManager.INSTANCE;
        if (userManager.getCurrentUser() != null) {
            emailEdit.setText(userManager.getEmail());
        } else {
            String email = FMFSharedPreferenceManager.getString("visitorEmail","");
            emailEdit.setText(email);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        ClickTracker.trackClick(v);
        // super.onClick runs for every click, before the id checks below.
        super.onClick(v);
        int id = v.getId();
        if (id == com.britevik.buyers.activity.R.id.common_title_back_button) {
            finish();
        } else if (id == R.id.common_title_right_button3) {
            // The non-cancelable dialog stops a second post while the request is in flight, and
            // both callbacks dismiss it.
            CommonProgressDialog.getInstance().showMessageNotCancelable(FeedBackActivity.this, getString(com.britevik.buyers.activity.R.string.loading));
            BroadCastApi.sendFeedback(buildFeedbackContent(),new DefaultCallback<BaseResponse>(){
                @Override
                public void onMicSuccess(BaseResponse baseResponse) {
                    CommonProgressDialog.getInstance().dismiss();
                    // The isFinishing check skips the toast if the activity is already closing;
                    // finish is called either way.
                    if (!isFinishing()) {
                        ToastUtil.showCenteredResource(FeedBackActivity.this, R.string.Your_feedback_has_been_receivedX_We_will_deal_with_it_as_soon_as_possibleX_Thank_you_very_muchX);
                    }
                    finish();
                }
                @Override
                public void onFailure(String code, String message) {
                    CommonProgressDialog.getInstance().dismiss();
                    if (!isFinishing()) {
                        ToastUtil.showCenteredText(FeedBackActivity.this, message);
                    }
                }

            });
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Builds the body in a fixed order: the checked reason labels separated by spaces, then a
     * <br/>, then the email and a <br/> if one was entered, then the content if it is not blank.
     * With no reason checked, the Other label is used. For example, with the bug and design boxes
     * checked (labels B and D), email e and content c, the result is "B D <br/>e<br/>c".
     */
    private String buildFeedbackContent() {
        StringBuffer stringBuffer = new StringBuffer();
        if (enhancementCheckBox.isChecked()) {
            stringBuffer.append(enhancementCheckBox.getText().toString());
            stringBuffer.append(" ");
        }
        if (bugsCheckBox.isChecked()) {
            stringBuffer.append(bugsCheckBox.getText().toString());
            stringBuffer.append(" ");
        }
        if (compatibilityCheckBox.isChecked()) {
            stringBuffer.append(compatibilityCheckBox.getText().toString());
            stringBuffer.append(" ");
        }
        if (featureCheckBox.isChecked()) {
            stringBuffer.append(featureCheckBox.getText().toString());
            stringBuffer.append(" ");
        }
        if (designCheckBox.isChecked()) {
            stringBuffer.append(designCheckBox.getText().toString());
            stringBuffer.append(" ");
        }
        // The last label gets no trailing space, so a selection ending in Other has none before
        // the <br/>.
        if (otherCheckBox.isChecked()) {
            stringBuffer.append(otherCheckBox.getText().toString());
        }

        if (stringBuffer.length() > 0) {
            stringBuffer.append("<br/>");
        } else {
            stringBuffer.append(otherCheckBox.getText().toString());
            stringBuffer.append("<br/>");
        }

        // The blank checks use the trimmed text, but the untrimmed text is what gets appended.
        if (!"".equals(emailEdit.getText().toString().trim())) {

            stringBuffer.append(emailEdit.getText().toString());
            stringBuffer.append("<br/>");

        }

        if (!"".equals(contentEdit.getText().toString().trim())) {
            stringBuffer.append(contentEdit.getText().toString());
        }


        return stringBuffer.toString();
    }


    /**
     * Post is enabled only when the trimmed content is non-empty and the trimmed email passes
     * CommonUtil2.isValidEmail. Otherwise the button is unclickable and shows the gray icon. It is
     * called on every text change and once at the end of onCreate.
     */
    protected void updateSubmitButton() {

        if (!"".equals(contentEdit.getText().toString().trim()) && CommonUtil2.isValidEmail(emailEdit.getText().toString().trim())) {
            rightButton.setClickable(true);
            rightButton.setImageResource(R.drawable.ic_post);
        } else {
            rightButton.setClickable(false);
            rightButton.setImageResource(R.drawable.ic_post_gray);
        }
    }

    /**
     * Shared by both text fields; only afterTextChanged does any work, re-checking the post button
     * after each edit.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            updateSubmitButton();
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The NBSAppInstrumentation begin and end calls wrap each lifecycle step so the monitoring
        // agent can time it, and the overrides below repeat this pattern.
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        setContentView(com.britevik.buyers.activity.R.layout.activity_feedback);
        initView();

        // Runs after initView so the clickable state left by setOnClickListener is replaced by the
        // real enabled state, including when nothing was prefilled and the watcher never fired.
        updateSubmitButton();
        NBSAppInstrumentation.activityCreateEndIns();
    }



    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }


    @Override
    public void onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }


    @Override
    public void onStop() {
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key and touch overrides only report the event to the monitoring agent and then hand
        // it to the default handling.
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }
}
