/*
 * Screen where the user types a new mail shortcut and saves it as a row in the local shortcut
 * table. initView routes the back and save buttons to the inherited onClick, limits which
 * characters can be typed, and installs a text watcher that turns the save button on once there is
 * text. A save click runs a chain of checks before inserting a row marked as selected: non-blank
 * text, length, a cap of ten stored rows, and no duplicate content. Back goes through
 * exitWithConfirm, which asks before text is thrown away.
 */
package com.britevik.buyers.inquiry.shortcut;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirator.frame.common.util.KeyboardUtil;
import com.britevik.buyers.inquiry.R;
import com.britevik.components.db.BuyerDBManager;
import com.britevik.components.manager.DecimalKeyListener;
import com.britevik.components.module.db.MailShortCut;
import com.britevik.widget.common.activity.BaseCompatActivity;
import com.britevik.widget.dialog.BaseCommonDialog;
import com.britevik.widget.dialog.TwoButtonDialog;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

import tracking.ClickTracker;
import app.util2.ToastUtil;

@NBSInstrumented
public class AddShortCutActivity extends BaseCompatActivity {

	private static final String SELECTED_FALSE = "false";

	protected ImageView backButton;

	protected TextView titleName;

	protected TextView saveButton;

	protected EditText contentEdit;

	/**
	 * Holds the rows reloaded from the database on every save click. The query result replaces the
	 * list, so it may be null after a click.
	 */
	private ArrayList<MailShortCut> shortCuts;

	/**
	 * Set during the duplicate scan in onClick and reset to false in the same click, so each save
	 * attempt starts clear.
	 */
	private Boolean duplicateFound = false;

	private BaseCommonDialog exitDialog;

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		NBSGestureInstrument.dispatchTouchEvent(event);
		return super.dispatchTouchEvent(event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		NBSAppInstrumentation.activityCreateBeginIns(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mail_add_short_cut);
		initView();
		NBSAppInstrumentation.activityCreateEndIns();
	}

	/**
	 * Hides the keyboard first. Whitespace-only text counts as empty: for "   ", trim gives length
	 * 0, so the activity finishes without asking.
	 */
	public void exitWithConfirm(){
		KeyboardUtil.hideKeyboard(AddShortCutActivity.this,contentEdit);
		if (contentEdit!=null) {
			// Ask for confirmation only when some content would be lost
			if (contentEdit.getText().toString().trim().length() > 0) {
				// The dialog's Yes button finishes the activity and No is given only its label.
				// The dialog is 285 wide.
				exitDialog = new TwoButtonDialog(AddShortCutActivity.this);
				exitDialog.setCancelText(getString(R.string.No))
						.setConfirmText(getString(R.string.Yes))
						.setWidth(285)
						.setConfirmListener(new BaseCommonDialog.ButtonClickListener() {
							@Override
							public void onClick() {
								finish();
							}
						}).setMessage(getString(R.string.Are_you_sure_you_want_to_leave_this_pageX));
			} else {
				finish();
			}
		}

	}

