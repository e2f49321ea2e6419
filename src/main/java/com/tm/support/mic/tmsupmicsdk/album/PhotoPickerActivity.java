/*
 * Hosts a photo picker in which a folder list, a photo grid and a full-size pager take turns in
 * one frame container, and returns the chosen photo paths to the caller. initData loads the
 * folders through MediaStoreHelper, reorders them, stores them in PhotoPickerPresenter and adds
 * the folder fragment. showPhotoPicker reads the launch extras the first time it runs and adds the
 * grid fragment, and showPagerFragment pushes the pager onto the back stack. handleBack steps back
 * from pager to grid to folders, and then cancels. The presenter drives the title, the commit
 * button, the preview button and the toolbar through the PhotoPickerView methods. A result of
 * RESULT_OK carries "SELECTED_PHOTOS" from the commit button or from the preview screen; otherwise
 * the result is RESULT_CANCELED.
 */
package com.tm.support.mic.tmsupmicsdk.album;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennoza.tm.tminner.util.LocaleUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tm.support.mic.tmsupmicsdk.R;
import com.tm.support.mic.tmsupmicsdk.album.mediastore.MediaOptions;
import com.tm.support.mic.tmsupmicsdk.album.mediastore.MediaStoreHelper;
import com.tm.support.mic.tmsupmicsdk.album.mediastore.NameMap;
import com.tm.support.mic.tmsupmicsdk.album.mediastore.PhotoDirectory;
import com.tm.support.mic.tmsupmicsdk.base.BaseActivity;
import com.tm.support.mic.tmsupmicsdk.utils.AppConfigManager;
import com.tm.support.mic.tmsupmicsdk.utils.LanguageConfig;
import com.tm.support.mic.tmsupmicsdk.view.dialog.ChatDialog;

import java.util.ArrayList;
import java.util.List;

import tracking.ClickTracker;

@NBSInstrumented
public class PhotoPickerActivity extends BaseActivity<PhotoPickerPresenter> implements View.OnClickListener, PhotoPickerView {
    private FrameLayout frameContainer;
    private Button commitButton;
    private TextView previewButton;
    private PhotoPickerFragment pickerFragment;
    private PhotoDirPickerFragment dirFragment;
    private PhotoPagerFragment pagerFragment;
    private boolean showGif;
    private RelativeLayout bottomToolbar;
    /**
     * Static, so every instance shares it. It holds 1 until showPhotoPicker first builds the grid,
     * which sets it from the "MAX_COUNT" extra, 6 by default.
     */
    public static int maxCount = 1;

    private void loadPhotoDirectories() {
        Bundle bundle = new Bundle();

        // show gif
        bundle.putBoolean("SHOW_GIF", isShowGif());

        // The builder is given the same bundle that getPhotoDirs receives below.
        MediaOptions.builder(bundle)
                .showPhotoDirAll(false, getString(R.string.tm_recent_pictures))
                .nameDisplay(false, new NameMap(MediaOptions.SYS_DIR_DCIM, getString(R.string.tm_folder_name_dcim)),
                        new NameMap(MediaOptions.SYS_DIR_PIC, getString(R.string.tm_folder_name_screenshots)),
                        new NameMap(MediaOptions.SYS_DIR_DOWNLOADS, getString(R.string.tm_folder_name_download))
                );

        // get photo directories
        MediaStoreHelper.getPhotoDirs(this, bundle, new MediaStoreHelper.PhotosResultCallback() {
            @Override
            public void onResultCallback(List<PhotoDirectory> dirs) {
                // photoDirectories collects the renamed known folders in a fixed order. temp keeps
                // every other folder in the order the query returned, and those are appended at
                // the end.
                ArrayList<PhotoDirectory> photoDirectories = new ArrayList<>();
                ArrayList<PhotoDirectory> temp = new ArrayList<>();

                // known folders first, all other folders after them
                boolean isCameraFolder = false;
                boolean isTMFolder = false;
                // The flags let each known folder slot in after the ones already placed, whatever
                // order the query returns. For Screenshots, Camera, Focus: S goes to 0 giving [S],
                // C goes to 0 giving [C,S], F goes to 0 giving [F,C,S]. For Download, Focus,
                // Camera, Screenshots: [D], [F,D], [F,C,D], then S goes to 2 giving [F,C,S,D]. The
                // checks are substring matches taken in this order, so a path matching two
                // patterns takes the first.
                for (PhotoDirectory photoDirectory : dirs) {
                    if (photoDirectory.getDir().contains("Focus/inner/image")) {
                        photoDirectory.setName(getString((R.string.tm_folder_name_focus_tm)));
                        photoDirectories.add(0, photoDirectory);
                        isTMFolder = true;
                    } else if (photoDirectory.getDir().contains("Camera")) {
                        photoDirectory.setName(getString((R.string.tm_folder_name_dcim)));
                        if (isTMFolder) {
                            photoDirectories.add(1, photoDirectory);
                        } else {
                            photoDirectories.add(0, photoDirectory);
                        }
                        isCameraFolder = true;
                    } else if (photoDirectory.getDir().contains("Screenshots")) {
                        photoDirectory.setName(getString((R.string.tm_folder_name_screenshots)));
                        if (isCameraFolder && isTMFolder) {
                            photoDirectories.add(2, photoDirectory);
                        } else if (!isCameraFolder && !isTMFolder) {
                            photoDirectories.add(0, photoDirectory);
                        } else {
                            photoDirectories.add(1, photoDirectory);
                        }
                    } else if (photoDirectory.getDir().contains("storage/emulated/0/Download")) {
                        photoDirectory.setName(getString((R.string.tm_folder_name_download)));
                        photoDirectories.add(photoDirectory);
                    } else {
                        temp.add(photoDirectory);
                    }
                }

                photoDirectories.addAll(temp);
                // The presenter keeps this list, and getPhotoDirectories returns it to the folder
                // fragment's adapter.
                presenter.setDirectories(photoDirectories);
            }
        });
    }

