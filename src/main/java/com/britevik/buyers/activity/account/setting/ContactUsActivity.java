/*
 * Shows a contact form (subject, comment, email, full name, gender) and sends it to the server.
 * Each text field is checked when it loses focus, which only shows a toast. A shared text watcher
 * enables the post button once every field, including the gender label, has text and the email
 * passes the format check. Pressing post runs validateForm, which stops at the first failing rule,
 * and then submitForm, which shows a blocking progress dialog. The submit callback dismisses the
 * dialog and, on success, swaps the form for the submitted layout. A logged-in user's email, name
 * and gender are filled in at start, and a copy button puts a string resource on the clipboard.
 */
package com.britevik.buyers.activity.account.setting;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirator.frame.common.util.KeyboardUtil;
import com.prirator.britevik.business.annotation.InjectHelper;
import com.prirator.britevik.business.annotation.ViewId;
import com.prirator.britevik.httpclient.callback.DefaultCallback;
import com.prirator.britevik.httpclient.model.BaseResponse;
import com.britevik.buyers.activity.R;
import com.britevik.buyers.activity.account.UserBaseActivity;
import com.britevik.buyers.activity.http.AdvertApi;
import com.britevik.components.manager.PopupManager;
import com.britevik.components.manager.UserManager;
import com.britevik.components.module.UserGenderType;
import com.britevik.components.utils.CommonUtil2;
import com.britevik.widget.associatemail.MailBoxAssociateView;
import com.britevik.widget.dialog.CommonProgressDialog;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.britevik.widget.associatemail.MailAddressTokenizer;
import app.util2.ToastUtil;
import tracking.ClickTracker;

@NBSInstrumented
public class ContactUsActivity extends UserBaseActivity {

    @ViewId(R.id.common_title_back_button)
    protected ImageView backButton;

    @ViewId(R.id.common_title_name)
    protected TextView titleName;

    /**
     * The post button. It starts disabled and gray, and only textWatcher turns it on or off again;
     * onMicSuccess hides it once the form is sent.
     */
    @ViewId(com.britevik.buyers.activity.account.R.id.common_title_right_button3)
    protected ImageView rightButton;

    @ViewId(R.id.associate_email_input)
    protected MailBoxAssociateView emailInput;

    @ViewId(R.id.tv_gender)
    protected TextView genderView;

    @ViewId(R.id.send_button)
    protected TextView sendButton;

    @ViewId(R.id.edit_subject)
    protected EditText subjectInput;

    @ViewId(R.id.edit_comment)
    protected EditText commentInput;

    @ViewId(R.id.edit_name)
    protected EditText nameInput;

    @ViewId(R.id.message_layout)
    protected LinearLayout messageLayout;

    @ViewId(R.id.ll_submitted_layout)
    protected LinearLayout submittedLayout;

    @ViewId(R.id.copy)
    private View copyButton;

