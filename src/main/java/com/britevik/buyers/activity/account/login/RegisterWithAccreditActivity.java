/*
 * Collects a company name and a country and submits them through SocialRegisterPresenter. The
 * company name is checked on each edit, on losing focus and on Send, and Send submits with a
 * progress dialog only when it passes. The country comes from the presenter via onCountryLoaded or
 * from the picker via onActivityResult, and both fill countryCode and countryCodeValue, which are
 * submitted as they stand, possibly null. Success closes the screen with RESULT_OK; failure
 * dismisses the progress dialog and shows a toast or a sign-in dialog.
 */
package com.britevik.buyers.activity.account.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import tracking.ClickTracker;
import app.util2.ToastUtil;
import com.prirator.frame.common.util.KeyboardUtil;
import com.google.android.material.textfield.TextInputLayout;
import com.britevik.buyers.activity.account.R;
import com.britevik.components.manager.ImageLoaderHelper;
import com.britevik.components.manager.UserLoginStateExtKt;
import com.britevik.components.utils.CommonUtil2;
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

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * 填写公司名称和国家的注册页
 * @deprecated 该页面已经废弃
 */
@NBSInstrumented
@Deprecated
public class RegisterWithAccreditActivity extends BaseCompatActivity implements LoginWithAccreditContract.View2 {
    /**
     * Created in the field initializer with this activity as its view, so it exists before
     * onCreate calls restoreState.
     */
    private LoginWithAccreditContract.Presenter presenter = new SocialRegisterPresenter(this);
    private ImageView backButton;
    private TextView titleView;
    private TextInputLayout companyNameLayout;
    private LinearLayout countryLayout;
    private ImageView countryFlag;
    private TextView countryNameView;
    private TextView sendButton;
    private EditText companyNameEdit;
    /**
     * onCountryLoaded and a picker result both overwrite these fields, so whichever comes later
     * wins.
     */
    private String countryCode;
    private String countryCodeValue;
    /**
     * Revalidates after each edit, so the error text appears or clears while the user types.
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
            validateCompanyName();
        }
    };
    private View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Only the company name field is checked, and only when it loses focus.
            if (v.getId() == R.id.register_company_name_edittext && !hasFocus) {
                validateCompanyName();
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_with_accredit);
        initView();
        // Called after initView, so any callback into this view during the restore finds the
        // widgets already bound.
        presenter.restoreState(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initView() {
        backButton = findViewById(R.id.common_title_back_button);
        titleView = findViewById(R.id.common_title_name);
        titleView.setText(R.string.Create_MadeXinXChinaXcom_Account);
        backButton.setImageResource(R.drawable.ic_title_back);
        companyNameLayout = findViewById(R.id.register_company_name_TextInputLayout);
        countryLayout = findViewById(R.id.ll_register_country_layout);
        countryFlag = findViewById(R.id.iv_register_country_flag);
        countryNameView = findViewById(R.id.tv_register_country_name);
        companyNameEdit = findViewById(R.id.register_company_name_edittext);
        companyNameEdit.setOnFocusChangeListener(onFocusChangeListener);
        companyNameEdit.addTextChangedListener(textWatcher);
        sendButton = findViewById(R.id.send_button);
        // The activity itself handles clicks for Send, the back button and the country row; see
        // onClick.
        sendButton.setOnClickListener(this);
        sendButton.setEnabled(true);
        backButton.setOnClickListener(this);
        countryLayout.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A non-OK result leaves the current country unchanged. The flag image is shown only when
        // the result carries a non-empty flag URL; otherwise its previous visibility stays.
        if (resultCode == RESULT_OK) {
            Bundle intentdata = data.getExtras();
            countryNameView.setText(intentdata.getString("country"));
            countryCode = intentdata.getString("countrycode");
            countryCodeValue = intentdata.getString("countrycodevalue");
            if (!TextUtils.isEmpty(intentdata.getString("countryFlag"))) {
                countryFlag.setVisibility(View.VISIBLE);
                ImageLoaderHelper.loadBitmap(intentdata.getString("countryFlag"), this.countryFlag);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // When the company field has text, a dialog asks before leaving and Yes finishes the
        // activity; an empty field finishes directly.
        if (!TextUtils.isEmpty(companyNameEdit.getText().toString())) {
            new TwoButtonDialog(this)
                    .setCancelText(getString(R.string.No))
                    .setConfirmText(getString(R.string.Yes))
                    .setConfirmListener(new BaseCommonDialog.ButtonClickListener() {
                @Override
                    public void onClick() {
                            RegisterWithAccreditActivity.this.finish();
                    }
            }).setMessage(getString(R.string.Are_you_sure_you_want_to_leave_this_pageX));
        } else {
            this.finish();
        }
    }

    /**
     * Applies the same empty-then-CJK rule as RegisterPresenter.validateField and sets the
     * matching error on the layout.
     */
    public boolean validateInput(TextInputLayout validateInputView, String inputStr, String ifEmpty, String ifInvalid) {
        if (!TextUtils.isEmpty(inputStr)) {
            if (!CommonUtil2.containsCjk(inputStr)) {
                validateInputView.setError(null);
                validateInputView.setErrorEnabled(false);
                return true;
            } else {
                validateInputView.setError(ifInvalid);
            }
        } else {
            validateInputView.setError(ifEmpty);
        }
        return false;
    }