    @Override
    public void setPreviewState(boolean showPreview, boolean enabled) {
        // GONE removes the button from the layout, and the text color marks whether it is enabled.
        previewButton.setVisibility(showPreview ? View.VISIBLE : View.GONE);
        previewButton.setEnabled(enabled);
        if (enabled) {
            previewButton.setTextColor(getResources().getColor(R.color.tm_title_bule));
        } else {
            previewButton.setTextColor(getResources().getColor(R.color.tm_color_pop_text));
        }
    }

    @Override
    public void setCommitState(boolean commitEnable, String text) {
        commitButton.setEnabled(commitEnable);
        commitButton.setText(text);
    }

    @Override
    public void onCancel() {
        finishWithCancel();
    }

    @Override
    public void bindListeners() {
        commitButton.setOnClickListener(this);
        previewButton.setOnClickListener(this);
    }

    @Override
    public void setBottomToolbarVisible(boolean visible) {
        bottomToolbar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        LanguageConfig languageConfig = AppConfigManager.getInstance().getLanguageConfig();
        if (languageConfig != null) {
            super.attachBaseContext(LocaleUtils.createLocalizedContext(newBase, languageConfig.getLocale()));
        } else {
            super.attachBaseContext(LocaleUtils.createLocalizedContext(newBase, LocaleUtils.getDefaultLocale(newBase)));
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        NBSGestureInstrument.dispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void finish() {
        super.finish();
        // Every finish path, including cancel and commit, plays the bottom_out exit animation with
        // no enter animation.
        overridePendingTransition(0, R.anim.bottom_out);
    }

    public void showPagerFragment(PhotoPagerFragment photoPagerFragment) {
        pagerFragment = photoPagerFragment;

        // replace removes the fragments now in frame_container, and addToBackStack lets
        // popBackStack in handleBack bring them back.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.frame_container, pagerFragment)
                .addToBackStack(null)
                .commit();

        // Saves the current title before the pager changes it. handleBack calls refreshPreview after
        // popping.
        presenter.enterPreviewMode(actionBar.getActionTextTitle());
    }

    @Override
    public String getName() {
        return getString(R.string.tm_module_album);
    }

    @Override
    public void handleBack() {
        // 1.顯示詳情頁
        // 2.顯示照片列表頁
        // 3.顯示資料夾列表頁

        if (pagerFragment != null && pagerFragment.isVisible()) {
            // The pop and refreshPreview run inside the Runnable handed to exit. The back-stack
            // check skips both when nothing is stacked.
            pagerFragment.exit(new Runnable() {
                public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                @Override
                public void run() {
                    NBSRunnableInstrumentation.preRunMethod(this);
                    if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                        getSupportFragmentManager().popBackStack();
                        presenter.refreshPreview();
                    }
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            });
        } else if (pickerFragment != null && pickerFragment.isVisible()) {
            // Going back from the grid hides the back arrow and shows the folders. If none of the
            // three fragments is visible, back does nothing.
            actionBar.setActionLeftVisible(View.GONE);
            showDirPicker();
        } else if (dirFragment != null && dirFragment.isVisible()) {
            finishWithCancel();
        }
    }

    public void showErrorDialog(String msg) {
        // When dialogHelper is null, no dialog is shown.
        if (dialogHelper != null) {
            dialogHelper.showConfirmDialog(msg, ChatDialog.DialogStyle.NO_TITLE_ONE, getString(R.string.tm_photo_sure));
        }
    }

    void finishWithCancel() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void initData() {
        // The presenter is attached before loadPhotoDirectories, whose callback calls
        // presenter.setDirectories.
        presenter = new PhotoPickerPresenter(true);
        // add view
        presenter.attachView(this);
        actionBar.setActionRightVisible(View.VISIBLE);
        actionBar.setActionLeftVisible(View.INVISIBLE);
        actionBar.setActionLeftDrawable(R.drawable.tm_back);
        actionBar.setActionRightTxt(getString(R.string.tm_cancel));
        actionBar.setRightActionTextColor(getResources().getColor(R.color.tm_white));
        actionBar.setRightActionMarginRight(15);

        loadPhotoDirectories();
        // update title
        presenter.setDirectoryTitle(getString(R.string.tm_photo_pictures));

        // Looking up the tag reuses a fragment the fragment manager restored after recreation
        // instead of adding a second copy. executePendingTransactions attaches a new one at once.
        dirFragment = (PhotoDirPickerFragment) getSupportFragmentManager().findFragmentByTag("mDirs");
        if (dirFragment == null) {
            dirFragment = new PhotoDirPickerFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.frame_container, dirFragment, "mDirs")
                    .commit();
            getSupportFragmentManager().executePendingTransactions();
        }
    }

    @Override
    public void onBackPressed() {
        // Routes the back key through handleBack, so back steps through the screens instead of
        // closing the picker at once.
        handleBack();
    }

    public ArrayList<PhotoDirectory> getPhotoDirectories() {
        return presenter.getDirectories();
    }

    public void performCommitClick() {
        commitButton.performClick();
    }

    public void onPhotoSelected(int position) {
        presenter.onDirectorySelected(position);
    }

    public void onPhotoDeselected(int position) {
        presenter.onSelectionChanged(position);
    }

    public boolean isShowGif() {
        return showGif;
    }

    public void setShowGif(boolean show) {
        this.showGif = show;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1000 is the preview screen started from onClick. resultCode is not checked. A
        // null intent or a missing "selectList" leaves the picker open. Otherwise that list is
        // returned as "SELECTED_PHOTOS" with RESULT_OK.
        switch (requestCode) {
            case 1000:
                ArrayList<String> selectList = data == null ? null : data.getStringArrayListExtra("selectList");
                if (selectList == null) {
                    return;
                }
                Intent intent = new Intent();
                intent.putStringArrayListExtra("SELECTED_PHOTOS", selectList);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }

    }

    @Override
    public void updateTitle(String title) {
        actionBar.setActionTextTitle(title);
    }

    /**
     * Reuses the existing folder fragment when there is one, or else adds a new one under the
     * "mDirs" tag in the same transaction. Either way the title goes back to the pictures title.
     */
    public void showDirPicker() {
        if (dirFragment != null) {
            getSupportFragmentManager().beginTransaction()
                    .hide(pickerFragment)
                    .show(dirFragment)
                    .commit();
        } else {
            dirFragment = new PhotoDirPickerFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.frame_container, dirFragment, "mDirs")
                    .hide(pickerFragment)
                    .show(dirFragment)
                    .commit();
        }

        // update title
        presenter.setDirectoryTitle(getString(R.string.tm_photo_pictures));
    }

