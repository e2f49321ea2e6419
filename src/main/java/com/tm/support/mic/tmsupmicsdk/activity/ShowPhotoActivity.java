/*
 * Shows a swipeable full-screen gallery of the chat images passed in the launching intent and lets
 * the user save an image that isn't their own by long-pressing it. onCreate creates the Glide
 * request manager and the toast helper, inflates the layout, finds the pager and subscribes to the
 * event bus before reading the extras. Reading the extras picks the start page and builds the
 * adapter. currentMsgId follows the visible page, so a bus message of type 1028 whose param
 * matches it opens a blocking dialog that finishes the screen. A save either downloads through
 * Glide on a worker thread or goes through ImageLoadManager, and worker results reach the UI as
 * what codes 1 or 2 on ShowPhotoHandler.
 */
package com.tm.support.mic.tmsupmicsdk.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.zennoza.tm.tminner.android.pojo.viewmodel.MessageModel;
import com.zennoza.tm.tminner.android.pojo.viewmodel.TMessageEvent;
import com.zennoza.tm.tminner.util.LocaleUtils;
import com.zennoza.tm.tminner.util.TrackEvent;
import com.zennoza.tm.tminner.util.TrackReporter;
import com.zennoza.tm.tminner.utility.RxBus;
import pub.devrel.easypermissions.EasyPermissions;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.tm.support.mic.tmsupmicsdk.R;
import com.tm.support.mic.tmsupmicsdk.album.view.ViewPagerFixed;
import com.tm.support.mic.tmsupmicsdk.base.DialogManager;
import com.tm.support.mic.tmsupmicsdk.bean.ShowPhotoBean;
import com.tm.support.mic.tmsupmicsdk.biz.chat.IShowPhotoView;
import com.tm.support.mic.tmsupmicsdk.biz.chat.PhotoLongClickCallBack;
import com.tm.support.mic.tmsupmicsdk.biz.chat.adapter.ShowPhotoAdapter;
import com.tm.support.mic.tmsupmicsdk.inteface.MessageEventHandler;
import com.tm.support.mic.tmsupmicsdk.utils.AppConfigManager;
import com.tm.support.mic.tmsupmicsdk.utils.ConversationManager;
import com.tm.support.mic.tmsupmicsdk.utils.DateTimeUtils;
import com.tm.support.mic.tmsupmicsdk.utils.ImageLoadManager;
import com.tm.support.mic.tmsupmicsdk.utils.LanguageConfig;
import com.tm.support.mic.tmsupmicsdk.utils.MediaScanUtil;
import com.tm.support.mic.tmsupmicsdk.utils.SearchHighlighter;
import com.tm.support.mic.tmsupmicsdk.utils.StatusBarUtil;
import com.tm.support.mic.tmsupmicsdk.utils.StorageUtil;
import com.tm.support.mic.tmsupmicsdk.view.chatView.TMActionBar;
import com.tm.support.mic.tmsupmicsdk.view.dialog.ChatDialog;
import com.tm.support.mic.tmsupmicsdk.view.dialog.ListDialog;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import common.StringUtils2;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