    private boolean validateCompanyName() {
        // The text is trimmed before checking, so spaces alone count as empty, while
        // submitRegister is given the untrimmed text.
        return validateInput(companyNameLayout, companyNameEdit.getText().toString().trim(), getString(R.string.Please_enter_Company_NameX), getString(R.string.Please_enter_in_EnglishX));
    }

    @Override
    public void onCountryLoaded(GalraVoBean countryBean) {
        // A null country is ignored, keeping any country already shown.
        if (countryBean != null) {
            countryNameView.setText(countryBean.getName());
            this.countryCode = countryBean.getCode();
            this.countryCodeValue = countryBean.getValue();
            this.countryFlag.setVisibility(View.VISIBLE);
            ImageLoaderHelper.loadBitmap(countryBean.getFlagUrl(), this.countryFlag);
        }
    }

    @Override
    public void onRegisterSuccess() {
        // RESULT_OK tells the starting activity that registration finished.
        setResult(RESULT_OK);
        this.finish();
    }

    @Override
    public void onRegisterFailed(String errorMessage) {
        CommonProgressDialog.getInstance().dismiss();
        // The progress dialog is dismissed in any case, but the toast is skipped if the activity
        // is already closing.
        if (!RegisterWithAccreditActivity.this.isFinishing()) {
            ToastUtil.showCenteredText(this, getString(R.string.SorryX_Your_Registration_failedX_Xs, errorMessage));
        }
    }

    @Override
    public void onEmailAlreadyRegistered(final String email) {
        CommonProgressDialog.getInstance().dismiss();
        TwoButtonDialog dialog = new TwoButtonDialog(this);
        dialog.setTitle(R.string.Registered_Email_Address);
        dialog.setConfirmText(R.string.Sign_In);
        dialog.setConfirmListener(new BaseCommonDialog.ButtonClickListener() {
            @Override
            public void onClick() {
                // First registers an action to run after login, which opens NotifyMessageActivity
                // from this screen, then opens LoginActivity with the email as currentEmail and
                // CLEAR_TOP.
                UserLoginStateExtKt.registerAfterLogin(RegisterWithAccreditActivity.this, new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        Router.Companion.getInstance()
                                .buildRouteMeta("NotifyMessageActivity")
                                .navigateTo(RegisterWithAccreditActivity.this);
                        return null;
                    }
                });
                Router.Companion.getInstance().buildRouteMeta("LoginActivity")
                        .putExtra("currentEmail", email)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .navigateTo(RegisterWithAccreditActivity.this);
            }

        });
        dialog.setMessage(getString(R.string.This_email_address_is_already_registeredX_Sign_In_now_or_create_a_new_account_with_a_different_email_addressX));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Lets the monitoring agent see every touch before normal dispatch.
        NBSGestureInstrument.dispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public Activity getContext() {
        return RegisterWithAccreditActivity.this;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Instrumentation and click tracking run before super.onClick and the screen's own
        // handling, and onClickEventExit closes the bracket at the end.
        NBSActionInstrumentation.onClickEventEnter(view);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        ClickTracker.trackClick(view);
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.ll_register_country_layout) {
            // Opens the country picker; onActivityResult reads the picked country from the
            // returned extras.
            MICAppCountrySelectActivity.start(this, 0, new ArrayList<>());
        } else if (id == R.id.common_title_back_button) {
            // The title back button goes through the same confirmation as the system back key.
            RegisterWithAccreditActivity.this.onBackPressed();
        } else if (id == R.id.send_button) {
            // An invalid name only shows the field error: no progress dialog appears and nothing
            // is submitted.
            if (validateCompanyName()) {
                KeyboardUtil.hideKeyboard(RegisterWithAccreditActivity.this, companyNameEdit);
                CommonProgressDialog.getInstance().showMessage(RegisterWithAccreditActivity.this, RegisterWithAccreditActivity.this.getString(R.string.loading));
                presenter.submitRegister(companyNameEdit.getText().toString(), countryCode, countryCodeValue);
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    /**
     * onRestart, onResume and onStart only bracket the super call with the monitoring agent's
     * begin and end hooks.
     */
    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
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
        // Stop has a single hook, called before super.onStop.
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }

}