    /**
     * The first call reads the launch extras, with these defaults: SHOW_CAMERA false, SHOW_GIF
     * false, PREVIEW_ENABLED true, can_preview false, column 4, MAX_COUNT 6, ORIGINAL_PHOTOS_COUNT
     * 0. Later calls only swap visibility and refresh the title and toolbar.
     */
    public void showPhotoPicker() {
        actionBar.setActionLeftVisible(View.VISIBLE);
        if (pickerFragment != null) {
            getSupportFragmentManager().beginTransaction()
                    .show(pickerFragment)
                    .hide(dirFragment)
                    .commit();
            presenter.refreshTitleAndToolbar();
        } else {
            boolean showCamera = getIntent().getBooleanExtra("SHOW_CAMERA", false);
            boolean showGif = getIntent().getBooleanExtra("SHOW_GIF", false);

            boolean previewEnable = getIntent().getBooleanExtra("PREVIEW_ENABLED", true);
            boolean canPreview = getIntent().getBooleanExtra("can_preview", false);
            int column = getIntent().getIntExtra("column", 4);
            maxCount = 1;
            maxCount = getIntent().getIntExtra("MAX_COUNT", 6);
            int originalCount = getIntent().getIntExtra("ORIGINAL_PHOTOS_COUNT", 0);

            setShowGif(showGif);
            // The presenter is initialised with the counts before the grid fragment is created or
            // shown.
            presenter.init(getResources(), originalCount, maxCount, canPreview);
            // A grid restored under "mPicker" is shown in place of a new one, which keeps its
            // state.
            pickerFragment = (PhotoPickerFragment) getSupportFragmentManager().findFragmentByTag("mPicker");
            if (pickerFragment == null) {
                pickerFragment = PhotoPickerFragment.newInstance(showGif, showCamera, previewEnable, canPreview, column, maxCount, originalCount);
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.frame_container, pickerFragment, "mPicker")
                        .commit();
            } else {
                getSupportFragmentManager().beginTransaction()
                        .show(pickerFragment)
                        .hide(dirFragment)
                        .commit();
            }
            // Forces the add or show to complete before returning, which the folder fragment
            // relies on before it posts its event.
            getSupportFragmentManager().executePendingTransactions();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.tm_activity_photo_picker;
    }