	/**
	 * Finds the title-bar views and the editor, and sets up their text, icons and listeners. The
	 * save button starts grey and not clickable until textWatcher sees text.
	 */
	protected void initView() {
		backButton = findViewById(R.id.common_title_back_button);
		titleName = findViewById(R.id.common_title_name);
		saveButton = findViewById(R.id.title_register_button);
		contentEdit = findViewById(R.id.mail_et_shortup_add);
		backButton.setImageResource(R.drawable.ic_title_back);
		saveButton.setVisibility(View.VISIBLE);
		saveButton.setText(R.string.Save);
		saveButton.setTextColor(getResources().getColor(R.color.color_999999));
		backButton.setOnClickListener(this);
		titleName.setText(R.string.Add_Shortcut);
		// The accepted set is ASCII letters, digits, the punctuation listed here, carriage return,
		// line feed and space.
		contentEdit.setKeyListener(DecimalKeyListener.createAccepting("~!@#$%^&*()_+'{}|\":?<>[];\\,./=-0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ\r\n" +
				" "));
		contentEdit.addTextChangedListener(textWatcher);
		contentEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {

			}
		});
		saveButton.setOnClickListener(this);
		saveButton.setClickable(false);
		shortCuts = new ArrayList<>();
		KeyboardUtil.showKeyboard(AddShortCutActivity.this, contentEdit);
	}

	/**
	 * Dispatches on the view id. The back button goes to exitWithConfirm, and the save button runs
	 * the validation chain before inserting.
	 */
	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v);
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
		ClickTracker.trackClick(v);
		super.onClick(v);
		int viewId = v.getId();
		if (viewId == R.id.common_title_back_button) {
			exitWithConfirm();
		} else if (viewId == R.id.title_register_button) {
			String content = contentEdit.getText().toString();
			// Blank text such as "  " shows the enter-content toast and nothing is saved.
			if (!TextUtils.isEmpty(content.trim())) {
				// The length is checked on the untrimmed text: 400 characters or more are
				// rejected, so at most 399 can be saved.
				if (content.length() >= 400) {
					ToastUtil.showCenteredResource(AddShortCutActivity.this, R.string.The_mail_length_must_be_in_400X);
				} else {
					shortCuts.clear();
					// The table is reread on every attempt, so the cap and the duplicate check see
					// rows added elsewhere. A null result falls through to the limit toast.
					shortCuts = BuyerDBManager.getInstance().selectMailShortCutTable("mailsShortCutTable", null, null);
					// At most 10 shortcuts can be stored
					if (shortCuts != null && shortCuts.size() < 10) {
						for (int i = 0; i < shortCuts.size(); i++) {
							// Both sides are trimmed, so "Hi " matches a stored "Hi". The loop
							// does not break, so two matching rows would toast twice.
							if (shortCuts.get(i).mailsShortCutContent.trim().equals(
									content.trim())) {
								duplicateFound = true;
								ToastUtil.showCenteredResource(AddShortCutActivity.this, R.string.It_seems_that_you_have_already_saved_two_same_shortcutsX);
							}
						}
						if (!duplicateFound) {
							MailShortCut shortCut = new MailShortCut();
							shortCut.mailsShortCutContent = content;
							// A new shortcut starts selected, with the string "true". Its ID is
							// the current time in milliseconds as a decimal string; trim has no
							// effect on it.
							shortCut.mailsShortCutSelected = "true";
							shortCut.mailsShortCutID = ("" + System.currentTimeMillis()).trim();
							long result = BuyerDBManager.getInstance().insertInToMailShortCutTable("mailsShortCutTable", shortCut);
							// A result of -1 is treated as a failed insert; the activity closes
							// only on success.
							if (result != -1) {
								ToastUtil.showCenteredResource(AddShortCutActivity.this, R.string.Saved_SuccessfullyX);
								finish();
							} else {
								ToastUtil.showCenteredResource(AddShortCutActivity.this, R.string.Save_FailedX);
							}
						} else {
							duplicateFound = false;
						}
					} else {
						ToastUtil.showCenteredResource(AddShortCutActivity.this, R.string.The_total_number_of_Shortcuts_has_reached_the_limitX10XX);
					}
				}
			} else {
				ToastUtil.showCenteredResource(AddShortCutActivity.this, R.string.Please_enter_your_shortcut_contentX);
			}
			// Runs after every save attempt, whether it succeeded or not.
			KeyboardUtil.hideKeyboard(AddShortCutActivity.this, contentEdit);
		}
		NBSActionInstrumentation.onClickEventExit();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		NBSActionInstrumentation.onKeyDownAction(keyCode);
		return super.onKeyDown(keyCode,event);
	}

	/**
	 * Keeps the save button's colour and clickability in step with the text length. At 400 or more
	 * it only shows a toast and leaves the button as it was, which is enabled, since the text was
	 * non-empty on the way there. Whitespace-only text also enables the button; onClick then
	 * rejects it.
	 */
	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if (s.length() >= 400) {
				ToastUtil.showResource(AddShortCutActivity.this, R.string.The_mail_length_must_be_in_400X);
			} else if (s.length() == 0) {
				saveButton.setTextColor(getResources().getColor(R.color.color_999999));
				saveButton.setClickable(false);
			} else {
				saveButton.setTextColor(getResources().getColor(R.color.color_e62e2e));
				saveButton.setClickable(true);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	/**
	 * Like the other lifecycle overrides here, this only wraps the superclass call in the NBS
	 * instrumentation hooks.
	 */
	@Override
	public void onRestart() {
	  NBSAppInstrumentation.activityRestartBeginIns(this);
		super.onRestart();

	  NBSAppInstrumentation.activityRestartEndIns();
	}

	@Override
	public void onStart() {
	  NBSAppInstrumentation.activityStartBeginIns(this);
		super.onStart();

	  NBSAppInstrumentation.activityStartEndIns();
	}

	@Override
	protected void onResume() {
	  NBSAppInstrumentation.activityResumeBeginIns(this);

		super.onResume();

	  NBSAppInstrumentation.activityResumeEndIns();
	}

	@Override
	public void onStop() {
	  NBSAppInstrumentation.activityStop(this);
		super.onStop();

	}

}