@NBSInstrumented
public class ShowPhotoActivity extends Activity implements IShowPhotoView,
        ViewPager.OnPageChangeListener, PhotoLongClickCallBack {

    /**
     * Set by initViews; registerListeners and initPhoto both use it, so it must be found first.
     */
    private ViewPagerFixed viewPager;
    /**
     * Only created by initPhoto when the extras hold at least one photo; onPageSelected calls it.
     */
    private ShowPhotoAdapter adapter;
    /**
     * Created on the first long press and then reused; its item listener is replaced on every
     * press so it captures that press's path, msgId and type.
     */
    private ListDialog menuDialog;
    public TMActionBar actionBar;
    /**
     * Glide manager bound to this activity, created in onCreate before initData so the adapter
     * gets a non-null manager.
     */
    protected RequestManager requestManager;
    /**
     * Must exist before initData, because loadFromBundle may call showMessage when the list is
     * empty.
     */
    public DialogManager toastHelper;//提示框

    /**
     * Both subscriptions are disposed and nulled in onDestroy so the bus stops calling into a
     * destroyed activity.
     */
    public Disposable messageSubscription;
    public Disposable eventSubscription;
    /**
     * Built once with the first message; later calls to showRevokeDialog reuse it, so the text
     * passed at construction is the one shown.
     */
    private ChatDialog tipDialog;

    /**
     * Set when the photos are loaded and in onPageSelected. A null id
     * never equals a revoke's param.
     */
    private String currentMsgId;

    private MessageEventHandler eventHandler;

    /**
     * Holds the single save entry added in initData; ListDialog item id 0 maps to it.
     */
    private List<String> menuItems = new ArrayList<>();

    /* 可以滑动的所有图片集合 */
    public List<ShowPhotoBean> photoList = null;

    /* 位于中间正在展示的图片下标 */
    public int currentIndex = 0;// 图片的下标

    /**
     * Takes the singleImagePath extra; if that extra is missing it becomes null, findPhotoIndex
     * throws, and the caller falls back to index 0.
     */
    public String singleImagePath = "";

    public final String className = getClass().getSimpleName();

    private boolean pendingFlag = false;


    /**
     * Built during construction on the main thread, so the worker thread can post save results
     * here and they are handled on the UI thread.
     */
    private Handler handler = new ShowPhotoHandler(this);

    // 用于标记页面加载完成事件是否已上报（避免重复上报）
    private boolean pageLoadReported = false;

    /**
     * From Android 10 (Q) on, it returns true without any check; on older releases it needs
     * WRITE_EXTERNAL_STORAGE. It is only consulted after the download finishes.
     */
    private boolean hasStoragePermission() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return true;
        }
        return EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }


    //下载图片保存图片相关
    private void downloadAndSaveImage(RequestManager requestManager, String imagePath, Context context) {

        ImageLoadManager.getInstance().getLocalPath("" + System.currentTimeMillis());
        File imageFile = null;

        try {
            // 下载图片文件
            RequestOptions requestOptions = new RequestOptions()
                    .skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);

            // submit().get() waits until Glide has the file in its disk cache and returns that
            // file; SIZE_ORIGINAL keeps the original dimensions.
            imageFile = (File) Glide.with(context).asFile().load(imagePath).apply(requestOptions).submit().get();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable t) {
            handler.sendEmptyMessage(2);
            throw t;
        }
        if (imageFile == null || !imageFile.exists()) {
            handler.sendEmptyMessage(2);
            return;
        } else {
            System.out.println("查看大图中图片下载的size"+imageFile.length());
            if (hasStoragePermission()) {
                String savedDir = StorageUtil.getSaveDirectory();
                String imageTime = DateTimeUtils.currentGmtMillis() + "";
                // The directory string is joined without adding a separator, and the current GMT
                // milliseconds form the file name.
                String filePath = savedDir + imageTime + "" + "." + "." + "png";

                boolean sucess = SearchHighlighter.copyFile(imageFile.getPath(), filePath);
                File tempFile = new File(filePath);
                // Runs whether or not the copy succeeded, so the gallery can pick up the new file.
                MediaScanUtil.scanFile(this, tempFile);
                if (sucess) {
                    handler.sendEmptyMessage(1);
                } else {
                    handler.sendEmptyMessage(2);
                }

            } else {
                // Before Android 10 without the permission, nothing is requested; the user only
                // gets the failure toast.
                handler.sendEmptyMessage(2);
                return;
            }

        }
    }


    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        // Replaces the incoming override with the base context's current configuration but keeps
        // its uiMode, so only the day/night override survives; a null override passes through
        // unchanged.
        if (overrideConfiguration != null) {
            int uiMode = overrideConfiguration.uiMode;
            overrideConfiguration.setTo(getBaseContext().getResources().getConfiguration());
            overrideConfiguration.uiMode = uiMode;
        }
        super.applyOverrideConfiguration(overrideConfiguration);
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

    public boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void disAppearLinear(boolean isVisiable) {

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 根据消息id 找到当前position
     *
     * @param userLocalPhoto
     */
    public int findPhotoIndex(List<ShowPhotoBean> userLocalPhoto, String fileIdReplaced, String msgId) {
        int currentPosition = 0;

        if (fileIdReplaced.contains("_t")) {
            fileIdReplaced = fileIdReplaced.replace("_t", "");
        }
        for (int i = 0; i < userLocalPhoto.size(); i++) {
            ShowPhotoBean show = userLocalPhoto.get(i);
            String fileid = show.getFileId();
            String filepath = show.getLocalFilePath();
            String serverMsgId = show.getSeverMsgId();

            if (StringUtils2.isNotEmpty(fileid)) {
                if (fileid.contains(fileIdReplaced)) {
                    currentPosition = i;
                    break;
                } else {
                    if (StringUtils2.isNotEmpty(filepath)) {
                        if (filepath.contains(fileIdReplaced)) {
                            if (StringUtils2.isNotEmpty(msgId)) {
                                if (msgId.contains(serverMsgId)) {
                                    currentPosition = i;
                                    break;
                                }
                            }
                        }
                    }
                }
            } else {
                if (StringUtils2.isNotEmpty(msgId)) {
                    if (msgId.contains(serverMsgId)) {
                        currentPosition = i;
                        break;
                    }
                }
                if (filepath.contains(fileIdReplaced)) {
                    currentPosition = i;
                    break;
                }

            }
        }
        return currentPosition;
    }

    public int getLayoutId() {
        return R.layout.tm_activity_showphoto;
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * 获取当前界面名称
     *
     * @return
     */
    public String getPageName() {
        return "";
    }

    public void loadFromBundle(Bundle bundle) {
        // Starts as an empty list, but is then replaced by the extra's list, which can be null;
        // with a null bundle the list stays empty, no adapter is built and no toast appears.
        photoList = new ArrayList<>();
        if (null != bundle) {
            photoList = bundle.getParcelableArrayList("imagePathLists");
            String singleImgMsgId = bundle.getString("singleImageMsgId");

            if (photoList != null && !photoList.isEmpty()) {
                try {
                    singleImagePath = bundle.getString("singleImagePath");
                    currentIndex = findPhotoIndex(photoList, singleImagePath, singleImgMsgId);
                } catch (Exception e) {
                    currentIndex = 0;
                }

                // Builds the pager before currentMsgId is seeded from the same index, so revoke
                // checks target the page shown first.
                initPhoto(photoList, currentIndex);
                currentMsgId = photoList.get(currentIndex).getSeverMsgId();
            } else {
                showMessage(R.string.tm_pic_number_is_null);
            }
        }
    }

    /**
     * 初始化显示
     */
    @Override
    public void initPhoto(List<ShowPhotoBean> list, int currentIndex) {
        adapter = new ShowPhotoAdapter(this, requestManager, list, this);
        viewPager.setAdapter(adapter);

        viewPager.setCurrentItem(currentIndex);
        viewPager.setOffscreenPageLimit(0);
    }

    public void initData() {
        // Fetched before loadFromBundle; the bus subscriber forwards events to it and skips them
        // while it is null.
        eventHandler = AppConfigManager.getInstance().getMessageEventHandler();
       if(getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            loadFromBundle(bundle);
        }
        // Added after the extras are read, so the save label is present before any long press can
        // open the menu.
        menuItems.add(getString(R.string.tm_save_pic));
    }


    /**
     * Needs viewPager from initViews. Both subscriptions stay live until onDestroy.
     */
    public void registerListeners() {
        viewPager.addOnPageChangeListener(this);

        messageSubscription = RxBus.getDefault().toObservable(MessageModel.class).subscribe(new Consumer<MessageModel>() {
            @Override
            public void accept(@NonNull MessageModel msg) throws Exception {
                if (msg == null) {
                    return;
                }
                // Only type 1028 is handled; its param is compared with the visible photo's server
                // message id.
                if (msg.getType() == 1028) {
                    if (msg.getParam().equals(currentMsgId)) {
                        showRevokeDialog(getResources().getString(R.string.tm_revoke_other_tip));
                    }
                }
            }
        });

        // Forwards every non-null event to the configured handler, passing this activity as its
        // context.
        eventSubscription = RxBus.getDefault().toObservable(TMessageEvent.class).subscribe(new Consumer<TMessageEvent>() {
            @Override
            public void accept(@NonNull TMessageEvent tMessageEvent) throws Exception {
                if (tMessageEvent != null) {
                    if (eventHandler != null)
                        eventHandler.onMessageEvent(ShowPhotoActivity.this, tMessageEvent);
                }
            }
        });

    }

    /**
     * Ignores both parameters; it must run after setContentView so the pager exists.
     */
    public void initViews(Context context, View view) {
        viewPager = (ViewPagerFixed) findViewById(R.id.vp_show);
    }


    //异步下载并保存图片
    public void downloadImageAsync(final String imagePath) {

        new Thread(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                downloadAndSaveImage(requestManager,imagePath, ShowPhotoActivity.this);
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }).start();
    }

    /**
     * Runs synchronously on the calling thread; ImageLoadManager's boolean result picks the
     * success or failure toast.
     */
    public void saveImageToLocal(String filePathReplaced, String serverMsgId, int msgType) {
        boolean isSaveSuccess = ImageLoadManager.getInstance().saveFileToGallery(filePathReplaced, serverMsgId, msgType);
        if (isSaveSuccess) {
            showMessage(R.string.tm_pic_has_save_to_local);

        } else {
            showMessage(R.string.tm_pic_save_fail_and_retry);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        // Fullscreen is set before setContentView so the first layout pass already uses it.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The manager and the toast helper must exist before initData, which builds the adapter
        // and may show a toast.
        requestManager = Glide.with(this);
        toastHelper = new DialogManager(this);
        setContentView(getLayoutId());
        initViews(this, null);
        registerListeners();
        initData();
        int defaultColor;
        LanguageConfig languageConfig = AppConfigManager.getInstance().getLanguageConfig();
        // A configured Chinese locale gets tm_cn_status_bar; any other locale, or no config, gets
        // black.
        if (languageConfig != null && Locale.CHINA.equals(languageConfig.getLocale())) {
            defaultColor = getResources().getColor(R.color.tm_cn_status_bar);
        } else {
            defaultColor = getResources().getColor(R.color.tm_black);
        }
        StatusBarUtil.setStatusBarColor(this, defaultColor);
        // Code 3 fires after one second and shows a toast only if there is no network.
        handler.sendEmptyMessageDelayed(3, 1000);
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (messageSubscription != null) {
            messageSubscription.dispose();
            messageSubscription = null;
        }

        if (eventSubscription != null) {
            eventSubscription.dispose();
            eventSubscription = null;
        }

        handler.removeCallbacksAndMessages(null);

        try {
            if (viewPager != null) {
                viewPager.setAdapter(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reports the key to the instrumentation hook, then uses default handling.
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);

    }

    @Override
    public void onLoadOriFile(String fileId) {
        ConversationManager.getInstance().loadOriginalMsg(fileId);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (adapter.inScaleMap(position)) {
            adapter.notifyDataSetChanged();
        }
        currentMsgId = photoList.get(position).getSeverMsgId();
    }

    @Override
    public void onPhotoLongClick(int position, final String path,
                                 final String msgId, final int type, boolean isSelf) {
        if (isFinishing()) {
            return;
        }
        if (isSelf) {
            return;
        } else {
            if (menuDialog == null) {
                menuDialog = new ListDialog(ShowPhotoActivity.this, menuItems);
            }

            menuDialog.setOnItemClickListener(new ListDialog.OnItemClickListener() {

                @Override
                public void onItemClick(int id) {
                    switch (id) {
                        // 保存图片到本地
                        case 0:
                            // Paths that contain the image server's download query are fetched
                            // through Glide on a worker thread; every other path goes to
                            // ImageLoadManager with its msgId and type.
                            if (StringUtils2.isNotEmpty(path) && path.contains("imgserver.example/tm/image/comDownload?")) {
                                downloadImageAsync(path);
                            } else {
                                saveImageToLocal(path, msgId, type);
                            }
                            break;
                        default:
                            break;
                    }
                }
            });
            // Checked again, since the activity may have started finishing while the listener was
            // being set up.
            if (!isFinishing()) {
                menuDialog.show();
            }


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
    protected void onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();
        // 页面启动计时（仅当未上报过时才计时）
        if (!pageLoadReported) {
            TrackReporter.startTimer(TrackEvent.PageLoadTime.eventName);
        }
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSAppInstrumentation.activityStop(this);
        super.onStop();

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // 调用父类方法
        super.onWindowFocusChanged(hasFocus);

        // 若窗口获得焦点、且未上报过首次加载，则执行上报
        if (hasFocus && !pageLoadReported) {
            pageLoadReported = true; // 标记为已上报，避免重复触发
            TrackReporter.endTimerWithProps(
                    TrackEvent.PageLoadTime.eventName,
                    new HashMap<String, String>() {
                        {
                            put("name", "ShowPhotoActivity");
                            put("sdkVersion", "8.0.1.0");
                        }
                    }
            );
        }
    }

    /**
     * Not cancelable, the first back press is consumed and outside touches are ignored, so only
     * its single OK button, which finishes the activity, closes it. The button text is set after
     * show().
     */
    public void showRevokeDialog(String message) {
        if (tipDialog == null) {
            tipDialog = new ChatDialog(ShowPhotoActivity.this, message, ChatDialog.DialogStyle.NO_TITLE_ONE);
        }
        tipDialog.setCancelable(false);

        tipDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    return true;
                }
                return false;
            }
        });
        tipDialog.setDialogCallback(new ChatDialog.DialogCallback() {
            @Override
            public void clickCancel(int position) {

            }

            @Override
            public void clickOk(String nickName, int position) {

            }

            @Override
            public void singleOk(String nickName,int position) {
                finish();
            }
        });
        tipDialog.show();
        tipDialog.setPositiveText(getResources().getString(R.string.tm_sure));
        tipDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void showMessage(int msgResId) {
        toastHelper.showToast(msgResId);
    }
}
