/*
 * Runs a form for posting a sourcing request: product name, quantity and unit, currency, target
 * price, category, expiry date, description, and up to three image slots filled from the camera or
 * gallery. Selection fields open popups built in code, each a dimmed overlay wrapping a list. Most
 * go through PopupManager, but the business-type popup is added straight into rootLayout. Every
 * watched field feeds FieldTextWatcher, which re-checks whether the post button is enabled and
 * marks the form dirty, so leaving asks for confirmation. Attachments live as RFQContentFiles tags
 * on the slot image views in captureLayout, and onSaveInstanceState and restoreState carry them
 * across recreation by index. validateAndSubmit checks the numbers and the login state, then
 * copies each field into the presenter that setPresenter stored.
 */
package com.britevik.buyers.activity.sourcingrequest.my.send;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.prirator.frame.common.manager.PermissionManager;
import pub.devrel.easypermissions.EasyPermissions;
import com.prirator.frame.common.util.KeyboardUtil;
import com.prirator.frame.common.util.ScreenUtils;
import com.prirator.britevik.business.annotation.InjectHelper;
import com.prirator.britevik.business.annotation.IntentExtra;
import com.prirator.britevik.business.annotation.ViewId;
import com.prirator.britevik.takephoto.PickErrorReason;
import com.prirator.britevik.takephoto.picker.PhotoPicker;
import com.britevik.buyers.activity.R;
import com.britevik.buyers.activity.adapter.rfq.RfqAllCheckboxAdapter;
import com.britevik.buyers.activity.adapter.rfq.RfqCheckboxAdapter;
import com.britevik.buyers.activity.adapter.rfq.RfqStringAdapter;
import com.britevik.buyers.activity.module.category.SearchCategoryContent;
import com.britevik.buyers.activity.search.category.CategoryEntryIndicateActivity;
import com.britevik.buyers.activity.util.ActivityUtil2;
import com.britevik.buyers.activity.view.CustomListView;
import com.britevik.buyers.activity.view.ScrollEditText;
import com.britevik.components.manager.DecimalKeyListener;
import com.britevik.components.manager.ImageLoaderHelper;
import com.britevik.components.manager.PopupManager;
import com.britevik.components.manager.UserManager;
import com.britevik.components.module.RFQContentFiles;
import com.britevik.components.utils.CommonUtil2;
import com.britevik.widget.common.activity.BaseCompatActivity;
import com.britevik.widget.dialog.BaseCommonDialog;
import com.britevik.widget.dialog.CommonProgressDialog;
import com.britevik.widget.dialog.TwoButtonDialog;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import callback.PickCallback;
import app.common.AppConstants;
import model.PickedFile;
import router.Router;
import app.util2.ToastUtil;
import tracking.ClickTracker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Implements SendRfqContract.SendRfqView, so a presenter can report errors, a category, progress
 * and completion back to this screen through the overrides near the end of the class.
 */
@NBSInstrumented
public class PostCustomizedSourcingRequestActivity extends BaseCompatActivity implements SendRfqContract.SendRfqView {


    private static final String fieldTag = "_$_0";

    /**
     * Request codes for startActivityForResult. onActivityResult matches these three, and any
     * other code is handed to the photo picker as its result.
     */
    private static final int REQUEST_CATEGORY = 100;

    private static final int REQUEST_LOGIN = 101;

    private static final int REQUEST_PORT = 102;

    @IntentExtra("reedit")
    protected boolean isReedit;

    /**
     * When true, initView hides the optional, "more" and padding areas and shows
     * customizedCheckBox, which is bound to customType.
     */
    @IntentExtra("customized")
    protected boolean isCustomized;

    /**
     * Passed unchanged to the SendRfqPresenterImpl constructor in onCreate, together with
     * targetSupplierCompanyId.
     */
    @IntentExtra("categoryid")
    protected String categoryId;

    /**
     * Prefill for the product name on a new form. It wins over rfqName when both are non-empty,
     * and rfqName is used only when this one is empty.
     */
    @IntentExtra("productName")
    protected String productName;

    /**
     * "1" starts customizedCheckBox ticked, and any other value, null included, starts it
     * unticked. The checkbox listener writes "1" or "0" back here.
     */
    @IntentExtra("customType")
    protected String customType;

    @IntentExtra("targetProdId")
    protected String targetProductId;

    @IntentExtra("targetSupplierComId")
    protected String targetSupplierCompanyId;

    @IntentExtra("rfqdescription")
    protected String description;

    @IntentExtra("rfqname")
    protected String rfqName;

    /**
     * Title shown in the title bar. When it is empty or null, setupTitleBar falls back to the
     * default post-request title string.
     */
    @IntentExtra("activitytitle")
    protected String activityTitle;

    @ViewId(R.id.common_title_back_button)
    protected ImageView backButton;

    @ViewId(R.id.common_title_name)
    protected TextView titleView;

    /**
     * Greyed out and made non-clickable by updateSubmitButton while a required field is empty. Its
     * click is routed through onClick to validateAndSubmit.
     */
    @ViewId(R.id.common_title_right_button3)
    protected ImageView postButton;

    @ViewId(R.id.mic_rfq_layout)
    protected RelativeLayout rootLayout;

    @ViewId(R.id.mic_rfq_scrollView)
    protected ScrollView scrollView;

    @ViewId(R.id.mic_rfq_customized_checkBox)
    protected CheckBox customizedCheckBox;

    // Basic Info Section  基本信息数据

    @ViewId(R.id.mic_rfq_edit_productName)
    protected EditText productNameEdit;

    /**
     * Read without trimming. isPositiveNumberValid requires it to parse as a float above zero
     * before anything is handed to the presenter.
     */
    @ViewId(R.id.mic_rfq_purchaseQuantity)
    protected EditText purchaseQuantityEdit;

    /**
     * Unit field with a default text set in setupProductFields. A tap opens the unit list. Picking
     * "Other" unlocks it for typing, and clearFocusListener locks it again once it loses focus, so
     * the next tap opens the list instead of the keyboard.
     */
    @ViewId(R.id.mic_rfq_pieces)
    protected EditText piecesEdit;

    /**
     * Currency field that works like the unit field: the list picks a value, "Other" unlocks
     * typing, and losing focus locks it again. setupTextFields gives it the default USD text.
     */
    @ViewId(R.id.mic_rfq_usd)
    protected EditText usdEdit;

    /**
     * Optional target price. If it is empty it passes validation; if not, it has to parse as a
     * float above zero.
     */
    @ViewId(R.id.mic_rfq_edit_targetPrice)
    protected EditText targetPriceEdit;

    /**
     * Holds the expiry date as an English-formatted string. setExpiredDateOffset writes the same
     * string into the tag, and getExpiredDate sends the text to the presenter as the delivery
     * time.
     */
    @ViewId(R.id.mic_rfq_expiredDate)
    protected TextView expiredDateView;

    /**
     * The text is the category's display name and the tag holds its code. getCategoryCode,
     * onSaveInstanceState and showCategory all rely on the code being kept in the tag.
     */
    @ViewId(R.id.mic_rfq_category)
    protected TextView categoryView;

    @ViewId(R.id.mic_rfq_paymentTerms)
    protected EditText paymentTermsEdit;

    @ViewId(R.id.mic_rfq_edit_description)
    protected ScrollEditText descriptionEdit;

    /**
     * Row of attachment slots made by createCaptureItem. Each slot's own tag is its index, kept
     * current by refreshCaptureTags. The inner image view's sourcing_imageAttachments tag holds
     * that slot's RFQContentFiles and is absent on an empty "add" slot.
     */
    @ViewId(R.id.mic_rfq_capture_layout)
    protected LinearLayout captureLayout;

    @ViewId(R.id.mic_rfq_camera_LinearLayout)
    protected LinearLayout cameraLayout;
    @ViewId(R.id.mic_rfq_gallery_LinearLayout)
    protected LinearLayout galleryLayout;


    // Optional Section  可选项数据

    @ViewId(R.id.mic_rfq_optional_top_layout)
    protected View optionalTopLayout;
    @ViewId(R.id.mic_rfq_optional_layout)
    protected LinearLayout optionalLayout;
    /**
     * Not injected. showOptionalSection sets it to the first child of optionalLayout, so on a new
     * form it stays null, and setArrowDrawable tolerates that.
     */
    protected TextView optionalTitleView;

    @ViewId(R.id.mic_rfq_more_layout)
    protected LinearLayout moreLayout;

    // Requirements for Supplier Section
    @ViewId(R.id.mic_rfq_requirementsToSupplier_layout)
    protected LinearLayout supplierRequirementsLayout;
    @ViewId(R.id.mic_rfq_requirementsToSupplier_text)
    protected TextView supplierRequirementsView;
    @ViewId(R.id.mic_rfq_supplier_layout)
    protected LinearLayout supplierLayout;

    @ViewId(R.id.mic_rfq_requirementsForTrading_layout)
    protected LinearLayout tradingRequirementsLayout;
    @ViewId(R.id.mic_rfq_requirementsForTrading_text)
    protected TextView tradingRequirementsView;
    @ViewId(R.id.mic_rfq_trading_layout)
    protected LinearLayout tradingLayout;

    // Requirements for Trading Section

    @ViewId(R.id.mic_rfq_shipmentTerms_paddingView)
    protected View shipmentTermsPaddingView;
    @ViewId(R.id.mic_rfq_shipmentTerms)
    protected TextView shipmentTermsView;

    @ViewId(R.id.mic_rfq_edit_companyCertification)
    protected EditText companyCertificationEdit;

    @ViewId(R.id.mic_rfq_termsDetailed_layout)
    protected LinearLayout termsDetailedLayout;

    /**
     * Dirty flag read by confirmExit. markDirty sets it on every watched text change and on most
     * picker taps. markClean clears it at the end of new-form setup, so prefilled text does not
     * count as a user edit.
     */
    private boolean hasChanges;

    /**
     * Built on the first confirmExit that finds the form dirty, then reused. The isShowing check
     * there keeps repeated back presses from stacking it.
     */
    private TwoButtonDialog leaveDialog;

    @ViewId(R.id.mic_rfq_businessType)
    protected TextView businessTypeView;

    @ViewId(R.id.mic_rfq_fob)
    protected TextView fobView;