    @Override
    public void initViews(Context context, View view) {
        // bindListeners uses commitButton and previewButton, so these lookups must run before it.
        frameContainer = (FrameLayout) findViewById(R.id.frame_container);
        bottomToolbar = (RelativeLayout) findViewById(R.id.bottom_toolbar_rl);
        previewButton = (TextView) findViewById(R.id.preview_btn);
        commitButton = (Button) findViewById(R.id.commit_btn);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        ClickTracker.track(v);
        int id = v.getId();
        if (id == R.id.preview_btn) {
            // With a selection, opens PreViewPhotoActivity with the selected paths starting at
            // index 0, and the result comes back in onActivityResult. With nothing selected, the
            // tap does nothing.
            if (pickerFragment.getSelectedPhotos() != null && pickerFragment.getSelectedPhotos().size() > 0) {
                Intent intent = new Intent(PhotoPickerActivity.this, PreViewPhotoActivity.class);
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("pre_photo", pickerFragment.getSelectedPhotos());
                bundle.putInt("index", 0);
                intent.putExtras(bundle);
                startActivityForResult(intent, 1000);
            }
        } else if (id == R.id.commit_btn) {
            if (pickerFragment != null) {
                ArrayList<String> selected = null;
                // The launch intent itself gets "SELECTED_PHOTOS" added and is returned with
                // RESULT_OK. An empty selection finishes with RESULT_CANCELED. If the grid was
                // never created, the tap does nothing.
                if (pickerFragment.getSelectedPhotos() != null && pickerFragment.getSelectedPhotos().size() > 0) {
                    selected = (pickerFragment.getSelectedPhotos());
                    setResult(RESULT_OK,getIntent().putStringArrayListExtra("SELECTED_PHOTOS",selected));
                    finish();
                } else {
                    setResult(RESULT_CANCELED);
                    finish();
                }
            }
        }
        // Closes the instrumentation bracket opened at the top of onClick, so it must stay the
        // last statement.
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Each lifecycle override wraps its super call in the matching NBS begin and end calls.
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // presenter is null if initData never ran, so release is skipped in that case.
        if (presenter != null) {
            presenter.release();
        }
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
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }
}