    /**
     * Checks a field only when it loses focus and only shows a toast. Nothing is blocked, so a
     * user can move on with a bad value and only validateForm stops the submit. Each field shows
     * at most one message, the first failing check in its branch.
     */
    private View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            switch (v.getId()) {
                case R.id.edit_subject:
                    if (!hasFocus) {
                        if (subjectInput.getText().toString().trim().equals("")) {
                            ToastUtil.showCenteredResource(ContactUsActivity.this, com.britevik.buyers.activity.account.R.string.Please_enter_a_subject_telling_why_you_contact_usX);
                        } else if (!CommonUtil2.INSTANCE.isAsciiOnly(subjectInput.getText().toString().trim())) {
                            ToastUtil.showCenteredResource(ContactUsActivity.this, com.britevik.buyers.activity.account.R.string.Please_enter_your_subject_in_EnglishX);
                        }
                    }
                    break;
                case R.id.edit_comment:
                    if (!hasFocus) {
                        if (commentInput.getText().toString().trim().equals("")) {
                            ToastUtil.showCenteredResource(ContactUsActivity.this, com.britevik.buyers.activity.account.R.string.Please_specify_your_comments_in_detailX);
                        } else if (!CommonUtil2.INSTANCE.isAsciiOnly(commentInput.getText().toString().trim())) {
                            ToastUtil.showCenteredResource(ContactUsActivity.this, com.britevik.buyers.activity.account.R.string.Please_enter_your_comments_in_EnglishX);
                        }
                    }
                    break;
                case R.id.edit_name:
                    if (!hasFocus) {
                        if (nameInput.getText().toString().trim().equals("")) {
                            ToastUtil.showCenteredResource(ContactUsActivity.this, R.string.Please_enter_your_full_nameX);
                        } else if (!CommonUtil2.INSTANCE.isAsciiOnly(nameInput.getText().toString().trim())) {
                            ToastUtil.showCenteredResource(ContactUsActivity.this, com.britevik.buyers.activity.account.R.string.Please_enter_your_full_name_in_EnglishX);
                        } else if (nameInput.getText().toString().trim().length() > 50) {
                            ToastUtil.showCenteredResource(ContactUsActivity.this, com.britevik.buyers.activity.account.R.string.Please_enter_your_full_name_no_more_than_50_charactersX);
                        }
                    }
                    break;
                case R.id.associate_email_input:
                    if (!hasFocus) {
                        if (emailInput.getText().toString().trim().equals("")) {
                            ToastUtil.showCenteredResource(ContactUsActivity.this, R.string.Please_enter_your_valid_email_addressX_XeXgXX_nameXyourcompanyXcomX);
                        } else if (!CommonUtil2.isValidEmail(emailInput.getText().toString().trim())) {
                            ToastUtil.showCenteredResource(ContactUsActivity.this, R.string.Please_enter_your_valid_email_addressX_XeXgXX_nameXyourcompanyXcomX);
                        } else if (emailInput.getText().toString().trim().length() < 5 || emailInput.getText().toString().trim().length() > 160) {
                            ToastUtil.showCenteredResource(ContactUsActivity.this, R.string.Please_enter_your_valid_email_addressX_XeXgXX_nameXyourcompanyXcomX);
                        }
                    }
                    break;
            }
        }
    };


    /**
     * Checks run in a fixed order (subject, comment, email, name) and the first failure toasts and
     * returns false. For example, an empty subject plus a bad email shows only the subject
     * message. All values are trimmed, so "   " counts as empty here.
     */
    private boolean validateForm() {
        if (subjectInput.getText().toString().trim().equals("")) {
            ToastUtil.showCenteredResource(this, com.britevik.buyers.activity.account.R.string.Please_enter_a_subject_telling_why_you_contact_usX);
            return false;
        }

        if (!CommonUtil2.INSTANCE.isAsciiOnly(subjectInput.getText().toString().trim())) {
            ToastUtil.showCenteredResource(this, com.britevik.buyers.activity.account.R.string.Please_enter_your_subject_in_EnglishX);
            return false;
        }

        if (commentInput.getText().toString().trim().equals("")) {
            ToastUtil.showCenteredResource(this, com.britevik.buyers.activity.account.R.string.Please_specify_your_comments_in_detailX);
            return false;
        }

        if (!CommonUtil2.INSTANCE.isAsciiOnly(commentInput.getText().toString().trim())) {
            ToastUtil.showCenteredResource(this, com.britevik.buyers.activity.account.R.string.Please_enter_your_comments_in_EnglishX);
            return false;
        }

        if (emailInput.getText().toString().trim().equals("")) {
            ToastUtil.showCenteredResource(this, R.string.Please_enter_your_valid_email_addressX_XeXgXX_nameXyourcompanyXcomX);
            return false;
        }

        if (!CommonUtil2.isValidEmail(emailInput.getText().toString().trim())) {
            ToastUtil.showCenteredResource(this, R.string.Please_enter_your_valid_email_addressX_XeXgXX_nameXyourcompanyXcomX);
            return false;
        }

        // The email length must be 5 to 160 after trimming, the same bounds the focus listener
        // uses.
        if (emailInput.getText().toString().trim().length() < 5
                || emailInput.getText().toString().trim().length() > 160) {
            ToastUtil.showCenteredResource(this, R.string.Please_enter_your_valid_email_addressX_XeXgXX_nameXyourcompanyXcomX);
            return false;
        }

        if (nameInput.getText().toString().trim().equals("")) {
            ToastUtil.showCenteredResource(this, R.string.Please_enter_your_full_nameX);
            return false;
        }

        if (!CommonUtil2.INSTANCE.isAsciiOnly(nameInput.getText().toString().trim())) {
            ToastUtil.showCenteredResource(this, com.britevik.buyers.activity.account.R.string.Please_enter_your_full_name_in_EnglishX);
            return false;
        }

        // The 50-character limit applies to the trimmed name; 51 characters fail here, 50 pass.
        if (nameInput.getText().toString().trim().length() > 50) {
            ToastUtil.showCenteredResource(this, com.britevik.buyers.activity.account.R.string.Please_enter_your_full_name_no_more_than_50_charactersX);
            return false;
        }
        return true;
    }


    /**
     * Reads every value trimmed. It turns the gender's on-screen label back into its stored value
     * before sending.
     */
    private void submitForm() {
        String subject = subjectInput.getText().toString().trim();
        String comment = commentInput.getText().toString().trim();
        String email = emailInput.getText().toString().trim();
        // Converts the label shown in genderView, whether set from the user profile or by the
        // popup, into the value the request carries.
        String gender = UserGenderType.Companion.getValueByShowName(ContactUsActivity.this, genderView.getText().toString().trim());
        String fullName = nameInput.getText().toString().trim();
        // The dialog cannot be cancelled; only the two submitCallback branches dismiss it, so a
        // request that never calls back leaves it open.
        CommonProgressDialog.getInstance().showMessageNotCancelable(ContactUsActivity.this, getString(R.string.loading));
        KeyboardUtil.hideKeyboard(ContactUsActivity.this);

        // The argument order is fixed by submitContactUs: comment, email, full name, gender,
        // subject.
        AdvertApi.submitContactUs(submitCallback, comment, email, fullName, gender, subject);
    }

    /**
     * Both branches dismiss the progress dialog before anything else, so it closes even when the
     * Activity is finishing.
     */
    private DefaultCallback<BaseResponse> submitCallback = new DefaultCallback<BaseResponse>() {
        @Override
        public void onFailure(String s, String s1) {
            CommonProgressDialog.getInstance().dismiss();
            // The server message s1 is shown only while the Activity is alive; a closing screen
            // gets no toast.
            if (!isFinishing()) {
                ToastUtil.showCenteredText(ContactUsActivity.this, s1);
            }
        }

        @Override
        public void onMicSuccess(BaseResponse baseResponse) {
            CommonProgressDialog.getInstance().dismiss();
            // Skips the layout swap when the screen is closing, so views of a finishing Activity
            // are not changed.
            if (isFinishing()) {
                return;
            }
            //提交成功
            messageLayout.setVisibility(View.GONE);
            submittedLayout.setVisibility(View.VISIBLE);
            // Hiding the post button after success leaves no way to send the same form twice from
            // this screen.
            rightButton.setVisibility(View.GONE);

        }
    };

    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Tests the raw, untrimmed text, so whitespace-only fields enable the button. Neither
            // the ASCII check nor the length limits are applied here. For example, a subject of "
            // " lights the button, but validateForm then rejects it with the subject message.
            if (!"".equals(emailInput.getText().toString()) && !"".equals(nameInput.getText().toString()) && !"".equals(subjectInput.getText().toString()) &&
                    !"".equals(commentInput.getText().toString()) && !"".equals(genderView.getText().toString())
                    && CommonUtil2.isValidEmail(emailInput.getText().toString())) {
                rightButton.setEnabled(true);
                rightButton.setImageResource(com.britevik.buyers.activity.account.R.drawable.ic_post);
            } else {
                rightButton.setEnabled(false);
                rightButton.setImageResource(com.britevik.buyers.activity.account.R.drawable.ic_post_gray);
            }
            //将光标移动到末尾
            CommonUtil2.INSTANCE.setCursorToEnd(emailInput);
        }
    };


    /**
     * Dispatch incoming touch events.
     */
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch reaches the gesture instrumentation first; the return value is unchanged
        // from the default dispatch.
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    protected void initView() {
        // Must run first: all @ViewId fields used below are null until injection, and it needs the
        // layout already set by onCreate.
        InjectHelper.injectActivity(this);

        backButton.setImageResource(R.drawable.ic_title_back);
        titleName.setText(com.britevik.buyers.activity.account.R.string.Email_Us);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setOnClickListener(this);
        rightButton.setImageResource(com.britevik.buyers.activity.account.R.drawable.ic_post_gray);
        // Starts disabled so a blank form cannot be posted until textWatcher sees every field
        // filled.
        rightButton.setEnabled(false);

        // Suggested mailbox endings for the email field's autocomplete; the tokenizer decides
        // which part of the typed text the suggestions apply to.
        String[] com = getResources().getStringArray(R.array.recommend_mailbox);
        ArrayAdapter<String> associateAdapter = new ArrayAdapter<>(this,
                R.layout.associate_mail_list_item, R.id.tv_recommend_mail, com);
        emailInput.setAdapter(associateAdapter);
        MailAddressTokenizer mailAddressTokenizer = new MailAddressTokenizer();
        emailInput.setTokenizer(mailAddressTokenizer);

        backButton.setOnClickListener(this);
        genderView.setOnClickListener(this);
        // genderView shares the text watcher, so picking a gender re-evaluates the post
        // button, as edits to the four inputs do.
        genderView.addTextChangedListener(textWatcher);
        subjectInput.setOnFocusChangeListener(focusChangeListener);
        subjectInput.addTextChangedListener(textWatcher);
        commentInput.setOnFocusChangeListener(focusChangeListener);
        commentInput.addTextChangedListener(textWatcher);
        // Each of the four inputs gets both the focus check and the shared watcher; genderView
        // only gets the watcher because it is not typed into.
        emailInput.setOnFocusChangeListener(focusChangeListener);
        emailInput.addTextChangedListener(textWatcher);
        nameInput.setOnFocusChangeListener(focusChangeListener);
        nameInput.addTextChangedListener(textWatcher);


        // The watchers are already attached, so these setText calls re-run the button check right
        // away. A logged-in user then only needs to fill the subject and comment to enable
        // posting.
        UserManager user = UserManager.INSTANCE;
        if (user.getCurrentUser() != null) {
            emailInput.setText(user.getEmail());
            nameInput.setText(user.getFullName());
            genderView.setText(user.getGenderTitle(this));
        }

        copyButton.setOnClickListener(this);

    }

    @Override
    protected AdapterView.OnItemClickListener getItemClickListener() {
        // Dismisses the popup, then shows the chosen item's text in genderView and stores its
        // position as a string tag. The setText call re-runs the button check through textWatcher.
        return new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position);
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                PopupManager.getInstance().dismiss();
                genderView.setText(parent.getAdapter().getItem(position).toString());
                genderView.setTag(Integer.toString(position));
                NBSActionInstrumentation.onItemClickExit();
            }
        };
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        ClickTracker.track(v);
        super.onClick(v);
        switch (v.getId()) {
            case R.id.common_title_back_button:
                onBackPressed();
                break;
            case com.britevik.buyers.activity.account.R.id.common_title_right_button3:
                // validateForm must pass before submitForm, since submitForm sends whatever is in
                // the fields without any checks of its own.
                if (validateForm()) {
                    submitForm();
                }
                break;
            case R.id.tv_gender:
                // showPopup belongs to the base class; choosing an item is handled by
                // getItemClickListener.
                showPopup();
                break;
            case R.id.copy:
                ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // Copies the text of a string resource as plain text with the fixed label "Label",
                // then confirms with a toast.
                cmb.setPrimaryClip(ClipData.newPlainText("Label", getString(com.britevik.buyers.activity.account.R.string.X86X19952410454)));
                ToastUtil.showText(ContactUsActivity.this, getString(com.britevik.buyers.activity.account.R.string.Copy_successfullyX));
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        // The layout is set before initView, because view injection looks the @ViewId ids up in
        // this content view.
        setContentView(R.layout.activity_contactus);

        initView();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Each lifecycle override below only wraps the superclass call in instrumentation begin and
     * end hooks and changes no behaviour.
     */
    public void onRestart() {

        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    protected void onResume() {

        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    public void onStart() {

        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    public void onStop() {
        // onStop has a single hook, called before the superclass call rather than around it.
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key code is recorded, then the default handling decides the result.
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

}