    @ViewId(R.id.mic_rfq_location)
    protected TextView locationView;

    @ViewId(R.id.mic_rfq_numbersOfEmployees)
    protected TextView employeesView;

    @ViewId(R.id.mic_rfq_edit_destinationPort)
    protected TextView destinationPortView;

    @ViewId(R.id.mic_rfq_exportMarkets)
    protected TextView exportMarketsView;

    /**
     * Business-type popup most recently added to rootLayout. It is package-private so
     * ActivityMessageHandler can look up the "other" edit field inside it. Each business-type tap
     * replaces it with a new popup, and removing the popup from rootLayout does not clear it.
     */
    RelativeLayout popupLayout;

    /**
     * Source of the pending image pick: 1 for camera, 2 for gallery, 0 for none yet. It is saved
     * with the instance state, and restoreState reopens the same picker when it is 1 or 2.
     */
    private int chooseImageIndex;
    /**
     * Index of the slot that the next picked file goes into. pickImage and the slot-image tap set
     * it from a slot's tag, and onFileResult reads it.
     */
    private int imageIndex;

    private DatePickerDialog datePickerDialog;

    /**
     * Locks a field that was unlocked by an "Other" choice once the user leaves it. The unit,
     * currency and payment fields therefore go back to opening their option list on the next tap.
     */
    protected View.OnFocusChangeListener clearFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if (!hasFocus) {
                view.setFocusable(false);
            }
        }
    };

    /**
     * The choice is compared with the localized "Other" string, not a position, so the order of
     * the array does not matter. "Other" clears the field, makes it editable and raises the
     * keyboard. Any other entry is written as it is and the field is locked against typing.
     */
    protected AdapterView.OnItemClickListener paymentTermsItemListener = new AdapterView.OnItemClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            NBSActionInstrumentation.onItemClickEnter(view, position);
            SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            PopupManager.getInstance().dismiss();
            if (getString(R.string.Other).equals(parent.getAdapter().getItem(position).toString())) {
                paymentTermsEdit.setText("");
                paymentTermsEdit.setFocusable(true);
                paymentTermsEdit.setFocusableInTouchMode(true);
                paymentTermsEdit.requestFocus();

                showSoftKeyboard();
            } else {
                paymentTermsEdit.setText(parent.getAdapter().getItem(position).toString());
                paymentTermsEdit.setFocusable(false);
                paymentTermsEdit.setFocusableInTouchMode(false);
            }
            NBSActionInstrumentation.onItemClickExit();
        }
    };

    /**
     * Currency list handler. It follows the same "Other" unlock and lock pattern as the payment
     * terms handler, but writes to usdEdit.
     */
    protected AdapterView.OnItemClickListener priceUnitItemListener = new AdapterView.OnItemClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            NBSActionInstrumentation.onItemClickEnter(view, position);
            SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            PopupManager.getInstance().dismiss();
            String choice = parent.getAdapter().getItem(position).toString();
            if (getString(R.string.Other).equals(choice)) {
                usdEdit.setText("");
                usdEdit.setFocusable(true);
                usdEdit.setFocusableInTouchMode(true);
                showSoftKeyboard();
                usdEdit.requestFocus();
            } else {
                usdEdit.setText(choice);
                usdEdit.setFocusable(false);
                usdEdit.setFocusableInTouchMode(false);
            }
            NBSActionInstrumentation.onItemClickExit();
        }
    };

    /**
     * Unit list handler, with the same "Other" pattern, writing to piecesEdit.
     */
    protected AdapterView.OnItemClickListener quantityUnitItemListener = new AdapterView.OnItemClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            NBSActionInstrumentation.onItemClickEnter(view, position);
            SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            PopupManager.getInstance().dismiss();
            String choice = parent.getAdapter().getItem(position).toString();
            if (getString(R.string.Other).equals(choice)) {
                piecesEdit.setText("");
                piecesEdit.setFocusable(true);
                piecesEdit.setFocusableInTouchMode(true);
                showSoftKeyboard();
                piecesEdit.requestFocus();
            } else {
                piecesEdit.setText(choice);
                piecesEdit.setFocusable(false);
                piecesEdit.setFocusableInTouchMode(false);
            }
            NBSActionInstrumentation.onItemClickExit();
        }
    };

    /**
     * Writes the chosen term to both shipmentTermsView and fobView and reveals the detailed terms
     * block. It then shows or hides the destination port according to isPortRequired before
     * scrolling to the bottom.
     */
    protected AdapterView.OnItemClickListener shipmentTermsItemListener = new AdapterView.OnItemClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
            NBSActionInstrumentation.onItemClickEnter(view, position);
            SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            PopupManager.getInstance().dismiss();
            termsDetailedLayout.setVisibility(View.VISIBLE);
            String term = parent.getAdapter().getItem(position).toString();
            shipmentTermsView.setText(term);
            fobView.setText(term);
            if (isPortRequired(term)) {
                destinationPortView.setVisibility(View.VISIBLE);
            } else {
                destinationPortView.setVisibility(View.GONE);
            }
            // Posting the scroll defers it until after the next layout pass. By then the rows that
            // were just made visible have a height, so fullScroll reaches the real bottom.
            scrollView.post(new Runnable() {
                public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                @Override
                public void run() {
                    NBSRunnableInstrumentation.preRunMethod(this);
                    scrollView.fullScroll(View.FOCUS_DOWN);
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            });
            NBSActionInstrumentation.onItemClickExit();
        }
    };

    /**
     * Shared handler for taps on the dim overlay of the PopupManager popups. It only dismisses the
     * popup and leaves the field unchanged.
     */
    protected View.OnClickListener confirmClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            PopupManager.getInstance().dismiss();
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    /**
     * Registered with PhotoPicker in onCreate. Results from the picker, which arrive through
     * handlePickerResult, end up here. onSuccess, onUriResult and onCancel do nothing, so only
     * path results fill a slot.
     */
    protected PickCallback fileSelectCallback = new PickCallback() {

        @Override
        public void onSuccess(@Nullable List<PickedFile> pathList) {
        }

        @Override
        public void onFileResult(@Nullable String filePath, long fileSize, boolean is_gif) {
            // Wraps the returned local path in a new RFQContentFiles. An imageIndex at or beyond
            // the current slot count is dropped without a message.
            RFQContentFiles files = new RFQContentFiles();
            files.fileLocalPath = filePath;
            if (imageIndex < captureLayout.getChildCount()) {
                ImageView img = (ImageView) captureLayout.getChildAt(imageIndex).findViewById(R.id.mic_rfq_capture_image);
                img.setTag(R.id.sourcing_imageAttachments, files);
                Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeFile(files.fileLocalPath);
                img.setImageBitmap(bitmap);
                captureLayout.getChildAt(imageIndex).findViewById(R.id.mic_rfq_capture_del_image).setVisibility(View.VISIBLE);
                // A new empty slot is appended only when fewer than three slots exist and the
                // decode produced a drawable. For example, filling slot 0 of [empty] gives [image,
                // empty] with tags 0 and 1 after refreshCaptureTags.
                if (captureLayout.getChildCount() < 3 && img.getDrawable() != null) {
                    captureLayout.addView(createCaptureItem());
                }
                refreshCaptureTags();
            }
        }


        @Override
        public void onUriResult(@Nullable Uri uri, boolean is_gif) {
        }

        @Override
        public void onError(@NotNull PickErrorReason reason, boolean is_gif) {
            ToastUtil.showCenteredResource(PostCustomizedSourcingRequestActivity.this, R.string.File_does_not_existX_please_select_another_oneX);
        }

        public void onCancel(boolean is_gif) {
        }
    };

    private View.OnFocusChangeListener productNameFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                isTextEmpty(getProductName());
            }
        }
    };

    /**
     * Tapping the overlay cancels the popup. It rebuilds the shared AppConstants.searchHistoryTags
     * list from the committed text in businessTypeView, so ticks that were not confirmed are
     * dropped. For example, "A,B" gives [A, B], and empty text leaves the list empty.
     */
    private View.OnClickListener businessTypeOverlayListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            String businessTypes = businessTypeView.getText().toString();
            AppConstants.searchHistoryTags.clear();
            if (!"".equals(businessTypes)) {
                String[] strings = businessTypes.split(",");
                for (int i = 0; i < strings.length; i++) {
                    AppConstants.searchHistoryTags.add(strings[i]);
                }
            }
            rootLayout.removeView(popupLayout);
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    /**
     * Given to the business-type checkbox adapter in createBusinessTypePopup. Messages it posts
     * show or hide the "other" row through ActivityMessageHandler.
     */
    private Handler messageHandler = new ActivityMessageHandler(this);

    /**
     * Collects ticked labels from the list, which is the first child of the confirm button's
     * parent. List child i is paired with adapter item i, which holds only while the list shows
     * every row from the first. "Other" itself is left out, and the non-blank text of the edit
     * field is added in its place.
     */
    private View.OnClickListener businessTypeConfirmListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            KeyboardUtil.hideKeyboard(PostCustomizedSourcingRequestActivity.this);
            LinearLayout layout = (LinearLayout) v.getParent();
            ListView listView = (ListView) layout.getChildAt(0);
            String businesstype = "";
            boolean hasOther = false;
            for (int i = 0; i < listView.getChildCount(); i++) {
                CheckBox checkBox = (CheckBox) listView.getChildAt(i).findViewById(R.id.mic_rfq_checkbox);
                if (checkBox != null && checkBox.isChecked()) {
                    if (listView.getAdapter().getItem(i).toString().equals(getString(R.string.Other))) {
                        hasOther = true;
                    } else {
                        businesstype += listView.getAdapter().getItem(i).toString() + ",";
                    }
                }
            }
            if (hasOther) {
                LinearLayout layout1 = (LinearLayout) v.getParent();
                EditText editText = (EditText) layout1.findViewById(R.id.mic_rfq_business_type_edit);
                // The blank check trims, but the text added is untrimmed. It is also added to
                // searchHistoryTags, so the next popup can tell it apart from the predefined
                // types.
                if (!"".equals(editText.getText().toString().trim())) {
                    businesstype += editText.getText().toString() + ",";
                    AppConstants.searchHistoryTags.add(editText.getText().toString());
                }
            }
            if (!"".equals(businesstype)) {
                // Drops the trailing separator added after each item. For example, ticking "A" and
                // "Other" with "X" typed gives "A,X," and then "A,X".
                businesstype = businesstype.substring(0, businesstype.lastIndexOf(","));
            }
            businessTypeView.setText(businesstype);
            rootLayout.removeView(popupLayout);
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    /**
     * Overlay cancel for the export markets popup. It resets the shared AppConstants.searchHistory
     * list from the committed text, split on commas, then dismisses the popup through
     * PopupManager.
     */
    private View.OnClickListener exportMarketsOverlayListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            String exportMarkets = exportMarketsView.getText().toString();
            AppConstants.searchHistory.clear();
            if (!"".equals(exportMarkets)) {
                String[] strings = exportMarkets.split(",");
                for (int i = 0; i < strings.length; i++) {
                    AppConstants.searchHistory.add(strings[i]);
                }
            }
            PopupManager.getInstance().dismiss();
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    /**
     * Joins the ticked labels of the visible rows, leaving out the localized "All" entry. For
     * example, ticking "All", "Europe" and "Asia" gives "Europe,Asia". It relies on the list being
     * the first child of the confirm button's parent, as built in createExportMarketsPopup.
     */
    private View.OnClickListener exportMarketsConfirmListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            LinearLayout layout = (LinearLayout) v.getParent();
            ListView listView = (ListView) layout.getChildAt(0);
            String exportKet = "";
            for (int i = 0; i < listView.getChildCount(); i++) {
                CheckBox checkBox = (CheckBox) listView.getChildAt(i).findViewById(R.id.mic_rfq_checkbox);
                if (checkBox != null && checkBox.isChecked()) {
                    if (!listView.getAdapter().getItem(i).toString().equals(getString(R.string.All))) {
                        exportKet += listView.getAdapter().getItem(i).toString() + ",";
                    }
                }
            }
            if (!"".equals(exportKet)) {
                exportKet = exportKet.substring(0, exportKet.lastIndexOf(","));
            }
            exportMarketsView.setText(exportKet);
            PopupManager.getInstance().dismiss();
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    /**
     * Location and employee-count pickers write the chosen label straight into their TextView,
     * which fires the field watchers, and then close the popup.
     */
    private AdapterView.OnItemClickListener locationItemListener = new AdapterView.OnItemClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            NBSActionInstrumentation.onItemClickEnter(view, position);
            SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            String location = parent.getAdapter().getItem(position).toString();
            locationView.setText(location);
            PopupManager.getInstance().dismiss();
            NBSActionInstrumentation.onItemClickExit();
        }
    };

    private AdapterView.OnItemClickListener employeesItemListener = new AdapterView.OnItemClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            NBSActionInstrumentation.onItemClickEnter(view, position);
            SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            String employees = parent.getAdapter().getItem(position).toString();
            employeesView.setText(employees);
            PopupManager.getInstance().dismiss();
            NBSActionInstrumentation.onItemClickExit();
        }
    };

    /**
     * Calendar.getInstance keeps the current time of day, so the chosen date is compared at that
     * time. Only a date strictly after ActivityUtil2.getEarliestExpiredDate is accepted. Anything
     * earlier shows a toast and leaves the previous date in place.
     */
    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            Calendar cal = Calendar.getInstance();
            cal.set(year, monthOfYear, dayOfMonth);
            Date date = new Date(cal.getTimeInMillis());
            if (date.after(ActivityUtil2.getEarliestExpiredDate())) {
                expiredDateView.setText(CommonUtil2.INSTANCE.formatDateWithLocale(String.valueOf(cal.getTimeInMillis()), Locale.ENGLISH));
            } else {
                ToastUtil.showCenteredResource(PostCustomizedSourcingRequestActivity.this, R.string.SorryX_we_require_the_earliest_expired_date_must_be_7_days_later_after_todayX);
            }
        }
    };
    /**
     * Mirrors the checkbox into customType as "1" or "0". Unlike the field watchers, it does not
     * mark the form dirty.
     */
    private CompoundButton.OnCheckedChangeListener customizedCheckedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        @SensorsDataInstrumented
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            if (isChecked) {
                customType = "1";
            } else {
                customType = "0";
            }
        }
    };

    /**
     * Builds a full-width, 48dp popup row. Every row gets its own listener from
     * createItemClickListener, which acts on the view id, so the id passed in decides the action
     * and the text is only a label.
     */
    private TextView createMenuItem(int id, int textId) {
        TextView textView = new TextView(this);
        textView.setId(id);
        textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(48)));
        textView.setGravity(Gravity.CENTER);
        textView.setBackgroundResource(R.drawable.mic_common_menu_item_bg);
        textView.setText(textId);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setTextColor(this.getResources().getColor(R.color.mic_home_menu_text));
        textView.setOnClickListener(createItemClickListener());
        return textView;
    }

    /**
     * The dialog opens on today, with the earliest selectable day set to today plus
     * AppConstants.PAGE_SIZE days. dateSetListener still checks the result against
     * ActivityUtil2.getEarliestExpiredDate.
     */
    private void showExpiredDatePicker() {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        int year = c.get(Calendar.YEAR);
        int monthOfYear = c.get(Calendar.MONTH);
        int dayOfMonth = c.get(Calendar.DAY_OF_MONTH);
        datePickerDialog = new DatePickerDialog(this, dateSetListener, year, monthOfYear, dayOfMonth);
        c.add(Calendar.DAY_OF_MONTH, AppConstants.PAGE_SIZE);
        datePickerDialog.getDatePicker().setMinDate(c.getTimeInMillis());
        datePickerDialog.setCanceledOnTouchOutside(true);
        datePickerDialog.show();
    }

    /**
     * 提示缺少的存储或相机权限
     */
    private void requestCameraPermission() {
        // Storage is checked first and returns early, so at most one toast is shown. From Android
        // 10 on, hasStoragePermission returns true, so only the camera toast can appear. This
        // method shows toasts only and asks for nothing.
        if (!hasStoragePermission()) {
            ToastUtil.showResource(this, R.string.MadeXinXChinaXcom_cannot_access_system_storageX);
            return;
        }
        if (!EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA)) {
            ToastUtil.showResource(this, R.string.MadeXinXChinaXcom_cannot_access_cameraX);
        }

    }

    private void showSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard's current state rather than forcing it open, so it
        // opens the keyboard when it is hidden.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Puts a separator only between items, so no comma trails. An empty list gives "" and one item
     * gives that item alone.
     */
    private String joinWithComma(ArrayList<String> list) {
        StringBuffer sb = new StringBuffer();
        boolean notFirst = false;
        for (String item : list) {
            if (notFirst) {
                sb.append(",");
            } else {
                notFirst = true;
            }
            sb.append(item);
        }
        return sb.toString();
    }

    /**
     * Gathers attachments in slot order. The trailing empty slot has no attachments tag, so it is
     * skipped.
     */
    private ArrayList<RFQContentFiles> collectImageFiles() {
        ArrayList<RFQContentFiles> localList = new ArrayList<>();
        for (int i = 0; i < captureLayout.getChildCount(); i++) {
            ImageView imageView = (ImageView) captureLayout.getChildAt(i).findViewById(R.id.mic_rfq_capture_image);
            RFQContentFiles files = (RFQContentFiles) imageView.getTag(R.id.sourcing_imageAttachments);
            if (files != null) {
                localList.add(files);
            }
        }
        return localList;
    }

    private String getBusinessTypeText() {
        return businessTypeView.getText().toString();
    }

    /**
     * Returns null when no category has been chosen, because the code lives only in the tag.
     */
    private String getCategoryCode() {
        String code = null;
        if (categoryView.getTag() != null) {
            code = categoryView.getTag().toString();
        }
        return code;
    }

    private String getCompanyCertification() {
        return companyCertificationEdit.getText().toString();
    }

    /**
     * Product name, unit and description are trimmed, so text of only whitespace counts as empty
     * in updateSubmitButton.
     */
    private String getDescription() {
        return descriptionEdit.getText().toString().trim();
    }

    private String getDestinationPort() {
        return destinationPortView.getText().toString();
    }

    private String getExportMarkets() {
        return exportMarketsView.getText().toString();
    }

    private String getLocation() {
        return locationView.getText().toString();
    }

    private String getEmployees() {
        return employeesView.getText().toString();
    }

    private String getPaymentTerms() {
        return paymentTermsEdit.getText().toString();
    }

    /**
     * Three quarters of the screen width. The division comes first and truncates, so 1080 gives
     * 810 and 1081 also gives 810.
     */
    private int getPopupWidth() {
        int width = ScreenUtils.getScreenWidth();
        return width / 4 * 3;
    }

    private String getPieces() {
        return piecesEdit.getText().toString().trim();
    }

    private String getProductName() {
        return productNameEdit.getText().toString().trim();
    }

    private String getPurchaseQuantity() {

        return purchaseQuantityEdit.getText().toString();
    }

    private String getShipmentTerms() {
        return shipmentTermsView.getText().toString();
    }

    private String getUsdPrice() {
        return usdEdit.getText().toString();
    }

    /**
     * 相机权限
     */
    private boolean hasCameraPermission() {
        // From Android 10 (Q) the camera permission alone is enough. Earlier versions also need
        // WRITE_EXTERNAL_STORAGE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA);
        } else {
            return EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }


    /**
     * 读取储存块权限
     */
    private boolean hasStoragePermission() {

        // From Android 10 on this always returns true, so only older versions check the write
        // permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return true;
        }
        return EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private void initOptionalSection() {
    }

    /**
     * When businessTypeView is non-empty, it first rebuilds searchHistoryTags from that text; when
     * empty, it leaves the list as it is. It returns the tags that are not in the predefined
     * business type array, joined with commas. If there are any, "Other" is also appended to the
     * tags. For example, "Agent,Foo" with Agent predefined returns "Foo" and leaves the tags as
     * [Agent, Foo, Other].
     */
    private String extractCustomBusinessTypes() {
        if (!"".equals(businessTypeView.getText().toString())) {
            String[] strings = businessTypeView.getText().toString().split(",");
            AppConstants.searchHistoryTags.clear();
            for (int i = 0; i < strings.length; i++) {
                AppConstants.searchHistoryTags.add(strings[i]);
            }
        }
        String[] predefinedTypes = getResources().getStringArray(R.array.mic_rfq_business_type);
        String businessTypeText = "";
        for (int i = 0; i < AppConstants.searchHistoryTags.size(); i++) {
            boolean addText = true;
            for (int j = 0; j < predefinedTypes.length; j++) {
                if (AppConstants.searchHistoryTags.get(i).equals(predefinedTypes[j])) {
                    addText = false;
                    break;
                } else {
                    addText = true;
                }
            }
            if (addText) {
                businessTypeText += AppConstants.searchHistoryTags.get(i) + ",";
            }
        }
        if (!"".equals(businessTypeText)) {
            businessTypeText = businessTypeText.substring(0, businessTypeText.lastIndexOf(","));
            AppConstants.searchHistoryTags.add(getString(R.string.Other));
        }
        return businessTypeText;
    }

    /**
     * Renumbers the slot tags 0 to n-1. It must run after every add or remove, because onClick and
     * pickImage turn these tags into imageIndex.
     */
    private void refreshCaptureTags() {
        for (int i = 0; i < captureLayout.getChildCount(); i++) {
            captureLayout.getChildAt(i).setTag(i);
        }
    }


    private void setupProductFields() {
        productNameEdit.setKeyListener(DecimalKeyListener.createAccepting(AppConstants.SEARCH_CHARSET_FULL));
        productNameEdit.addTextChangedListener(new FieldTextWatcher(FieldTextWatcher.FIELD_4));
        productNameEdit.setOnFocusChangeListener(productNameFocusListener);

        purchaseQuantityEdit.addTextChangedListener(new FieldTextWatcher(FieldTextWatcher.FIELD_5));

        piecesEdit.setOnClickListener(this);
        piecesEdit.addTextChangedListener(new FieldTextWatcher(FieldTextWatcher.FIELD_6));
        piecesEdit.setOnFocusChangeListener(clearFocusListener);
        // The default unit text fires the watcher attached just above and marks the form dirty.
        // The new-form path in initView clears that with markClean.
        piecesEdit.setText(R.string.PieceXsX);

        descriptionEdit.setParentScrollView(scrollView);
        descriptionEdit.setKeyListener(DecimalKeyListener.createAccepting(AppConstants.SEARCH_CHARSET_FULL));
        descriptionEdit.addTextChangedListener(new FieldTextWatcher(FieldTextWatcher.FIELD_7));

        cameraLayout.setOnClickListener(this);
        galleryLayout.setOnClickListener(this);
    }

    private void initView(Bundle savedInstanceState) {
        // Injection must come first: every later step reads injected views and intent-extra
        // fields.
        InjectHelper.injectActivity(this);
        // A saved bundle is merged into the intent and applied to the views before the setup
        // methods attach their watchers and listeners.
        if (savedInstanceState != null) {
            getIntent().putExtras(savedInstanceState);
            restoreState(savedInstanceState);
        }
        if (getIntent() != null) {
            getIntent().getBooleanExtra("shouldUpdate", false);
        }
        setupTitleBar();
        setupProductFields();
        setupTextFields();
        // The default expiry is today plus AppConstants.PAGE_LIMIT days, at midnight.
        setExpiredDateOffset(AppConstants.PAGE_LIMIT);
        // The re-edit path opens every optional section and starts dirty, so leaving asks for
        // confirmation even before any change.
        if (isReedit) {
            // 重新编辑
            showOptionalSection();
            setupSupplierSection();
            setupTradingSection();
            initOptionalSection();
            updateSubmitButton();
            markDirty();
        } else {
            optionalLayout.setVisibility(View.GONE);
            supplierLayout.setVisibility(View.GONE);
            supplierRequirementsLayout.setVisibility(View.GONE);
            tradingRequirementsLayout.setVisibility(View.GONE);
            paymentTermsEdit.setVisibility(View.GONE);
            captureLayout.addView(createCaptureItem());
            updateSubmitButton();
            if (!isTextEmpty(productName)) {
                productNameEdit.setText(productName);
            } else if (!isTextEmpty(rfqName)) {
                productNameEdit.setText(rfqName);
            }
            isTextEmpty(getProductName());
            if (!isTextEmpty(description)) {
                descriptionEdit.setText(description);
            }
            markClean();
        }
        // Numbers the slots made above or by restoreState, so the first slot carries tag 0 before
        // any pick.
        refreshCaptureTags();
        if (isCustomized) {
            optionalTopLayout.setVisibility(View.GONE);//可选项条形区
            optionalLayout.setVisibility(View.GONE);//可选项细项区
            moreLayout.setVisibility(View.GONE);//其他区
            shipmentTermsPaddingView.setVisibility(View.GONE);//运输条款留白区
            customizedCheckBox.setVisibility(View.VISIBLE);//定制业务勾选框
            customizedCheckBox.setChecked("1".equals(customType));
            customizedCheckBox.setOnCheckedChangeListener(customizedCheckedListener);
        } else {
            shipmentTermsPaddingView.setVisibility(View.VISIBLE);
            customizedCheckBox.setVisibility(View.GONE);
        }
    }


    private boolean isDirty() {
        return hasChanges;
    }

    private boolean isTextEmpty(String text) {
        return TextUtils.isEmpty(text);
    }

    private boolean isEmptyList(ArrayList<String> list) {
        return list == null || list.size() == 0;
    }

    /**
     * Category results bring the code in "catCode" and the English name in "catNameEn". A
     * successful login retries validateAndSubmit. A port result fills the destination port. Every
     * other result, including cancelled ones with known codes, goes to the photo picker.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CATEGORY && resultCode == RESULT_OK) {
            String id = data.getStringExtra("catCode");
            String name = data.getStringExtra("catNameEn");
            categoryView.setTag(id);
            categoryView.setText(name);
        } else if (requestCode == REQUEST_LOGIN && resultCode == RESULT_OK) {
            validateAndSubmit();
        } else if (REQUEST_PORT == requestCode && resultCode == RESULT_OK) {
            String portName = data.getStringExtra("port_name");
            destinationPortView.setText(portName);
        } else {
            handlePickerResult(requestCode, resultCode, data);
        }
    }

    /**
     * PhotoPicker.onActivityResult passes the pick to fileSelectCallback, which may fill a slot
     * and append an empty one. The check here repeats that step: if the callback already appended,
     * the last slot is empty and nothing more is added. This needs at least one slot to exist.
     */
    private void handlePickerResult(int requestCode, int resultCode, Intent data){
        PhotoPicker.onActivityResult(this, requestCode, resultCode, data);
        if (captureLayout != null){
            ImageView img = (ImageView) captureLayout.getChildAt(captureLayout.getChildCount() - 1).findViewById(R.id.mic_rfq_capture_image);
            if (captureLayout.getChildCount() < 3 && img.getDrawable() != null) {
                captureLayout.addView(createCaptureItem());
            }
            refreshCaptureTags();
            if (captureLayout.getChildCount() > 0) {
                captureLayout.setVisibility(View.VISIBLE);
            }
        }
    }
    
    /**
     * A clean form closes at once. A dirty one asks through a Yes/No dialog, and only Yes
     * finishes.
     */
    private void confirmExit() {
        if (!isDirty()) {
            finish();
        } else {
            if (leaveDialog == null) {
                leaveDialog = new TwoButtonDialog(PostCustomizedSourcingRequestActivity.this);
                leaveDialog.setCancelText(getString(R.string.No)).setConfirmText(getString(R.string.Yes)).setWidth(285).setConfirmListener(new BaseCommonDialog.ButtonClickListener() {
                    @Override
                    public void onClick() {
                        finish();
                    }
                }).setMessage(getString(R.string.Are_you_sure_you_want_to_leave_this_pageX));
            }
            if (!leaveDialog.isShowing()) {
                leaveDialog.show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        confirmExit();
    }

    /**
     * The openX(true) calls record chooseImageIndex, so the chosen source survives recreation.
     * Both cases dismiss the popup afterwards.
     */
    private View.OnClickListener createItemClickListener() {
        return new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                switch (v.getId()) {
                    case R.id.mic_rfq_popup_camera:
                        openCamera(true);
                        break;
                    case R.id.mic_rfq_popup_gallery:
                        openGallery(true);
                        break;
                }
                PopupManager.getInstance().dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        };
    }

    /**
     * These lifecycle overrides only wrap the super call in performance-instrumentation begin and
     * end hooks.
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
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A "loginSuccess" extra shows a loading dialog that cannot be cancelled. It stays until
        // hideProgress dismisses it.
        if (intent.getBooleanExtra("loginSuccess", false)) {
            CommonProgressDialog.getInstance().showMessageNotCancelable(this, getString(R.string.loading));
        }
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    /**
     * The intent extras are copied in first, so initView can merge them back into the intent on
     * recreation, and then the view values are added. Each attachment is stored under "imagefile"
     * plus its slot index, while "imageCount" counts only filled slots. restoreState reads keys 0
     * to count-1, which matches while the filled slots come before the empty one.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (getIntent().getExtras() != null) {
            outState.putAll(getIntent().getExtras());
        }
        outState.putInt("chooseImageIndex", chooseImageIndex);
        outState.putInt("imageIndex", imageIndex);

        outState.putString("categoryname", categoryView.getText().toString());
        outState.putString("shipmentterms", shipmentTermsView.getText().toString());
        outState.putString("desination", destinationPortView.getText().toString());
        outState.putString("usd", usdEdit.getText().toString());
        outState.putString("price", targetPriceEdit.getText().toString());
        if (categoryView.getTag() != null) {
            outState.putString("categorycode", categoryView.getTag().toString());
        }
        int imagefiles = 0;
        for (int i = 0; i < captureLayout.getChildCount(); i++) {
            ImageView imageView = (ImageView) captureLayout.getChildAt(i).findViewById(R.id.mic_rfq_capture_image);
            RFQContentFiles files = (RFQContentFiles) imageView.getTag(R.id.sourcing_imageAttachments);
            if (files != null) {
                imagefiles++;
                outState.putSerializable("imagefile" + i, files);
            }
        }
        outState.putInt("imageCount", imagefiles);

    }

    @Override
    public void onStop() {
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Clears the shared static selection lists, so values from this screen do not stay in them
        // after it is gone.
        super.onDestroy();
        AppConstants.searchHistory.clear();
        AppConstants.searchHistoryTags.clear();
    }

    private void restoreState(Bundle savedInstanceState) {
        imageIndex = savedInstanceState.getInt("imageIndex", 0);
        chooseImageIndex = savedInstanceState.getInt("chooseImageIndex", 0);
        String categoryName = savedInstanceState.getString("categoryname");
        String categoryCode = savedInstanceState.getString("categorycode");
        // The saved code is applied only along with a non-empty name, so a code without a name is
        // ignored.
        if (!TextUtils.isEmpty(categoryName)) {
            categoryView.setTag(categoryCode);
            categoryView.setText(categoryName);
        }
        String terms = savedInstanceState.getString("shipmentterms");
        // The detailed terms block and the port view are restored only when a shipment term was
        // saved, mirroring what shipmentTermsItemListener shows.
        if (!TextUtils.isEmpty(terms)) {
            termsDetailedLayout.setVisibility(View.VISIBLE);
            shipmentTermsView.setText(terms);
            fobView.setText(terms);

            String port = savedInstanceState.getString("desination");
            destinationPortView.setText(port);
            if (isPortRequired(port)) {
                destinationPortView.setVisibility(View.VISIBLE);
            } else {
                destinationPortView.setVisibility(View.GONE);
            }
        }

        String usdPrice = savedInstanceState.getString("usd");
        if (!TextUtils.isEmpty(usdPrice)) {
            usdEdit.setText(usdPrice);
        }

        String price = savedInstanceState.getString("price");
        if (!TextUtils.isEmpty(price)) {
            targetPriceEdit.setText(price);
        }

        int imageCount = savedInstanceState.getInt("imageCount", 0);
        // When images were saved, every existing slot is replaced by exactly imageCount rebuilt
        // slots. Each one re-decodes its file path, and no trailing empty slot is added here.
        if (imageCount > 0) {
            captureLayout.removeAllViews();
        }
        for (int i = 0; i < imageCount; i++) {
            captureLayout.addView(createCaptureItem());
            RFQContentFiles files = (RFQContentFiles) savedInstanceState.getSerializable("imagefile" + i);
            if (files != null) {
                ImageView img = (ImageView) captureLayout.getChildAt(i).findViewById(R.id.mic_rfq_capture_image);
                img.setTag(R.id.sourcing_imageAttachments, files);
                Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeFile(files.fileLocalPath);
                img.setImageBitmap(bitmap);
                captureLayout.getChildAt(i).findViewById(R.id.mic_rfq_capture_del_image).setVisibility(View.VISIBLE);
            } else {
                captureLayout.getChildAt(i).findViewById(R.id.mic_rfq_capture_del_image).setVisibility(View.GONE);
            }
        }
        refreshCaptureTags();
        chooseImageIndex = savedInstanceState.getInt("chooseImageIndex", 0);
        // Reopens the picker that was pending when the screen was destroyed. false keeps
        // chooseImageIndex as it was restored.
        if (1 == chooseImageIndex) {
            openCamera(false);
        } else if (2 == chooseImageIndex) {
            openGallery(false);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        ClickTracker.onViewClick(v);
        switch (v.getId()) {
            case R.id.common_title_back_button:
                confirmExit();
                break;
            case R.id.common_title_right_button3:
                validateAndSubmit();
                break;
            // The product name is passed as the search word. The result comes back in
            // onActivityResult under REQUEST_CATEGORY and fills the category view's text and tag.
            case R.id.mic_rfq_category:
                markDirty();//设置标志位
                KeyboardUtil.hideKeyboard(PostCustomizedSourcingRequestActivity.this);
                Intent intent = new Intent(this, CategoryEntryIndicateActivity.class);
                intent.putExtra("isSearchCategory", true);
                intent.putExtra("searchWord", getProductName());
                startActivityForResult(intent, REQUEST_CATEGORY);
                break;
            case R.id.mic_rfq_camera_LinearLayout:
                pickImage(1);
                break;
            case R.id.mic_rfq_gallery_LinearLayout:
                pickImage(2);
                break;
            // The slot's tag, which is its index, picks the slot to fill. A menu then offers
            // camera or gallery through createItemClickListener.
            case R.id.mic_rfq_capture_image:
                imageIndex = (Integer) ((RelativeLayout) v.getParent()).getTag();
                KeyboardUtil.hideKeyboard(PostCustomizedSourcingRequestActivity.this);
                View popView = wrapInOverlay(createImageSourceMenu(), confirmClickListener);
                PopupManager.getInstance().showFullWidthCenter(popView);
                break;
            case R.id.mic_rfq_expiredDate:
                markDirty();
                showExpiredDatePicker();
                break;
            case R.id.mic_rfq_optional_layout:
                // hide is true when the section is collapsed now, so true means "expand": the
                // arrow turns up, the section is shown and a scroll to the bottom is posted.
                boolean hide = moreLayout.getVisibility() == View.GONE;
                setArrowDrawable(hide ? R.drawable.mic_rfq_optional_arrow_up : R.drawable.mic_rfq_optional_arrow, optionalTitleView);
                moreLayout.setVisibility(hide ? View.VISIBLE : View.GONE);
                if (hide) {
                    if (!isReedit) {
                        scrollView.post(new Runnable() {
                            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                            @Override
                            public void run() {
                                NBSRunnableInstrumentation.preRunMethod(this);
                                scrollView.fullScroll(View.FOCUS_DOWN);
                                NBSRunnableInstrumentation.sufRunMethod(this);
                            }
                        });
                    }
                }
                break;
            case R.id.mic_rfq_requirementsToSupplier_layout:
                hide = supplierLayout.getVisibility() == View.GONE;
                setArrowDrawable(hide ? R.drawable.mic_rfq_optional_arrow_up : R.drawable.mic_rfq_optional_arrow, supplierRequirementsView);
                supplierLayout.setVisibility(hide ? View.VISIBLE : View.GONE);
                if (hide) {
                    scrollView.post(new Runnable() {
                        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                        @Override
                        public void run() {
                            NBSRunnableInstrumentation.preRunMethod(this);
                            scrollView.fullScroll(View.FOCUS_DOWN);
                            NBSRunnableInstrumentation.sufRunMethod(this);
                        }
                    });
                }
                break;
            case R.id.mic_rfq_requirementsForTrading_layout:
                hide = tradingLayout.getVisibility() == View.GONE;
                setArrowDrawable(hide ? R.drawable.mic_rfq_optional_arrow_up : R.drawable.mic_rfq_optional_arrow, tradingRequirementsView);
                tradingLayout.setVisibility(hide ? View.VISIBLE : View.GONE);
                if (hide) {
                    scrollView.post(new Runnable() {
                        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                        @Override
                        public void run() {
                            NBSRunnableInstrumentation.preRunMethod(this);
                            scrollView.fullScroll(View.FOCUS_DOWN);
                            NBSRunnableInstrumentation.sufRunMethod(this);
                        }
                    });
                }
                break;
            case R.id.mic_rfq_shipmentTerms:
                markDirty();
                KeyboardUtil.hideKeyboard(PostCustomizedSourcingRequestActivity.this);
                LinearLayout menuView = createOptionList(createOptionAdapter(R.array.mic_rfq_shipment_terms), shipmentTermsItemListener);
                PopupManager.getInstance().showFullWidthCenter(wrapInOverlay(menuView, confirmClickListener));
                break;
            case R.id.mic_rfq_capture_del_image:
                removeCaptureItem(v);
                break;
            case R.id.mic_rfq_paymentTerms:
                markDirty();
                KeyboardUtil.hideKeyboard(PostCustomizedSourcingRequestActivity.this);
                menuView = createOptionList(createOptionAdapter(R.array.mic_rfq_payment_terms), paymentTermsItemListener);
                PopupManager.getInstance().showFullWidthCenter(wrapInOverlay(menuView, confirmClickListener));
                break;
            case R.id.mic_rfq_usd:
                KeyboardUtil.hideKeyboard(PostCustomizedSourcingRequestActivity.this);
                menuView = createOptionList(createOptionAdapter(R.array.mic_rfq_price_unit), priceUnitItemListener);
                PopupManager.getInstance().showFullWidthCenter(wrapInOverlay(menuView, confirmClickListener));
                break;
            case R.id.mic_rfq_pieces:
                // Opening the unit list marks the form dirty only when re-editing.
                if (isReedit) {
                    markDirty();
                }
                KeyboardUtil.hideKeyboard(PostCustomizedSourcingRequestActivity.this);
                menuView = createOptionList(createOptionAdapter(R.array.mic_rfq_quantity_unit), quantityUnitItemListener);
                PopupManager.getInstance().showFullWidthCenter(wrapInOverlay(menuView, confirmClickListener));
                break;
            case R.id.mic_rfq_businessType:
                markDirty();
                KeyboardUtil.hideKeyboard(PostCustomizedSourcingRequestActivity.this);
                // Added straight into rootLayout, not shown through PopupManager, and kept in
                // popupLayout. ActivityMessageHandler and the two business-type listeners find it
                // or remove it through that field.
                View contentView = createBusinessTypePopup();
                popupLayout = (RelativeLayout) wrapInOverlay(contentView, businessTypeOverlayListener);
                rootLayout.removeView(popupLayout);
                rootLayout.addView(popupLayout);
                break;
            case R.id.mic_rfq_location:
                markDirty();
                KeyboardUtil.hideKeyboard(PostCustomizedSourcingRequestActivity.this);
                LinearLayout menuView1 = createOptionList(createOptionAdapter(R.array.mic_rfq_location), locationItemListener);
                PopupManager.getInstance().showFullWidthCenter(wrapInOverlay(menuView1, confirmClickListener));
                break;
            case R.id.mic_rfq_numbersOfEmployees:
                markDirty();
                KeyboardUtil.hideKeyboard(PostCustomizedSourcingRequestActivity.this);
                menuView1 = createOptionList(createOptionAdapter(R.array.mic_rfq_number_employees), employeesItemListener);
                PopupManager.getInstance().showFullWidthCenter(wrapInOverlay(menuView1, confirmClickListener));
                break;
            case R.id.mic_rfq_exportMarkets:
                markDirty();
                KeyboardUtil.hideKeyboard(PostCustomizedSourcingRequestActivity.this);
                // The overlay of this popup cancels through exportMarketsOverlayListener, not the
                // shared confirm listener, so the shared selection list is reset on cancel.
                View themeWaySettingView = createExportMarketsPopup();
                RelativeLayout exportMarketsLayout = (RelativeLayout) wrapInOverlay(themeWaySettingView, exportMarketsOverlayListener);
                PopupManager.getInstance().showFullWidthCenter(exportMarketsLayout);
                break;
            case R.id.mic_rfq_edit_destinationPort:
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void showOptionalSection() {
        optionalTopLayout.setVisibility(View.VISIBLE);
        optionalLayout.setVisibility(View.VISIBLE);
        Drawable drawable = CommonUtil2.createToggleDrawableFromResIds(R.color.mic_rfq_expand_bg, R.color.mic_rfq_title_bg, this);
        optionalLayout.setBackgroundDrawable(drawable);
        // The title view is the first child of optionalLayout. The arrow starts pointing up
        // because the section is shown expanded.
        optionalTitleView = (TextView) optionalLayout.getChildAt(0);
        optionalTitleView.setText(R.string.Optional);
        setArrowDrawable(R.drawable.mic_rfq_optional_arrow_up, optionalTitleView);
    }

    /**
     * The supplier-field listeners and watchers are attached only here, so on a new form those
     * fields neither open pickers nor mark the form dirty.
     */
    private void setupSupplierSection() {
        Drawable drawable = CommonUtil2.createToggleDrawableFromResIds(R.color.mic_rfq_expand_bg, R.color.mic_rfq_title_bg, this);
        supplierRequirementsLayout.setBackgroundDrawable(drawable);
        setArrowDrawable(R.drawable.mic_rfq_optional_arrow_up, supplierRequirementsView);
        supplierRequirementsView.setText(R.string.Preference_to_Supplier);
        locationView.setOnClickListener(this);
        locationView.addTextChangedListener(new FieldTextWatcher(FieldTextWatcher.FIELD_13));
        employeesView.setOnClickListener(this);
        companyCertificationEdit.setKeyListener(DecimalKeyListener.createAccepting(AppConstants.SEARCH_CHARSET_FULL));
        businessTypeView.setOnClickListener(this);
        businessTypeView.addTextChangedListener(new FieldTextWatcher(FieldTextWatcher.FIELD_9));
        exportMarketsView.setOnClickListener(this);
        exportMarketsView.addTextChangedListener(new FieldTextWatcher(FieldTextWatcher.FIELD_10));
        supplierRequirementsLayout.setOnClickListener(this);
        companyCertificationEdit.addTextChangedListener(new FieldTextWatcher(FieldTextWatcher.FIELD_2));
    }

    private void setupTradingSection() {
        Drawable drawable = CommonUtil2.createToggleDrawableFromResIds(R.color.mic_rfq_expand_bg, R.color.mic_rfq_title_bg, this);
        tradingRequirementsLayout.setBackgroundDrawable(drawable);
        setArrowDrawable(R.drawable.mic_rfq_optional_arrow_up, tradingRequirementsView);
        tradingRequirementsView.setText(R.string.Requirements_for_Trading);
        tradingRequirementsLayout.setOnClickListener(this);
    }

    private void setupTitleBar() {
        backButton.setImageResource(R.drawable.ic_title_back);
        backButton.setOnClickListener(this);
        if (isTextEmpty(activityTitle)) {
            this.titleView.setText(R.string.Post_Sourcing_Request);
        } else {
            this.titleView.setText(activityTitle);
        }
        postButton.setVisibility(View.VISIBLE);
        postButton.setImageResource(R.drawable.ic_post);
        postButton.setOnClickListener(this);
    }

    private void setupTextFields() {
        expiredDateView.setOnClickListener(this);
        expiredDateView.addTextChangedListener(new FieldTextWatcher(FieldTextWatcher.FIELD_0));

        categoryView.setOnClickListener(this);
        categoryView.addTextChangedListener(new FieldTextWatcher(FieldTextWatcher.FIELD_12));

        shipmentTermsView.setOnClickListener(this);
        shipmentTermsView.addTextChangedListener(new FieldTextWatcher(FieldTextWatcher.FIELD_14));

        // Same lock and list pattern as the unit field. The final USD text is set after the
        // watcher is attached, so it fires that watcher.
        usdEdit.setOnClickListener(this);
        usdEdit.setOnFocusChangeListener(clearFocusListener);
        usdEdit.setKeyListener(DecimalKeyListener.createAccepting(AppConstants.SEARCH_CHARSET_FULL));
        usdEdit.setText(R.string.USD);

        destinationPortView.setKeyListener(DecimalKeyListener.createAccepting(AppConstants.SEARCH_CHARSET_FULL));
        destinationPortView.addTextChangedListener(new FieldTextWatcher(FieldTextWatcher.FIELD_15));
        destinationPortView.setOnClickListener(this);

        paymentTermsEdit.setOnClickListener(this);
        paymentTermsEdit.setOnFocusChangeListener(clearFocusListener);
        paymentTermsEdit.setKeyListener(DecimalKeyListener.createAccepting(AppConstants.SEARCH_CHARSET_FULL));
        paymentTermsEdit.addTextChangedListener(new FieldTextWatcher(FieldTextWatcher.FIELD_11));
        employeesView.addTextChangedListener(new FieldTextWatcher(FieldTextWatcher.FIELD_8));
        targetPriceEdit.addTextChangedListener(new FieldTextWatcher(FieldTextWatcher.FIELD_3));
        usdEdit.addTextChangedListener(new FieldTextWatcher(FieldTextWatcher.FIELD_1));
        usdEdit.setText(R.string.USD);
    }

    /**
     * With more than one slot, it removes the tapped slot and appends an empty slot if the new
     * last slot still holds an image or file. It then renumbers and hides the row when only one
     * slot is left. For example, [img, img, img] minus the middle gives [img, img, empty]. A lone
     * slot is kept and only loses its badge.
     */
    private void removeCaptureItem(View delImage) {
        if (captureLayout != null) {
            if (captureLayout.getChildCount() > 1) {
                captureLayout.removeView((RelativeLayout) delImage.getParent());
                ImageView img = (ImageView) captureLayout.getChildAt(captureLayout.getChildCount() - 1).findViewById(R.id.mic_rfq_capture_image);
                if (img.getDrawable() != null || img.getTag(R.id.sourcing_imageAttachments) != null) {
                    captureLayout.addView(createCaptureItem());
                }
                refreshCaptureTags();
                if (captureLayout.getChildCount() == 1) {
                    captureLayout.setVisibility(View.GONE);
                }
            } else {
                ((RelativeLayout) delImage.getParent()).findViewById(R.id.mic_rfq_capture_image).setBackgroundResource(R.drawable.ic_attachment_add);
                delImage.setVisibility(View.GONE);
            }
        }
    }

    /**
     * From Android 10 on, the document picker opens at once. Before that, read and write storage
     * permissions are requested first, and a denial shows the storage toast.
     */
    private void openGallery(final boolean setFlag) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            PhotoPicker.openDocument(this);
            if (setFlag) {
                chooseImageIndex = 2;
            }
        } else {
            PermissionManager.requestPermissions(this, new Function1<List<String>, Unit>() {
                @Override
                public Unit invoke(List<String> t) {
                    PhotoPicker.openDocument(PostCustomizedSourcingRequestActivity.this);
                    if (setFlag) {
                        chooseImageIndex = 2;
                    }
                    return null;
                }
            }, new Function1<List<String>, Unit>() {
                @Override
                public Unit invoke(List<String> t) {
                    ToastUtil.showResource(PostCustomizedSourcingRequestActivity.this, R.string.MadeXinXChinaXcom_cannot_access_system_storageX);
                    return null;
                }
            }, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE});
        }
    }

    /**
     * Both branches request permissions and check again with hasCameraPermission before calling
     * PhotoPicker. From Android 10 on only CAMERA is requested; earlier versions also request
     * write storage. If the check fails, requestCameraPermission shows a toast.
     */
    private void openCamera(final boolean setFlag) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            PermissionManager.requestPermissions(this, new Function1<List<String>, Unit>() {
                @Override
                public Unit invoke(List<String> t) {
                    if (hasCameraPermission()) {
                        PhotoPicker.requestCameraPermission(PostCustomizedSourcingRequestActivity.this);
                        if (setFlag) {
                            chooseImageIndex = 1;
                        }
                    } else {
                        requestCameraPermission();
                    }
                    return null;
                }
            }, new Function1<List<String>, Unit>() {
                @Override
                public Unit invoke(List<String> t) {
                    ToastUtil.showResource(PostCustomizedSourcingRequestActivity.this, R.string.MadeXinXChinaXcom_cannot_access_system_storageX);
                    return null;
                }
            }, new String[]{Manifest.permission.CAMERA});
        } else {
            PermissionManager.requestPermissions(this, new Function1<List<String>, Unit>() {
                @Override
                public Unit invoke(List<String> t) {
                    if (hasCameraPermission()) {
                        PhotoPicker.requestCameraPermission(PostCustomizedSourcingRequestActivity.this);
                        if (setFlag) {
                            chooseImageIndex = 1;
                        }
                    } else {
                        requestCameraPermission();
                    }
                    return null;
                }
            }, new Function1<List<String>, Unit>() {
                @Override
                public Unit invoke(List<String> t) {
                    ToastUtil.showResource(PostCustomizedSourcingRequestActivity.this, R.string.MadeXinXChinaXcom_cannot_access_system_storageX);
                    return null;
                }
            }, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE});
        }
    }

    private void markDirty() {
        hasChanges = true;
    }

    /**
     * Refuses when three slots exist and the third holds a file. Otherwise it targets the last
     * slot, the empty one, by its tag. For example, [img, empty] sets imageIndex to 1.
     * chooseImageIndex is set here, so the openers are called with false.
     */
    private void pickImage(int selectFrom) {
        markDirty();
        if (captureLayout.getChildCount() == 3) {
            ImageView imageView = (ImageView) captureLayout.getChildAt(2).findViewById(R.id.mic_rfq_capture_image);
            if (imageView.getTag(R.id.sourcing_imageAttachments) != null) {
                ToastUtil.showText(this, getString(R.string.The_maximum_number_of_uploaded_photos_is_Xs, String.valueOf(3)));
                return;
            }
        }
        imageIndex = (int) captureLayout.getChildAt(captureLayout.getChildCount() - 1).getTag();
        chooseImageIndex = selectFrom;
        if (chooseImageIndex == 1) {
            openCamera(false);
        } else if (chooseImageIndex == 2) {
            openGallery(false);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        // The picker callback is registered before initView, because restoreState may reopen a
        // picker whose result must reach fileSelectCallback.
        setContentView(R.layout.activity_post_rfq);
        PhotoPicker.setCallbackWithPath(fileSelectCallback, true);
        initView(savedInstanceState);
        // The presenter is created after initView, so the injected categoryId and
        // targetSupplierCompanyId are already filled.
        new SendRfqPresenterImpl(this, false, false, categoryId, null, null, null, false, targetSupplierCompanyId);
        NBSAppInstrumentation.activityCreateEndIns();

    }

    @Override
    public void setPresenter(SendRfqContract.SendRfqPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Stays null until setPresenter is called, and validateAndSubmit dereferences it.
     */
    private SendRfqContract.SendRfqPresenter presenter;

    private void markClean() {
        hasChanges = false;
    }

    @Override
    public void showError(String title, String content) {
        // Only the content is shown; the title is ignored.
        ToastUtil.showText(this, content);
    }

    /**
     * A centered popup of the popup width. The "Choose from Albums" row carries the gallery id and
     * the "Take Photos" row the camera id, with a 0.5dp divider between them.
     */
    protected LinearLayout createImageSourceMenu() {
        LinearLayout menuLayout = new LinearLayout(this);
        menuLayout.setBackgroundResource(R.color.mic_white);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(getPopupWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        menuLayout.setLayoutParams(params);
        menuLayout.setOrientation(LinearLayout.VERTICAL);
        TextView cameraView = createMenuItem(R.id.mic_rfq_popup_gallery, R.string.Choose_from_Albums);
        menuLayout.addView(cameraView);

        View divider = new View(this);
        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(0.5f));
        divider.setBackgroundResource(R.color.mic_menu_line);
        divider.setLayoutParams(dividerParams);
        menuLayout.addView(divider);

        TextView galleryView = createMenuItem(R.id.mic_rfq_popup_camera, R.string.Take_Photos);
        menuLayout.addView(galleryView);
        return menuLayout;
    }

    protected void setArrowDrawable(int drawableId, TextView optionalTitleView) {
        if (optionalTitleView == null) {
            return;
        }

        // The bounds are fixed at 20 by 11 dp. Because the drawable is set as the end compound
        // drawable, it follows the layout direction.
        Drawable drawable = getResources().getDrawable(drawableId);
        drawable.setBounds(0, 0, ScreenUtils.dpToPx(20), ScreenUtils.dpToPx(11));
        optionalTitleView.setCompoundDrawablesRelative(null, null, drawable, null);
    }

    /**
     * The list must stay the first child of menuLayout, because exportMarketsConfirmListener
     * reaches it as child 0 of the confirm button's parent.
     */
    protected LinearLayout createExportMarketsPopup() {
        LinearLayout menuLayout = new LinearLayout(this);
        menuLayout.setBackgroundResource(R.color.mic_white);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        menuLayout.setLayoutParams(params);
        menuLayout.setOrientation(LinearLayout.VERTICAL);

        ListView listView = new ListView(this);
        ViewGroup.LayoutParams listParams = new LinearLayout.LayoutParams(getPopupWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        listView.setLayoutParams(listParams);
        listView.setCacheColorHint(0);
        listView.setSelector(getResources().getDrawable(R.color.transparent));
        listView.setDivider(getResources().getDrawable(R.color.mic_menu_line));
        listView.setDividerHeight(ScreenUtils.dpToPx(0.5f));
        RfqAllCheckboxAdapter adapter = new RfqAllCheckboxAdapter(this, getResources().getStringArray(R.array.mic_rfq_export_markets));
        listView.setAdapter(adapter);
        menuLayout.addView(listView);

        View divider = new View(this);
        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(0.5f));
        divider.setBackgroundResource(R.color.mic_menu_line);
        divider.setLayoutParams(dividerParams);
        menuLayout.addView(divider);

        TextView confirmMenuItem = new TextView(this);
        confirmMenuItem.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        confirmMenuItem.setGravity(Gravity.CENTER);
        confirmMenuItem.setPaddingRelative(0, ScreenUtils.dpToPx(15), 0, ScreenUtils.dpToPx(15));
        confirmMenuItem.setTextColor(getResources().getColor(R.color.mic_common_title_bg));
        confirmMenuItem.setTextSize(14);
        confirmMenuItem.setText(R.string.Confirm);
        confirmMenuItem.setBackgroundResource(R.drawable.mic_common_menu_item_bg);
        confirmMenuItem.setOnClickListener(exportMarketsConfirmListener);
        menuLayout.addView(confirmMenuItem);
        return menuLayout;
    }

    /**
     * 创建 overlay
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    protected ImageView createOverlay(View.OnClickListener overlayClick) {
        // A full-size black image at 60% alpha, used to dim the screen behind a popup, with the
        // caller's click handler attached.
        ImageView overlay = new ImageView(this);
        RelativeLayout.LayoutParams overlayParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        overlay.setLayoutParams(overlayParams);
        overlay.setImageResource(R.color.black);
        overlay.setAlpha(0.6f);
        overlay.setOnClickListener(overlayClick);
        return overlay;
    }

    /**
     * 为内容添加 overlay
     */
    protected RelativeLayout wrapInOverlay(View content, View.OnClickListener overlayClick) {
        // The overlay is added first, so it sits below the content. Only taps outside the content
        // reach the overlay's handler.
        RelativeLayout modal = new RelativeLayout(this);
        modal.addView(createOverlay(overlayClick));
        modal.addView(content);
        return modal;
    }

    protected RfqStringAdapter createOptionAdapter(int stringArrayId) {
        return new RfqStringAdapter(this, getResources().getStringArray(stringArrayId));
    }

    /**
     * A centered, white popup holding one ListView at the popup width, with the given click
     * listener.
     */
    protected LinearLayout createOptionList(RfqStringAdapter adapter, AdapterView.OnItemClickListener itemClickListener) {
        LinearLayout menuLayout = new LinearLayout(this);
        menuLayout.setBackgroundResource(R.color.mic_white);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        menuLayout.setLayoutParams(params);
        menuLayout.setOrientation(LinearLayout.VERTICAL);
        ListView listView = new ListView(this);
        ViewGroup.LayoutParams listParams = new LinearLayout.LayoutParams(getPopupWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        listView.setLayoutParams(listParams);
        listView.setCacheColorHint(0);
        listView.setSelector(getResources().getDrawable(R.color.transparent));
        listView.setDivider(getResources().getDrawable(R.color.line_divider));
        listView.setDividerHeight(ScreenUtils.dpToPx(0.5f));
        listView.setOnItemClickListener(itemClickListener);
        listView.setAdapter(adapter);
        menuLayout.addView(listView);
        return menuLayout;
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
        CommonProgressDialog.getInstance().showMessageNotCancelable(this, getString(R.string.loading));
    }

    public String getExpiredDate() {
        return expiredDateView.getText().toString();
    }

    @Override
    public void showUploadProgress() {
        finish();
    }

    protected boolean isPortRequired(String term) {
        // Returns true for every term, so the destination port view is shown whenever a shipment
        // term is set.
        return true;
    }

    @Override
    public boolean isPresenterAttached() {
        return isFinishing();
    }
    
    /**
     * The FIELD_ constants only label the field a watcher belongs to. afterTextChanged ignores
     * fieldId and, for every field, re-checks the post button and marks the form dirty.
     */
    class FieldTextWatcher implements TextWatcher {
        public static final int FIELD_0 = 0;
        public static final int FIELD_1 = 1;
        public static final int FIELD_2 = 2;
        public static final int FIELD_3 = 3;
        public static final int FIELD_4 = 4;
        public static final int FIELD_5 = 5;
        public static final int FIELD_6 = 6;
        public static final int FIELD_7 = 7;
        public static final int FIELD_8 = 8;
        public static final int FIELD_9 = 9;
        public static final int FIELD_10 = 10;
        public static final int FIELD_11 = 11;
        public static final int FIELD_12 = 12;
        public static final int FIELD_13 = 13;
        public static final int FIELD_14 = 14;
        public static final int FIELD_15 = 15;

        private int fieldId;

        public FieldTextWatcher(int fieldId) {
            super();
            this.fieldId = fieldId;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            updateSubmitButton();
            markDirty();
        }
    }

    /**
     * 提交按钮检查，更新按钮状态
     */
    protected void updateSubmitButton() {
        // Quantity is not trimmed. A lone space enables the button, then fails in
        // isPositiveNumberValid, because parseFloat trims it to "" and throws.
        if (isTextEmpty(getProductName()) || isTextEmpty(getPurchaseQuantity()) || isTextEmpty(getPieces()) || isTextEmpty(getDescription())) {
            postButton.setClickable(false);
            postButton.setImageResource(R.drawable.ic_post_gray);
        } else {
            postButton.setClickable(true);
            postButton.setImageResource(R.drawable.ic_post);
        }
    }


    /**
     * Number checks come before the login check. Without a user, it opens the login screen for
     * REQUEST_LOGIN, and a successful result re-enters this method. After that it copies each
     * field into the presenter.
     */
    private void validateAndSubmit() {
        if (!isPositiveNumberValid()) {
            ToastUtil.showCenteredResource(this, R.string.Please_kindly_enter_positive_numberX);
            return;
        }
        if (UserManager.INSTANCE.getCurrentUser() == null) {
            Router.Companion.getInstance().buildRouteMeta("LoginActivity").navigateForResult(this, REQUEST_LOGIN);
            return;
        }
        presenter.setProductName(getProductName());
        presenter.setQuantity(getPurchaseQuantity());
        presenter.setUnit(getPieces());
        presenter.setCurrency(getUsdPrice());
        presenter.setBudget(getTargetPrice());
        presenter.setCategoryCode(getCategoryCode());
        presenter.setDeliveryTime(getExpiredDate());
        presenter.setDescription(getDescription());
        presenter.setFiles(collectImageFiles());
    }

    private boolean isPositiveNumberValid() {
        boolean valid = false;
        try {
            // Any parse failure, such as "" or "1,5", lands in the catch and leaves valid false.
            // Price "0" fails and an empty price passes.
            boolean quantityValid = !(Float.parseFloat(getPurchaseQuantity()) <= 0);
            valid = quantityValid && (isTextEmpty(getTargetPrice()) || !(Float.parseFloat(getTargetPrice()) <= 0));
        } catch (Exception e) {
        }
        return valid;
    }

    protected void moveCursorToEnd(EditText editText) {
        CharSequence text = editText.getText();
        // Selection needs a Spannable, so other text types are left unchanged.
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, text.length());
        }
    }

    /**
     * Wraps everything in a ScrollView around a CustomListView. The list must stay child 0 of
     * menuLayout and the "other" edit must keep its id, because businessTypeConfirmListener and
     * ActivityMessageHandler look them up that way.
     */
    protected ScrollView createBusinessTypePopup() {

        ScrollView scrollView = new ScrollView(this);
        RelativeLayout.LayoutParams scrollParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        scrollParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        scrollView.setLayoutParams(scrollParams);
        LinearLayout menuLayout = new LinearLayout(this);
        menuLayout.setBackgroundResource(R.color.mic_white);
        menuLayout.setOrientation(LinearLayout.VERTICAL);
        CustomListView listView = new CustomListView(this);
        ViewGroup.LayoutParams listParams = new LinearLayout.LayoutParams(getPopupWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        listView.setLayoutParams(listParams);
        listView.setCacheColorHint(0);
        listView.setSelector(getResources().getDrawable(R.color.transparent));
        listView.setDivider(getResources().getDrawable(R.color.mic_menu_line));
        listView.setDividerHeight(ScreenUtils.dpToPx(0.5f));
        RfqCheckboxAdapter adapter = new RfqCheckboxAdapter(this, getResources().getStringArray(R.array.mic_rfq_business_type), messageHandler);
        listView.setAdapter(adapter);
        menuLayout.addView(listView);

        View divider = new View(this);
        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(0.5f));
        divider.setBackgroundResource(R.color.mic_menu_line);
        divider.setLayoutParams(dividerParams);
        menuLayout.addView(divider);

        // Must run before the "other" row is built. It decides whether the row starts visible,
        // supplies its prefill, and refreshes searchHistoryTags for this popup.
        String businessTypeText = extractCustomBusinessTypes();
        LinearLayout businessTypeOtherLayout = new LinearLayout(this);
        businessTypeOtherLayout.setOrientation(LinearLayout.VERTICAL);
        businessTypeOtherLayout.setVisibility("".equals(businessTypeText) ? View.GONE : View.VISIBLE);

        EditText businessTypeEdit = new EditText(this);
        businessTypeEdit.setId(R.id.mic_rfq_business_type_edit);
        LinearLayout.LayoutParams businessTypeParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(30));
        businessTypeParams.setMarginStart(ScreenUtils.dpToPx(10));
        businessTypeParams.setMarginEnd(ScreenUtils.dpToPx(10));
        businessTypeParams.topMargin = businessTypeParams.bottomMargin = ScreenUtils.dpToPx(5);
        businessTypeEdit.setLayoutParams(businessTypeParams);
        businessTypeEdit.setPaddingRelative(ScreenUtils.dpToPx(10), 0, ScreenUtils.dpToPx(10), 0);
        businessTypeEdit.setBackgroundResource(R.drawable.mic_rfq_category_search_bg);
        businessTypeEdit.setTextSize(12);
        businessTypeEdit.setSingleLine(true);
        businessTypeEdit.setTextColor(getResources().getColor(R.color.mic_home_menu_text));
        businessTypeEdit.setKeyListener(DecimalKeyListener.createAccepting(AppConstants.SEARCH_CHARSET_FULL));
        businessTypeEdit.setText("".equals(businessTypeText) ? "" : businessTypeText);
        // Limits typed custom types to 50 characters, on top of the key listener's character set.
        businessTypeEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
        businessTypeOtherLayout.addView(businessTypeEdit);

        View businessTypedivider = new View(this);
        LinearLayout.LayoutParams businessTypeDividerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(0.5f));
        businessTypedivider.setBackgroundResource(R.color.mic_menu_line);
        businessTypedivider.setLayoutParams(businessTypeDividerParams);
        businessTypeOtherLayout.addView(businessTypedivider);
        menuLayout.addView(businessTypeOtherLayout);

        TextView confirmMenuItem = new TextView(this);
        confirmMenuItem.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        confirmMenuItem.setGravity(Gravity.CENTER);
        confirmMenuItem.setPaddingRelative(0, ScreenUtils.dpToPx(15), 0, ScreenUtils.dpToPx(15));
        confirmMenuItem.setTextColor(getResources().getColor(R.color.mic_common_title_bg));
        confirmMenuItem.setTextSize(14);
        confirmMenuItem.setText(R.string.Confirm);
        confirmMenuItem.setBackgroundResource(R.drawable.mic_common_menu_item_bg);
        confirmMenuItem.setOnClickListener(businessTypeConfirmListener);
        menuLayout.addView(confirmMenuItem);
        scrollView.addView(menuLayout);
        return scrollView;
    }

    @Override
    public void hideProgress() {
        CommonProgressDialog.getInstance().dismiss();
    }

    protected void setExpiredDateOffset(int offset) {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int monthOfYear = c.get(Calendar.MONTH);
        int dayOfMonth = c.get(Calendar.DAY_OF_MONTH);
        // Calendar.set is lenient by default, so day overflow rolls into the next month. For
        // example, Jan 28 plus 7 gives day 35, which becomes Feb 4.
        c.set(year, monthOfYear, dayOfMonth + offset);
        // Setting each time field to its minimum puts the time at midnight, so the stored value
        // does not depend on when the screen opened.
        c.set(Calendar.HOUR_OF_DAY, c.getMinimum(Calendar.HOUR_OF_DAY));
        c.set(Calendar.MINUTE, c.getMinimum(Calendar.MINUTE));
        c.set(Calendar.SECOND, c.getMinimum(Calendar.SECOND));
        c.set(Calendar.MILLISECOND, c.getMinimum(Calendar.MILLISECOND));
        String time = CommonUtil2.INSTANCE.formatDateWithLocale(String.valueOf(c.getTimeInMillis()), Locale.ENGLISH);
        expiredDateView.setTag(time);
        expiredDateView.setText(time);

    }

    /**
     * Builds a slot for an existing attachment. A "pic" type loads fileUrl into the image, and any
     * other type gets the file icon. The attachments tag is set, so collectImageFiles includes it,
     * and the delete badge starts visible.
     */
    protected RelativeLayout createFileItemView(RFQContentFiles files) {
        RelativeLayout relativeLayout = new RelativeLayout(this);
        ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(ScreenUtils.dpToPx(90), ScreenUtils.dpToPx(90));
        params.setMarginStart(ScreenUtils.dpToPx(10));
        params.setMarginEnd(ScreenUtils.dpToPx(10));
        relativeLayout.setLayoutParams(params);
        ImageView imageView = new ImageView(this);
        imageView.setId(R.id.mic_rfq_capture_image);
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(ScreenUtils.dpToPx(80), ScreenUtils.dpToPx(80));
        imageParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        imageView.setLayoutParams(imageParams);
        if ("pic".equals(files.fileType)) {
            ImageLoaderHelper.loadImage(this, files.fileUrl, imageView);
        } else {
            imageView.setImageResource(R.drawable.ic_attachment_file);
        }
        imageView.setBackgroundResource(R.drawable.ic_attachment_add);
        imageView.setOnClickListener(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setTag(R.id.sourcing_imageAttachments, files);
        relativeLayout.addView(imageView);

        ImageView deleteImage = new ImageView(this);
        deleteImage.setId(R.id.mic_rfq_capture_del_image);
        RelativeLayout.LayoutParams deleteParams = new RelativeLayout.LayoutParams(ScreenUtils.dpToPx(22), ScreenUtils.dpToPx(22));
        deleteParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        deleteImage.setLayoutParams(deleteParams);
        deleteImage.setBackgroundResource(R.drawable.ic_attachment_delete);
        deleteImage.setOnClickListener(this);
        relativeLayout.addView(deleteImage);
        return relativeLayout;
    }

    protected RelativeLayout createCaptureItem() {
        RelativeLayout relativeLayout = new RelativeLayout(this);
        // Tag 0 is a placeholder until refreshCaptureTags renumbers the slots. The delete badge
        // stays hidden until a file fills the slot.
        relativeLayout.setTag(0);
        ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(ScreenUtils.dpToPx(90), ScreenUtils.dpToPx(90));
        params.setMarginStart(ScreenUtils.dpToPx(5));
        relativeLayout.setLayoutParams(params);
        ImageView imageView = new ImageView(this);
        imageView.setId(R.id.mic_rfq_capture_image);
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(ScreenUtils.dpToPx(80), ScreenUtils.dpToPx(80));
        imageParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        imageView.setLayoutParams(imageParams);
        imageView.setBackgroundResource(R.drawable.ic_attachment_add);
        imageView.setOnClickListener(this);
        relativeLayout.addView(imageView);

        ImageView deleteImage = new ImageView(this);
        deleteImage.setId(R.id.mic_rfq_capture_del_image);
        RelativeLayout.LayoutParams deleteParams = new RelativeLayout.LayoutParams(ScreenUtils.dpToPx(22), ScreenUtils.dpToPx(22));
        deleteParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        deleteImage.setLayoutParams(deleteParams);
        deleteImage.setBackgroundResource(R.drawable.ic_attachment_delete);
        deleteImage.setOnClickListener(this);
        deleteImage.setVisibility(View.GONE);
        relativeLayout.addView(deleteImage);
        return relativeLayout;
    }

    public String getTargetPrice() {
        return targetPriceEdit.getText().toString();
    }

    @Override
    public void showCategory(SearchCategoryContent searchCategoryContent) {
        // Keeps the code in the tag and the joined category names as text, the same layout as a
        // manual category pick.
        categoryView.setTag(searchCategoryContent.catCode);
        categoryView.setText(searchCategoryContent.getAllCatNames());
    }

    @Override
    public void onSubmitSuccess() {
        finish();
    }

}
