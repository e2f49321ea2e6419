/*
 * Shows a full-screen, swipeable gallery of images whose paths and starting position arrive as
 * Intent extras. onCreate creates the Glide request manager, inflates the layout, finds the pager,
 * registers this activity as its page listener and then reads the extras, so preProcess can hand
 * the paths to a TMPrePhotoAdapter and open the requested page. A page-load timer starts in
 * onStart and stops in onResume, and pageLoadReport limits this to the first showing. Closing
 * plays a slide-out animation, and onDestroy detaches the adapter.
 */
package com.tm.support.mic.tmsupmicsdk.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.zennoza.tm.tminner.util.TrackEvent;
import com.zennoza.tm.tminner.util.TrackReporter;
import com.prirator.android.lib.AppManager;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tm.support.mic.tmsupmicsdk.R;
import com.tm.support.mic.tmsupmicsdk.album.view.ViewPagerFixed;
import com.tm.support.mic.tmsupmicsdk.base.DialogManager;
import com.tm.support.mic.tmsupmicsdk.biz.chat.adapter.TMPrePhotoAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 图片预览页面
 */
@NBSInstrumented
public class TMPreFileImageShowActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener {

    /**
     * Created in onCreate before initData, because initPhoto passes it to the adapter that loads
     * the images.
     */
    protected RequestManager requestManager;

    private ViewPagerFixed viewPager;

    private TMPrePhotoAdapter photoAdapter;
    /**
     * Filled by preProcess from the "pre_photo" extra; it becomes null when that key is absent.
     */
    public List<String> photoPaths = null;
    public int index = 0;
    public DialogManager alertHelper;
    public String pageTitle = "";

    public final String simpleName = getClass().getSimpleName();
    /**
     * 防止多次触发
     */
    private boolean pageLoadReport = false;

    public String getName() {
        return "";
    }

    public int getLayoutId() {
        return R.layout.tm_activity_showphoto;
    }

    public void initViews() {
        viewPager = (ViewPagerFixed) findViewById(R.id.vp_show);
    }

    public void initData() {
        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            preProcess(bundle);
        }
    }

    /**
     * Builds the pager only when the path list has at least one entry; with a null or empty list
     * the pager gets no adapter and shows nothing. Bundle.getInt returns 0 when "index" is
     * missing, so such a list opens on the first image.
     */
    public void preProcess(Bundle bundle) {
        photoPaths = new ArrayList<>();
        if (bundle != null) {
            photoPaths = bundle.getStringArrayList("pre_photo");
            if (photoPaths != null && !photoPaths.isEmpty()) {
                try {
                    index = bundle.getInt("index");
                } catch (Exception e) {
                    index = 0;
                }
                initPhoto(photoPaths, index);
            }
        }
    }

    /**
     * 注册 ViewPager 滑动监听
     */
    public void registerPageListener() {
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so this slide pair replaces the default exit transition.
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestManager = Glide.with(this);
        alertHelper = new DialogManager(this);
        // The layout must be set before initViews finds the pager, and the pager must exist before
        // registerPageListener and initData, which sets its adapter.
        int id = getLayoutId();
        setContentView(id);
        initViews();
        registerPageListener();
        initData();
        AppManager.getInstance().addActivity(this);
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (viewPager != null) {
                // Detaching the adapter makes the pager drop its pages; an exception here is only
                // logged so teardown continues.
                viewPager.setAdapter(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * ViewPager clamps offset into the adapter's range, so index 7 with 3 paths opens the last
     * image.
     */
    public void initPhoto(List<String> data, int offset) {
        photoAdapter = new TMPrePhotoAdapter(this, requestManager, data);
        viewPager.setAdapter(photoAdapter);
        viewPager.setCurrentItem(offset);
        viewPager.setOffscreenPageLimit(0);
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public boolean onKeyDown(int _keyCode, KeyEvent _event) {
        NBSActionInstrumentation.onKeyDownAction(_keyCode);
        return super.onKeyDown(_keyCode, _event);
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
        // Ends the timer started in onStart and sets the flag, so resumes after returning from
        // another screen report nothing.
        if (!pageLoadReport) {
            pageLoadReport = true;
            HashMap<String, String> props = new HashMap<String, String>() {{
                put("name", "TMPreFileImageShowActivity");
                put("sdkVersion", "8.0.1.0");
            }};
            TrackReporter.endTimerWithProps(TrackEvent.PageLoadTime.value, props);
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();
        // After the first onResume has set the flag, restarts no longer start a timer.
        if (!pageLoadReport) {
            TrackReporter.startTimer(TrackEvent.PageLoadTime.value);
        }
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }
}
