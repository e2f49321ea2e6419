/*
 * Full-screen pager that previews the paths passed under "pre_photo" and lets the user uncheck
 * some before returning the rest. onCreate builds the views, binds the listeners and only then
 * loads data, since setupPager and updateCommitButton need the pager and commit button. checkedMap
 * holds one checked flag per page index, all true at start. onCancel flips the current page's flag
 * and icon, and every change rebuilds selectedPaths and the commit label. Commit returns the
 * checked paths under "selectList", while back returns RESULT_OK with a null list.
 */
package com.tm.support.mic.tmsupmicsdk.album;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.RequestManager;
import com.zennoza.tm.tminner.util.LocaleUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tm.support.mic.tmsupmicsdk.R;
import com.tm.support.mic.tmsupmicsdk.album.adapter.PhotoPagerAdapter;
import com.tm.support.mic.tmsupmicsdk.album.view.ViewPagerFixed;
import com.tm.support.mic.tmsupmicsdk.base.DialogManager;
import com.tm.support.mic.tmsupmicsdk.utils.AppConfigManager;
import com.tm.support.mic.tmsupmicsdk.utils.LanguageConfig;
import com.tm.support.mic.tmsupmicsdk.view.chatView.TMActionBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

@NBSInstrumented
public class PreViewPhotoActivity extends Activity implements ViewPager.OnPageChangeListener, TMActionBar.ActionBarListener {
    /**
     * Set from the intent extras; its indexes are the keys of checkedMap.
     */
    public List<String> paths = null;
    public int index = 0;
    public String title = "";
    public final String className = getClass().getSimpleName();
    protected RequestManager requestManager;
    public DialogManager dialogManager;
    private TMActionBar actionBar;
    private ViewPagerFixed viewPager;
    private PhotoPagerAdapter pagerAdapter;
    private Button commitButton;

    /**
     * Flag of the page now shown; it also seeds every entry in initCheckedMap, where it is still
     * true.
     */
    private boolean currentChecked = true;
    private int currentPosition = 0;
    /**
     * Page index to checked flag.
     */
    private Map<Integer, Boolean> checkedMap = new HashMap<>();
    /**
     * Recomputed by collectSelected on each update; the value loadPaths sets is overwritten right
     * after.
     */
    private int selectedCount = 0;
    private ArrayList<String> selectedPaths = new ArrayList<>();

    public int getLayoutId() {
        return R.layout.tm_activity_prephoto;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        LanguageConfig config = AppConfigManager.getInstance().getLanguageConfig();
        if (config != null) {
            newBase = LocaleUtils.createLocalizedContext(newBase, config.getLocale());
        } else {
            newBase = LocaleUtils.createLocalizedContext(newBase, LocaleUtils.getDefaultLocale(newBase));
        }
        super.attachBaseContext(newBase);
    }

    public String getDefaultTitle() {
        return "";
    }

