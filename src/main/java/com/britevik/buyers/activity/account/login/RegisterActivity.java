/*
 * Collects the details for a new account (country, gender, full name, company, email and password)
 * and hands submission to a RegisterPresenter, which reads the form through getRegisterInfo and
 * answers through the View2 callbacks. onCreate loads the hint strings and creates the presenter
 * before initView, because initView may prefill fields and each text watcher calls the presenter
 * at once. Fields are validated live after every edit and again when they lose focus. The
 * presenter's error callbacks write into the TextInputLayouts, and showFormInvalid later reads
 * those errors back for analytics. The send button only calls presenter.register() once the terms
 * checkbox is ticked; success, failure and a duplicate email each close the progress dialog the
 * presenter's showLoading call opened.
 */
package com.britevik.buyers.activity.account.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MultiAutoCompleteTextView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.analytics.AnalyticsTracker;
import tracking.ClickTracker;
import app.util2.ToastUtil;
import com.prirator.frame.common.manager.FMFSharedPreferenceManager;
import com.google.android.material.textfield.TextInputLayout;
import com.britevik.buyers.activity.account.GenderSpinnerAdapter;
import com.britevik.buyers.activity.account.R;
import com.britevik.buyers.activity.account.module.RegisterInfo;
import com.britevik.components.analytics.fas.FASDataManager;
import com.britevik.components.constant.UrlConstants;
import com.britevik.components.manager.ImageLoaderHelper;
import com.britevik.components.manager.IntentHelper;
import com.britevik.components.module.UserGenderType;
import com.britevik.components.module.user.TempUserInfo;
import com.britevik.buyers.activity.util.ActivityUtil2;
import com.britevik.components.view.SpannableText;
import com.britevik.components.view.feature.MICAppCountrySelectActivity;
import com.britevik.future.country.model.GalraVoBean;
import com.britevik.widget.common.activity.BaseCompatActivity;
import com.britevik.widget.dialog.BaseCommonDialog;
import com.britevik.widget.dialog.CommonProgressDialog;
import com.britevik.widget.dialog.TwoButtonDialog;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import router.Router;
import com.britevik.widget.associatemail.MailAddressTokenizer;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class RegisterActivity extends BaseCompatActivity implements View.OnClickListener, RegisterContract.View2 {

    private static final int REQUEST_CODE = 1;

    /**
     * Created in onCreate before initView runs, since the watchers installed there call it as soon
     * as any field's text is set.
     */
    private RegisterContract.Presenter presenter;

    private ImageView backButton;

    private TextView titleView;
    private TextView sendButton;
    private LinearLayout countryLayout;
    private ImageView countryFlagView;
    private TextView countryNameView;
    private LinearLayout genderLayout;
    private Spinner genderSpinner;
    /**
     * Localized gender names; a spinner position indexes this array, and that position is what
     * getRegisterInfo sends as the gender.
     */
    protected String[] genderNames;

    private TextInputLayout fullNameLayout;
    private TextInputLayout companyNameLayout;
    private TextInputLayout emailLayout;
    private TextInputLayout passwordLayout;
    private EditText fullNameEdit;
    private EditText companyNameEdit;
    private EditText passwordEdit;
    private MultiAutoCompleteTextView emailEdit;
    private CheckBox helpCheckBox;

    /**
     * Suggested mail domains offered as drop-down completions in the email field.
     */
    protected String[] recommendMailboxes;
    /**
     * Set either by onCountryLoaded (the default country) or by onActivityResult (the user's
     * pick), and copied into RegisterInfo unchanged; both stay null until one of those runs.
     */
    private String countryCode, countryCodeValue;
    private String fullNameHint;
    private String englishOnlyHint;
    private String companyNameHint;
    /**
     * Raw "registerActivity" intent extra, passed through to RegisterInfo.registerActivity.
     */
    private String registerSource;
    /**
     * Warning shown when Send is pressed with the terms unticked; ticking the box hides it, but
     * unticking does not bring it back.
     */
    private TextView termsUnreadText;

    /**
     * Only whitespace counts as empty, so a field holding spaces alone does not trigger the
     * prompt.
     */
    private void confirmExit() {
        if (emailEdit.getText().toString().trim().length() > 0
                || passwordEdit.getText().toString().trim().length() > 0
                || fullNameEdit.getText().toString().trim().length() > 0
                || companyNameEdit.getText().toString().trim().length() > 0) {
            // Builds a No/Yes dialog whose Yes closes the activity; No leaves the form as it is.
            new TwoButtonDialog(this).setCancelText(getString(R.string.No)).setConfirmText(getString(R.string.Yes)).setConfirmListener(new BaseCommonDialog.ButtonClickListener() {
                @Override
                public void onClick() {
                    finish();
                }
            }).setMessage(getString(R.string.Are_you_sure_you_want_to_leave_this_pageX));
        } else {
            finish();
        }
    }

    /**
     * Shared by all four inputs, so each text field is checked once when it loses focus (b is
     * false). Gaining focus does nothing.
     */
    private View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean b) {
            int id = view.getId();
            if (id == R.id.register_email_input) {
                if (!b) {
                    // Focus loss uses the format check, while typing calls validateEmail instead.
                    presenter.validateEmailFormat(emailEdit.getText().toString().trim());
                }
            } else if (id == R.id.register_password_edittext) {
                if (!b) {
                    presenter.validatePassword(passwordEdit.getText().toString().trim());
                }
            } else if (id == R.id.register_full_name_edittext) {
                if (!b) {
                    presenter.validateFullName(fullNameLayout, fullNameEdit.getText().toString().trim(), fullNameHint, englishOnlyHint);
                }
            } else if (id == R.id.register_company_name_edittext && !b) {
                // Company name goes through the generic validateField with its own hint; the
                // English-only hint is shared with the full-name check.
                presenter.validateField(companyNameLayout, companyNameEdit.getText().toString().trim(), companyNameHint, englishOnlyHint);
            }
        }
    };

    @Override
    public void showPasswordError(int index, int desc) {
        // Index 0 means show the message whose string resource is desc. Any other index clears the
        // error by disabling error display on the layout.
        if (index == 0) {
            passwordLayout.setError(getString(desc));
        } else {
            passwordLayout.setErrorEnabled(false);
        }
    }

    @Override
    public void showLoading() {
        CommonProgressDialog.getInstance().showMessageNotCancelable(this, getString(R.string.loading));
    }

    @Override
    public void showEmailError(int index, int desc) {
        if (index == 0) {
            emailLayout.setError(getString(desc));
        } else {
            emailLayout.setErrorEnabled(false);
        }
    }

    /**
     * Runs the four validators again in form order (full name, company, email, password) and joins
     * the error text of each failing one with commas. For example, if the name and password fail,
     * it reports "nameError,passwordError". It relies on a failing validator having already set
     * that layout's error. The combined text is sent to analytics as a failed registration.
     */
    @Override
    public void showFormInvalid() {
        String text = "";

        if (!presenter.validateFullName(fullNameLayout, fullNameEdit.getText().toString().trim(), fullNameHint, englishOnlyHint)) {
            text += fullNameLayout.getError().toString();
        }

        if (!presenter.validateField(companyNameLayout, companyNameEdit.getText().toString().trim(), companyNameHint, englishOnlyHint)) {
            if (!TextUtils.isEmpty(text)) {
                text += ",";
            }
            text += companyNameLayout.getError().toString();
        }


        if (!presenter.validateEmailFormat(emailEdit.getText().toString().trim())) {
            if (!TextUtils.isEmpty(text)) {
                text += ",";
            }
            // Concatenating the CharSequence error directly turns it into text, so no toString
            // call is needed here.
            text += emailLayout.getError();
        }

        if (!presenter.validatePassword(passwordEdit.getText().toString().trim())) {
            if (!TextUtils.isEmpty(text)) {
                text += ",";
            }
            text += passwordLayout.getError();
        }

        FASDataManager.INSTANCE.trackRegisterComplete(countryNameView.getText().toString(),
                emailEdit.getText().toString(),
                false,
                text);
    }


    @Override
    public void onRegisterFailed(String error) {
        CommonProgressDialog.getInstance().dismiss();
        // The toast is skipped when the activity is already closing; the progress dialog is
        // dismissed either way.
        if (!RegisterActivity.this.isFinishing())
            ToastUtil.showCenteredText(RegisterActivity.this, getString(R.string.SorryX_Your_Registration_failedX_Xs,error));
    }

    @Override
    public void showFullNameError(int index, int desc) {
        if (index == 0) {
            fullNameLayout.setError(getString(desc));
        } else {
            fullNameLayout.setErrorEnabled(false);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Lets the gesture instrumentation see each touch before normal dispatch, without changing
        // the return value.
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onCountryLoaded(GalraVoBean galraVoBean) {
        // A null country leaves the name, codes and flag as they are, so a country the user picked
        // earlier is not overwritten.
        if (galraVoBean == null) {
            return;
        }
        countryNameView.setText(galraVoBean.getName());
        countryCode = galraVoBean.getCode();
        countryCodeValue = galraVoBean.getValue();
        countryFlagView.setVisibility(View.VISIBLE);
        // The flag starts hidden and is only made visible once a country with a flag URL arrives.
        ImageLoaderHelper.loadBitmap(galraVoBean.getFlagUrl(), countryFlagView);
    }

    @Override
    public void onRegisterSuccess() {
        CommonProgressDialog.getInstance().dismiss();
        ToastUtil.showCenteredResource(this, R.string.CongratulationsX_Your_Registration_is_SuccessfullyX);
        // RESULT_OK tells the caller the account was created before the activity closes.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Looks up the views, wires every listener, prefills from the intent or saved preferences, and
     * builds the clickable terms text. Watchers are attached before any setText call, so prefilled
     * values are validated immediately.
     */
    protected void initView() {
        recommendMailboxes = getResources().getStringArray(R.array.recommend_mailbox);

        backButton = (ImageView) findViewById(R.id.common_title_back_button);
        titleView = (TextView) findViewById(R.id.common_title_name);
        sendButton = (TextView) findViewById(R.id.send_button);
        countryLayout = (LinearLayout) findViewById(R.id.ll_register_country_layout);
        countryFlagView = (ImageView) findViewById(R.id.iv_register_country_flag);
        countryNameView = (TextView) findViewById(R.id.tv_register_country_name);

        genderSpinner = (Spinner) findViewById(R.id.register_gender_spinner);
        List<String> genderList = UserGenderType.Companion.getNameListByLanguage(this);
        genderNames = new String[genderList.size()];
        // Copies the list into a fixed array because both the adapter and the position-to-name
        // mapping work with String[].
        genderList.toArray(genderNames);

        GenderSpinnerAdapter genderAdapter = new GenderSpinnerAdapter(this, genderNames, true);
        genderSpinner.setAdapter(genderAdapter);
        genderSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                NBSActionInstrumentation.onItemSelectedEnter(view, position);
                SensorsDataAutoTrackHelper.trackListView(adapterView,view,position);
                // The selected position is kept as a string in the view tag, and getRegisterInfo
                // reads it back as the gender. Until this listener first fires, the tag is null.
                genderSpinner.setTag(Integer.toString(position));
                NBSActionInstrumentation.onItemSelectedExit();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }

        });
        // Preselects the second entry, so once the listener runs the default gender sent is "1".
        genderSpinner.setSelection(1);

        genderLayout = (LinearLayout) findViewById(R.id.ll_register_gender_layout);
        genderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                // Makes the whole row open the spinner's drop-down, not just the spinner itself.
                genderSpinner.performClick();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        fullNameLayout = (TextInputLayout) findViewById(R.id.register_full_name_TextInputLayout);
        companyNameLayout = (TextInputLayout) findViewById(R.id.register_company_name_TextInputLayout);
        emailLayout = (TextInputLayout) findViewById(R.id.register_email_TextInputLayout);
        passwordLayout = (TextInputLayout) findViewById(R.id.register_password_TextInputLayout);
        fullNameEdit = (EditText) findViewById(R.id.register_full_name_edittext);
        companyNameEdit = (EditText) findViewById(R.id.register_company_name_edittext);
        passwordEdit = (EditText) findViewById(R.id.register_password_edittext);
        emailEdit = (MultiAutoCompleteTextView) findViewById(R.id.register_email_input);
        helpCheckBox = (CheckBox) findViewById(R.id.register_help);
        helpCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                SensorsDataAutoTrackHelper.trackViewOnClick(compoundButton);
                // Only ticking is handled; unticking leaves the warning hidden until Send is
                // pressed again.
                if (isChecked)
                    termsUnreadText.setVisibility(View.GONE);
            }
        });

        // Looked up after the checkbox listener that uses it, which is fine because that listener
        // only runs on a later user change.
        termsUnreadText = (TextView) findViewById(R.id.tv_terms_unread);

        fullNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Validates on every edit, so the error under the field updates while the user
                // types.
                presenter.validateFullName(fullNameLayout, fullNameEdit.getText().toString().trim(), fullNameHint, englishOnlyHint);
            }
        });

        companyNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                presenter.validateField(companyNameLayout, companyNameEdit.getText().toString().trim(), companyNameHint, englishOnlyHint);
            }
        });

        emailEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Checks the email on each change, then passes the field to
                // ActivityUtil2.onEditTextChanged.
                presenter.validateEmail(emailEdit.getText().toString().trim());
                ActivityUtil2.onEditTextChanged(emailEdit);
            }
        });

        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The text is passed here without trimming; the focus check and getRegisterInfo
                // trim it.
                presenter.validatePassword(passwordEdit.getText().toString());
            }
        });

        backButton.setImageResource(R.drawable.ic_title_back);
        titleView.setText(R.string.Create_Account);

        // A TempUserInfo passed in the "tempinfo" extra takes priority. Otherwise only the stored
        // visitor email is restored, and only when it is non-empty.
        TempUserInfo tempInfo = (TempUserInfo) getIntent().getSerializableExtra("tempinfo");
        if (tempInfo != null) {
            emailEdit.setText(tempInfo.tempEmail);
            companyNameEdit.setText(tempInfo.tempCompanyname);
            fullNameEdit.setText(tempInfo.tempFullname);
        } else {
            String visitor = FMFSharedPreferenceManager.getString("visitorEmail", "");
            if (!TextUtils.isEmpty(visitor)) {
                emailEdit.setText(visitor);
            }
        }

        // Each suggestion row uses the associate_mail_list_item layout, with its text placed in
        // tv_recommend_mail.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.associate_mail_list_item, R.id.tv_recommend_mail, recommendMailboxes);
        emailEdit.setAdapter(adapter);

        //设置输入一个字符提示，默认2个字符才提示
        emailEdit.setThreshold(0);
        // The tokenizer decides which part of the typed text is matched against the domain
        // suggestions.
        emailEdit.setTokenizer(new MailAddressTokenizer());
        emailEdit.enoughToFilter();
        emailEdit.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position);
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                NBSActionInstrumentation.onItemClickExit();
            }
        });
        fullNameEdit.setOnFocusChangeListener(focusChangeListener);
        companyNameEdit.setOnFocusChangeListener(focusChangeListener);
        emailEdit.setOnFocusChangeListener(focusChangeListener);
        passwordEdit.setOnFocusChangeListener(focusChangeListener);

        backButton.setOnClickListener(this);
        countryLayout.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        // Send stays enabled at all times; the terms tick and the presenter do the gating.
        sendButton.setEnabled(true);

        String txt = getString(R.string.I_agree_to_the_Terms_X_Conditions_and_have_read_and_understood_the_Privacy_PolicyX);
        String linkTxt1 = getString(R.string.User_Agreement);
        String linkTxt2 = getString(R.string.Privacy_Policy);
        // Wraps the agreement sentence so the two link phrases inside it can carry click spans.
        SpannableText spannable = new SpannableText(txt);
        int linkColor = ContextCompat.getColor(this, R.color.color_666666);
        ClickableSpan spanUserAgree = new ClickableSpan() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                IntentHelper.INSTANCE.openWebPage(RegisterActivity.this, UrlConstants.termsUrl());
                NBSActionInstrumentation.onClickEventExit();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Setting linkColor before calling super makes ClickableSpan draw the link in this
                // grey instead of the theme's link colour.
                ds.linkColor = linkColor;
                super.updateDrawState(ds);
            }
        };
        spannable.setSpan(spanUserAgree, txt.indexOf(linkTxt1), txt.indexOf(linkTxt1) + linkTxt1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan spanPrivacy = new ClickableSpan() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                IntentHelper.INSTANCE.openWebPage(RegisterActivity.this, UrlConstants.privacyUrl());
                NBSActionInstrumentation.onClickEventExit();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.linkColor = linkColor;
                super.updateDrawState(ds);
            }
        };
        spannable.setSpan(spanPrivacy, txt.indexOf(linkTxt2), txt.indexOf(linkTxt2) + linkTxt2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        helpCheckBox.setText(spannable);
        // Without LinkMovementMethod the spans would be drawn but would not react to taps.
        helpCheckBox.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result, whatever its request code, is read as a country pick. The name and both
        // codes are replaced together.
        if (resultCode == RESULT_OK) {
            Bundle b = data.getExtras();
            countryNameView.setText(b.getString("country"));
            countryCode = b.getString("countrycode");
            countryCodeValue = b.getString("countrycodevalue");
            // An empty flag URL leaves the current flag as it was instead of clearing it.
            if (!TextUtils.isEmpty(b.getString("countryFlag"))) {
                countryFlagView.setVisibility(View.VISIBLE);
                ImageLoaderHelper.loadBitmap(b.getString("countryFlag"), countryFlagView);
            }
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        ClickTracker.onViewClick(view);
        int id = view.getId();
        if (id == R.id.common_title_back_button) {
            //回退和返回键都在这里实现
            confirmExit();
        } else if (id == R.id.ll_register_country_layout) {
            // The current country name is passed so the selector can mark it.
            ArrayList<String> d = new ArrayList<>();
            d.add(countryNameView.getText().toString().trim());
            MICAppCountrySelectActivity.start(this, 0, d);
        } else if (id == R.id.send_button) {
            // Without the terms tick, the warning is shown, the attempt is logged as failed with
            // the warning text, and registration does not start.
            if (!helpCheckBox.isChecked()) {
                termsUnreadText.setVisibility(View.VISIBLE);

                FASDataManager.INSTANCE.trackRegisterComplete(countryNameView.getText().toString(),
                        emailEdit.getText().toString(),
                        false,
                        termsUnreadText.getText().toString());
                // The early return would skip the exit call at the bottom, so it is made here to
                // keep the click instrumentation's enter/exit calls paired.
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            // These events are logged when Send is accepted, before the presenter has reported any
            // result.
            AnalyticsTracker.INSTANCE.logRegistration();
            AnalyticsTracker.INSTANCE.logCustomEvent("RegisterSuccess");
            presenter.register();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // The hints must exist before initView, since prefilled text fires the validators that use
        // them.
        fullNameHint = getString(R.string.Please_enter_your_full_nameX);
        companyNameHint = getString(R.string.Please_enter_Company_NameX);
        englishOnlyHint = getString(R.string.Please_enter_in_EnglishX);

        presenter = new RegisterPresenter(this);
        // Read before initView so that registerSource is ready whenever getRegisterInfo is called.
        registerSource = getIntent().getStringExtra("registerActivity");
        initView();
        // Called after initView, because onCountryLoaded writes into views that initView looks up.
        presenter.loadDefaultCountry();
        NBSAppInstrumentation.activityCreateEndIns();
    }
    //等同于 back键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        // Back goes through the same unsaved-input check as the title back button, and returning
        // true stops the default finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        // Each lifecycle override only brackets the super call with instrumentation begin/end
        // calls and adds no screen logic.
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

    /**
     * Builds a snapshot of the form for the presenter. Every text field is trimmed, including the
     * password, and gender is the spinner position as a string (null if no selection was ever
     * reported).
     */
    @Override
    public RegisterInfo getRegisterInfo() {
        RegisterInfo info = new RegisterInfo();
        info.countryCode = countryCode;
        info.countryCodeValue = countryCodeValue;
        String si = (String) genderSpinner.getTag();
        info.gender = si;
        info.fullName = fullNameEdit.getText().toString().trim();
        info.companyName = companyNameEdit.getText().toString().trim();
        info.email = emailEdit.getText().toString().trim();
        info.password = passwordEdit.getText().toString().trim();
        info.registerActivity = registerSource;
        return info;
    }

    /**
     * Called when the email is already registered. It stops the progress dialog and offers to sign
     * in with that address.
     */
    @Override
    public void onDuplicateAccount() {
        CommonProgressDialog.getInstance().dismiss();

        TwoButtonDialog dialog = new TwoButtonDialog(RegisterActivity.this);
        dialog.setTitle(R.string.Registered_Email_Address);
        dialog.setCancelText(R.string.Cancel);
        dialog.setConfirmText(R.string.Sign_In);
        dialog.setConfirmListener(new BaseCommonDialog.ButtonClickListener() {
            @Override
            public void onClick() {
                // Opens the login screen with the typed email prefilled. FLAG_ACTIVITY_CLEAR_TOP
                // reuses an existing login screen in the task and closes anything above it.
                Router.Companion.getInstance().buildRouteMeta("LoginActivity")
                        .withString("currentEmail", emailEdit.getText().toString().trim())
                        .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .navigate(RegisterActivity.this);
                // Closes this form after navigating, so Back from login does not return to it.
                finish();
            }
        });
        dialog.setMessage(getString(R.string.This_email_address_is_already_registeredX_Sign_In_now_or_create_a_new_account_with_a_different_email_addressX));
    }
}
