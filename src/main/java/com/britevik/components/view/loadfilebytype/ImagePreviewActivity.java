/*
 * Displays a list of mail attachments as swipeable images and lets the user save the one on
 * screen. The attachment list and the starting index arrive as intent extras, and the activity
 * closes if the extras or the list is missing. A ViewPager2 callback keeps the position field
 * equal to the visible page, and both the "n/total" indicator and the save action read that field.
 * Saving on Q and above starts at once, while older versions first request storage read and write
 * permissions. Lifecycle, key and touch methods are wrapped in instrumentation hooks placed around
 * the superclass calls.
 */
package com.britevik.components.view.loadfilebytype;

import android.Manifest;
import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import tracking.ClickTracker;
import app.util2.ToastUtil;

import com.prirator.frame.common.manager.PermissionManager;
import com.prirator.britevik.business.annotation.InjectHelper;
import com.britevik.components.R;
import com.britevik.components.imagepreview.ImageBrowserAdapter;
import com.britevik.components.module.MailDetail;
import com.britevik.components.utils.SaveFileUtils;
import com.britevik.widget.common.activity.BaseCompatActivity;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * 图片预览
 */
@NBSInstrumented
public class ImagePreviewActivity extends BaseCompatActivity {

    /**
     * Key of the Parcelable ArrayList of attachments; its order sets the page order.
     */
    public static final String EXTRA_IMAGE_LIST = "image_list";
    /**
     * Key of the int extra for the first page shown, which is 0 when absent.
     */
    public static final String EXTRA_CURRENT_POSITION = "currentPosition";

    protected ImageView backButton;
    protected TextView titleText;
    protected ImageView rightButton;
    protected ViewPager2 viewPager;
    protected TextView countText;

    private ArrayList<MailDetail.Attachment> attachments;
    /**
     * Zero-based index of the visible page, updated on every page change and read when saving.
     */
    private int position;
    private ImageBrowserAdapter adapter;


    private void initView() {
        InjectHelper.injectActivity(this);
        backButton = (ImageView) findViewById(R.id.common_title_back_button);
        titleText = (TextView) findViewById(R.id.common_title_name);
        rightButton = (ImageView) findViewById(R.id.common_title_right_button3);
        // The third right title button becomes the save action, which onClick handles.
        rightButton.setVisibility(View.VISIBLE);
        countText = (TextView) findViewById(R.id.bootom_textView);
        viewPager = findViewById(R.id.image_pager);
        backButton.setImageResource(R.drawable.ic_title_back);
        titleText.setText(R.string.Image);
        rightButton.setImageResource(R.drawable.ic_image_download);

        // Both buttons send their clicks to this activity's onClick.
        backButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);

        ArrayList<String> imageUrls = new ArrayList<>();
        // URLs are built in attachment order, so page i maps to attachments.get(i), which
        // saveCurrentImage relies on.
        for (MailDetail.Attachment attachment : attachments) {
            imageUrls.add(attachment.url);
        }

        adapter = new ImageBrowserAdapter(this, imageUrls);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(position);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Assigns the outer field, not the parameter of the same name, before the adapter
                // and the indicator read it.
                ImagePreviewActivity.this.position = position;
                adapter.setSelectedPosition(position);
                updatePageIndicator();
            }
        });
        // Sets the indicator for the starting page before any swipe happens.
        updatePageIndicator();
    }

    private void loadIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        // Without extras the activity finishes and attachments stays null, which onCreate also
        // treats as a reason to finish.
        if (bundle == null) {
            finish();
            return;
        }
        position = bundle.getInt(EXTRA_CURRENT_POSITION, 0);
        // This is null when the key is missing.
        attachments = bundle.getParcelableArrayList(EXTRA_IMAGE_LIST);
    }

    private void saveCurrentImage() {
        // Saving requires mounted external storage. Otherwise a no-SD-card toast is shown and
        // nothing is fetched.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            SaveFileUtils.saveImageFile(
                    ImagePreviewActivity.this,
                    attachments.get(position).url,
                    new Function0<Unit>() {
                        @Override
                        public Unit invoke() {
                            ToastUtil.showCenteredResource(ImagePreviewActivity.this, R.string.Save_SuccessfullyX);
                            return null;
                        }
                    }, new Function0<Unit>() {
                        @Override
                        public Unit invoke() {
                            ToastUtil.showCenteredResource(ImagePreviewActivity.this, R.string.Save_FailedX);
                            return null;
                        }
                    });
        } else {
            ToastUtil.showCenteredResource(this, R.string.Save_failedX_No_SD_Card_can_be_foundX);
        }
    }

    private void updatePageIndicator() {
        // Shows a one-based count, so position 0 of 3 attachments reads "1/3".
        countText.setText(String.valueOf(position + 1) + "/" + String.valueOf(attachments.size()));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        NBSGestureInstrument.dispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    @SuppressLint("CheckResult")
    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // The enter and exit hooks wrap every path, since no branch returns early.
        NBSActionInstrumentation.onClickEventEnter(v);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        ClickTracker.trackClick(v);
        super.onClick(v);
        int id = v.getId();
        if (R.id.common_title_back_button == id) {
            finish();
        } else if (R.id.common_title_right_button3 == id) {
            // From Q onward the save goes ahead without a runtime storage request; older versions
            // ask for read and write access first.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                saveCurrentImage();
            } else {
                PermissionManager.requestPermissions(ImagePreviewActivity.this, new Function1<List<String>, Unit>() {
                    @Override
                    public Unit invoke(List<String> strings) {
                        // If access is granted the image is saved; if it is denied, a toast
                        // reports that storage cannot be accessed.
                        saveCurrentImage();
                        return null;
                    }
                }, new Function1<List<String>, Unit>() {
                    @Override
                    public Unit invoke(List<String> strings) {
                        ToastUtil.showResource(ImagePreviewActivity.this, R.string.MadeXinXChinaXcom_cannot_access_system_storageX);
                        return null;
                    }
                }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        // The layout is set before the extras are read, so the view lookups in initView find their
        // views.
        setContentView(R.layout.components_activity_product_image_scan);
        loadIntentExtras();
        // Finishing here also covers a bundle whose image list is absent.
        if (attachments != null) {
            initView();
        } else {
            finish();
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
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
    public void onStart() {

        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();

        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {

        // Unlike the other lifecycle hooks, stop has a single call, placed before super.onStop().
        NBSAppInstrumentation.activityStop(this);
        super.onStop();

    }
}