    /**
     * Rebuilds the selection from scratch; order follows HashMap iteration, which Java does not
     * promise to be page order.
     */
    public void collectSelected() {
        selectedPaths.clear();
        selectedCount = 0;
        for (Map.Entry<Integer, Boolean> item : checkedMap.entrySet()){
            if (item.getValue() == true) {
                selectedPaths.add(paths.get(item.getKey()));
                selectedCount++;
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onRetry() {

    }

    @Override
    public void onCancel() {
        // For example, when the page at index 2 is checked, it becomes unchecked, the map holds
        // {2: false} and the commit count drops by one.
        if (currentChecked) {
            currentChecked = false;
            actionBar.setActionRightDrawable(R.drawable.pre_unchoose);
        } else {
            currentChecked = true;
            actionBar.setActionRightDrawable(R.drawable.pre_choose);
        }
        checkedMap.put(currentPosition, currentChecked);
        updateCommitButton();
    }

    public void initData() {
        Intent intent = getIntent();
        if (null != intent) {
            loadPaths(intent.getExtras());
        }
    }

    /**
     * When the extras or the list are missing or empty, it returns before the pager gets an
     * adapter and before the commit button is updated.
     */
    public void loadPaths(Bundle args) {
        paths = new ArrayList<>();
        if (args == null) {
            return;
        }
        paths = args.getStringArrayList("pre_photo");
        if (paths == null || paths.isEmpty()) {
            return;
        }
        try {
            // getInt yields 0 for a missing key; any exception also falls back to 0.
            index = args.getInt("index");
        } catch (Exception e) {
            index = 0;
        }
        selectedCount = paths.size();
        initCheckedMap(paths);
        setupPager(paths, index);
    }

    /**
     * This activity serves as both the page listener and the action bar listener.
     */
    public void bindListeners() {
        viewPager.addOnPageChangeListener(this);
        actionBar.setTMActionBarListener(this);

        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // An empty selection does nothing, and the button is disabled in that state
                // anyway.
                if (selectedPaths.size() > 0) {
                    // putStringArrayListExtra returns the launching intent itself, so the result
                    // is that intent with "selectList" added.
                    setResult(Activity.RESULT_OK, getIntent().putStringArrayListExtra("selectList", selectedPaths));
                    finish();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    public void initCheckedMap(List<String> paths) {
        for(int i = 0; i < paths.size(); ++i) {
            checkedMap.put(i, currentChecked);
        }
    }

    public void setupPager(List<String> paths, int index) {
        // The adapter gets the Glide request manager created in onCreate.
        pagerAdapter = new PhotoPagerAdapter(requestManager, paths);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(index);
        viewPager.setOffscreenPageLimit(0);
        updateCommitButton();
    }

    public void initViews() {
        actionBar = findViewById(R.id.sf_header);
        viewPager = findViewById(R.id.vp_show);

        actionBar.setActionRightVisible(View.VISIBLE);
        actionBar.setActionLeftVisible(View.VISIBLE);
        actionBar.setActionLeftDrawable(R.drawable.tm_back);
        actionBar.setActionRightDrawable(R.drawable.pre_choose);
        actionBar.setRightActionMarginRight(15);
        // The action bar container gets a black background at 75% opacity.
        actionBar.getAction_container().setBackgroundColor(getResources().getColor(R.color.tm_black));
        actionBar.getAction_container().setAlpha(0.75f);
        actionBar.initActionBar();

        commitButton = findViewById(R.id.commit_btn);
    }

    /**
     * Both branches set the same text, and only the enabled state differs; for example 3 of 5
     * checked gives an enabled button labelled with 3.
     */
    public void updateCommitButton() {
        collectSelected();
        if (selectedCount == 0) {
            commitButton.setEnabled(false);
            commitButton.setText(String.format(Locale.getDefault(), getResources()
                    .getString(R.string.tm_photo_commit), selectedCount));
        } else {
            commitButton.setEnabled(true);
            commitButton.setText(String.format(Locale.getDefault(), getResources()
                    .getString(R.string.tm_photo_commit), selectedCount));
        }
    }

    @Override
    public void handleBack() {
        // Back also reports RESULT_OK, so it differs from commit only in that selectList holds
        // null.
        setResult(Activity.RESULT_OK, getIntent().putStringArrayListExtra("selectList", null));
        finish();
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        // Glide.with(this) ties image loading to this activity's lifecycle.
        requestManager = com.bumptech.glide.Glide.with(this);
        dialogManager = new DialogManager(this);
        // Layout, views and listeners come before initData because loading the data drives the
        // pager and the commit button.
        setContentView(getLayoutId());
        initViews();
        bindListeners();
        initData();
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if(viewPager != null) {
                // Detaches the adapter on destroy, and any exception is printed and ignored.
                viewPager.setAdapter(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Only the current index and the icon change here; counts stay as they are until the next
     * toggle.
     */
    @Override
    public void onPageSelected(int position) {
        currentPosition = position;
        boolean checked = true;
        // Pages with no entry count as checked.
        if(checkedMap.containsKey(position)) {
            checked = checkedMap.get(currentPosition);
        }
        currentChecked = checked;
        if(currentChecked) {
            actionBar.setActionRightDrawable(R.drawable.pre_choose);
        } else {
            actionBar.setActionRightDrawable(R.drawable.pre_unchoose);
        }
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
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }
}
