/*
 * Shows a swipeable full-screen preview of chat images and videos, passed in by intent, and lets
 * the user save the shown item or close the screen with a tap. onCreate runs in a fixed order:
 * readIntentExtras fills imageList and currentIndex, initViews binds them to the ViewPager2
 * adapter and starts the first video, and subscribeRevokeEvents then watches the RxBus for removed
 * messages. imageList, viewPager, adapter and skipNextPageSelect are shared between the bus
 * handler and the page-change callback. Saving goes through Glide for images and through
 * DownloadOnSubscribe for other media. Playback is driven through GSYVideoManager, and the
 * ExoSourceManager cache-key hook is set before each start.
 */
package com.tm.support.mic.tmsupmicsdk.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zennoza.library_video.activity.SampleVideoPlayActivity;
import com.zennoza.tm.tminner.android.pojo.message.MessageMeta;
import com.zennoza.tm.tminner.android.pojo.sys.SentryNotice;
import com.zennoza.tm.tminner.android.pojo.viewmodel.MessageModel;
import com.zennoza.tm.tminner.AppConfig;
import com.zennoza.tm.tminner.mtcore.BizRxBus;
import com.zennoza.tm.tminner.util.LocaleUtils;
import com.zennoza.tm.tminner.utility.RxBus;
import pub.devrel.easypermissions.EasyPermissions;
import com.prirator.britevik.httpclient.callback.DefaultCallback;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;
import com.tm.support.mic.tmsupmicsdk.R;
import com.tm.support.mic.tmsupmicsdk.bean.ImageMessageBean;
import com.tm.support.mic.tmsupmicsdk.bean.media.FaqVideoRespInfo;
import com.tm.support.mic.tmsupmicsdk.biz.chat.adapter.ChatMediaPreViewAdapter;
import com.tm.support.mic.tmsupmicsdk.biz.chat.holder.ChatMediaVideoHolder;
import com.tm.support.mic.tmsupmicsdk.http.retrofit.AppRequestCenter;
import com.tm.support.mic.tmsupmicsdk.inteface.VideoPlayListener;
import com.tm.support.mic.tmsupmicsdk.utils.ToastUtil;
import com.tm.support.mic.tmsupmicsdk.utils.message.FaqMessageUtils;
import com.tm.support.mic.tmsupmicsdk.utils.message.MessageFilePathUtils;
import com.tm.support.mic.tmsupmicsdk.utils.LanguageConfig;
import com.tm.support.mic.tmsupmicsdk.utils.ImageLoadManager;
import com.tm.support.mic.tmsupmicsdk.utils.AppConfigManager;
import com.tm.support.mic.tmsupmicsdk.view.dialog.ChatDialog;
import com.tm.support.mic.tmsupmicsdk.view.dialog.ListDialog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import permission.PermissionRequesterProvider;

import io.reactivex.functions.Consumer;

import common.StringUtils2;

import tv.danmaku.ijk.media.exo2.ExoSourceManager;

/**
 * @Description 媒体预览
 */
@NBSInstrumented
public class ChatMediaPreViewActivity extends AppCompatActivity {
    /**
     * Marker whose presence in a cache key decides whether setCacheKeyBuilder passes the key
     * through stripToken.
     */
    private static final String tokenParam = "&token=";
    private ViewPager2 viewPager;
    private ChatMediaPreViewAdapter adapter;
    /**
     * Same list instance the adapter renders, so any removal here must be followed by a matching
     * adapter notify call.
     */
    private List<ImageMessageBean> imageList = new ArrayList<>();
    /**
     * Start page, already clamped to the list bounds by readIntentExtras.
     */
    private int currentIndex;
    private String chatId;
    private ChatDialog tipDialog;
    private String currentMsgId;
    private int msgType;
    /**
     * Held so onDestroy can dispose the bus subscription; otherwise the handler would keep running
     * after the screen is gone.
     */
    private Disposable subscription;
    /**
     * Read from the intent and handed unchanged to the adapter.
     */
    private boolean mute;
    // 为true时跳过一次页面选中事件
    private boolean skipNextPageSelect = false;

    // 检测存储权限，未授权时发起申请
    private boolean requestStoragePermission() {
        // From Android Q on, no permission is asked for and saving goes ahead at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return true;
        }
        String perms[] = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // 首先检测是否已经授权
        if (EasyPermissions.hasPermissions(ChatMediaPreViewActivity.this, perms)) {
            return true;
        } else {
            // The platform request uses code 103, which is the only code
            // onRequestPermissionsResult reacts to; the other branch asks only if an external
            // requester has been registered.
            if (AppConfig.isOverseas()) {
                ActivityCompat.requestPermissions(this, perms, 103);
            } else {
                if (PermissionRequesterProvider.getRequester() != null) {
                    PermissionRequesterProvider.getRequester().invoke(this,
                            new Function1<List<String>, Unit>() {
                                @Override
                                public Unit invoke(List<String> grantedList) {
                                    return null;
                                }
                            },
                            new Function1<List<String>, Unit>() {
                                @Override
                                public Unit invoke(List<String> deniedList) {
                                    return null;
                                }
                            },
                            perms);
                }
            }
        }
        // False whenever the permission was missing, even if a request was just started, so the
        // user has to pick save again after granting it.
        return false;
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        currentIndex = intent.getIntExtra("singleImageIndex", 0);
        chatId = intent.getStringExtra("chat_id_key");
        List<ImageMessageBean> list = intent.getParcelableArrayListExtra("imagePathLists");
        imageList.addAll(list);
        // Clamps an out-of-range index to the last entry; for example, index 5 with 3 entries
        // becomes 2.
        currentIndex = currentIndex >= list.size() ? list.size() - 1 : currentIndex;
        currentMsgId = list.get(currentIndex).getSeverMsgId();
        msgType = intent.getIntExtra("msg_type", 0);
        mute = intent.getBooleanExtra("VIDEO_PLAY_MUTE", false);
    }

    private void saveMedia(ImageMessageBean bean) {
        // Media type 0 is fetched through Glide's download cache; every other type is downloaded
        // into the save directory.
        if (bean.getMediaType() == 0) {
            Observable.create(new ObservableOnSubscribe<File>() {
                @Override
                public void subscribe(ObservableEmitter<File> e) throws Exception {
                    RequestOptions options = new RequestOptions();
                    // The blocking get() is allowed here only because subscribeOn moves this work
                    // to the io scheduler.
                    File file = Glide.with(ChatMediaPreViewActivity.this).downloadOnly().load(bean.getDownloadPath()).submit().get();
                    e.onNext(file);
                    e.onComplete();
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<File>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(File file) {
                            // Copies the cached file into the save location, and the boolean
                            // result chooses the success or the retry toast.
                            boolean isSuccess = ImageLoadManager.getInstance().saveImageFile(file.getPath(), bean.getFormatType());
                            ToastUtil.showToast(ChatMediaPreViewActivity.this, isSuccess ?
                                    R.string.tm_pic_has_save_to_local : R.string.tm_pic_save_fail_and_retry);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Reports the failure on BizRxBus with code 3040 and the tag "pic"
                            // before telling the user.
                            BizRxBus.getDefault().post(new SentryNotice(3040, "ChatMediaPreViewActivity 图片保存失败，错误原因：" +
                                    e.getMessage(), "pic"));
                            ToastUtil.showToast(ChatMediaPreViewActivity.this, R.string.tm_pic_save_fail_and_retry);
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        } else {
            File dirs = new File(ImageLoadManager.getInstance().getSaveDir());
            if (!dirs.exists()) {
                dirs.mkdirs();
            }

            // Keeps only the last path segment of the bean's file name; for example,
            // "a/b/clip.mp4" is saved as "clip.mp4" inside the save directory.
            File file = new File(dirs, new File(bean.getFileName()).getName());
            // An existing file whose length equals the bean's size counts as already saved, and
            // nothing is downloaded again.
            if (file.exists() && file.length() == bean.getSize()) {
                ToastUtil.showToast(this, R.string.tm_pic_has_save_to_local);
                return;
            }

            DownloadOnSubscribe onSubscribe = new DownloadOnSubscribe(this, bean, dirs);
            Observable<File> fileObservable = Observable.create(onSubscribe);
            fileObservable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<File>() {
                        @Override
                        public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {
                            // Runs on subscribe, before any bytes arrive, so the user sees that a
                            // download has started.
                            ToastUtil.showToast(ChatMediaPreViewActivity.this, R.string.tm_downloading);
                        }

                        @Override
                        public void onNext(@io.reactivex.annotations.NonNull File file) {
                            // Asks the media scanner to index the new file so it shows up in
                            // gallery apps.
                            Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            Uri contentUri = Uri.fromFile(file);
                            scannerIntent.setData(contentUri);
                            sendBroadcast(scannerIntent);
                        }

                        @Override
                        public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                            BizRxBus.getDefault().post(new SentryNotice(3040, "ChatMediaPreViewActivity 视频保存失败，错误原因：" +
                                    e.getMessage(), "video"));
                            ToastUtil.showToast(ChatMediaPreViewActivity.this, R.string.tm_network_not_available);
                        }

                        @Override
                        public void onComplete() {
                            // Success toast comes from onComplete, which the download chain emits
                            // only after onNext.
                            ToastUtil.showToast(ChatMediaPreViewActivity.this, R.string.tm_pic_has_save_to_local);
                        }
                    });
        }
    }

    private void showRevokeDialog(String revokeRole) {
        // The dialog is built once and then reused, so later calls keep the text given on the
        // first call.
        if (tipDialog == null) {
            tipDialog = new ChatDialog(this, revokeRole, ChatDialog.DialogStyle.NO_TITLE_ONE);
        }
        tipDialog.setCancelable(false);
        // Swallows the first back press so the dialog can only be left through its OK button.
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
            public void clickOk(String msg, int actionType) {
            }

            @Override
            public void singleOk(String msg, int actionType) {
                // Confirming closes the preview, since the item being viewed is no longer
                // available.
                finish();
            }

            @Override
            public void clickCancel(int actionType) {
            }
        });
        // Positive text is set after show(), once the dialog's views exist.
        tipDialog.show();
        tipDialog.setPositiveText(getResources().getString(R.string.tm_sure));
        tipDialog.setCanceledOnTouchOutside(false);
    }

    private void playVideoMuted(ImageMessageBean bean) {
        // Opens the separate player screen with sound forced off, using the bean's play path.
        Intent intent = new Intent(this, SampleVideoPlayActivity.class);
        intent.putExtra("VIDEO_PLAY_PATH", bean.getVideoPlayPath());
        intent.putExtra("VIDEO_PLAY_MUTE", true);
        startActivity(intent);
        overridePendingTransition(0, R.anim.activity_fade_out);
    }

    public void subscribeRevokeEvents() {
        subscription = RxBus.getDefault().toObservable(MessageModel.class).subscribe(new Consumer<MessageModel>() {
            @Override
            public void accept(MessageModel messageModel) throws Exception {
                if (messageModel == null) {
                    return;
                }
                switch (messageModel.getType()) {
                    // Only type 1028 is handled, and its param is compared against server message
                    // ids.
                    case 1028:
                        System.out.println("WHAT_NOTIFY_REVOKE_MSG 1：" + messageModel.getParam());
                        System.out.println("WHAT_NOTIFY_REVOKE_MSG 2：" + currentMsgId);
                        // If the matching message is the page being shown, the user is told
                        // through a blocking dialog instead of having the page removed under them.
                        if (messageModel.getParam().equals(imageList.get(viewPager.getCurrentItem()).getSeverMsgId())) {
                            showRevokeDialog(getResources().getString(R.string.tm_revoke_other_tip));
                        } else {
                            // Walks the list with a running index so that the adapter can be told
                            // the exact position that was removed.
                            Iterator<ImageMessageBean> iterator = imageList.iterator();
                            int index = 0;
                            while (iterator.hasNext()) {
                                ImageMessageBean bean = iterator.next();
                                if (messageModel.getParam().equals(bean.getSeverMsgId())) {
                                    // Set before notifying, and only when the removed item precedes
                                    // the shown page, so the page-change callback ignores the
                                    // selection event that this removal fires.
                                    skipNextPageSelect = index < viewPager.getCurrentItem();
                                    iterator.remove();
                                    // Must come after iterator.remove so that the adapter's item
                                    // count already matches the shrunken list.
                                    adapter.notifyItemRemoved(index);
                                    break;
                                }
                                index++;
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context in the configured locale, or in the device default locale when no
        // language config exists.
        LanguageConfig languageConfig = AppConfigManager.getInstance().getLanguageConfig();
        if(languageConfig != null) {
            super.attachBaseContext(LocaleUtils.createLocalizedContext(newBase,languageConfig.getLocale()));
        }else {
            super.attachBaseContext(LocaleUtils.createLocalizedContext(newBase,LocaleUtils.getDefaultLocale(newBase)));
        }
    }

    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        if (overrideConfiguration != null) {
            // Keeps only uiMode from the override and takes everything else from the base
            // resources, so the locale applied in attachBaseContext is not replaced.
            int uiMode = overrideConfiguration.uiMode;
            overrideConfiguration.setTo(getBaseContext().getResources().getConfiguration());
            overrideConfiguration.uiMode = uiMode;
        }
        super.applyOverrideConfiguration(overrideConfiguration);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Passes each touch to the gesture instrumentation hook before normal dispatch.
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }


    /**
     * 查询FAQ视频地址
     */
    public void queryFaqVideo(GSYVideoPlayer player, String videoId) {
        // Both the success and the failure path end by starting playback, so the player always
        // starts even when no URL is returned.
        AppRequestCenter.INSTANCE.getFaqVideoUrl(new DefaultCallback<FaqVideoRespInfo>() {
            @Override
            public void onMicSuccess(FaqVideoRespInfo result) {
                // A non-empty URL replaces the player's source; otherwise the player starts with
                // the source it already had.
                if (result != null && result.getContent() != null) {
                    String videoPath = result.getContent().getUrl();
                    if (StringUtils2.isNotEmpty(videoPath)) {
                        System.out.println("queryFaqVideoInfo:" + videoPath);
                        player.setUp(videoPath, true, "");
                    }
                }
                // The cache-key hook has to be in place before startPlayLogic builds the media
                // source.
                setCacheKeyBuilder();
                player.startPlayLogic();
            }

            @Override
            public void onFailure(@NonNull String errorCode, @Nullable String errorMessage) {
                System.out.println("queryFaqVideoInfo:" + errorMessage);
                setCacheKeyBuilder();
                player.startPlayLogic();
            }
        }, videoId);
    }


    @Override
    public void finish() {
        super.finish();
        // Sets the exit animation; it must run right after super.finish() to take effect.
        overridePendingTransition(R.anim.activity_fade_in, 0);
    }

    public void setCacheKeyBuilder() {
        // ExoSourceManager.cacheKey is a static hook shared by every player in the process, so
        // this replaces it for all of them.
        ExoSourceManager.cacheKey = new Function1<String, String>() {
            @Override
            public String invoke(String originCacheKey) {
                // 去掉token参数后再生成缓存key
                String newCacheKey = originCacheKey.contains(tokenParam) ?
                        MessageFilePathUtils.stripToken(originCacheKey) : originCacheKey;
                return ExoSourceManager.buildCacheKey(newCacheKey);
            }
        };
    }

    /**
     * 初始化界面控件
     */
    public void initViews() {
        viewPager = (ViewPager2) findViewById(R.id.vp2_viewpager);
        // The adapter receives the long-click menu, the tap-to-close listener, the FAQ video
        // lookup and the mute flag.
        adapter = new ChatMediaPreViewAdapter(imageList, new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                int currIndex = viewPager.getCurrentItem();
                ImageMessageBean bean = imageList.get(currIndex);
                // Entries whose getIsXiyizhanGif() is 1 get no menu, and returning false leaves
                // the long press unconsumed.
                if (bean.getIsXiyizhanGif() == 1) {
                    return false;
                }
                List<String> menuList = new ArrayList<>();
                menuList.add(getString(R.string.tm_save_pic));
                ListDialog listDialog = new ListDialog(ChatMediaPreViewActivity.this, menuList);
                listDialog.setOnItemClickListener((index)-> {
                    handleMenuChoice(menuList, bean, index);
                });
                // Skips showing the dialog while the activity is finishing, because its window may
                // already be gone.
                if (!isFinishing()) {
                    listDialog.show();
                }
                return true;
            }

            private void handleMenuChoice(List<String> menuList, ImageMessageBean bean, int index) {
                String itemId = menuList.get(index);
                if (itemId.equals(getString(R.string.tm_save_pic))) {
                    // Nothing is saved in this pass if the permission still has to be granted.
                    if (!requestStoragePermission()) {
                        return;
                    }
                    saveMedia(bean);
                } else if (itemId.equals(getString(R.string.tm_mute_play))) {
                    playVideoMuted(bean);
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        }, new VideoPlayListener() {
            @Override
            public void queryFaqVideo(GSYVideoPlayer player, String videoId) {
                ChatMediaPreViewActivity.this.queryFaqVideo(player, videoId);
            }
        }, mute);
        viewPager.setAdapter(adapter);
        // 关闭ViewPager2内部RecyclerView的越界效果
        View childView = viewPager.getChildAt(0);
        if (childView instanceof RecyclerView) {
            childView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        }
        // Jumps straight to the start page without a scroll animation.
        viewPager.setCurrentItem(currentIndex, false);

        // Posted so it runs after layout, when the view holder for currentIndex exists and
        // findViewHolderForAdapterPosition can return it.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                // Auto-play covers only the start page, and only when its media type is 1, whose
                // holder is a ChatMediaVideoHolder.
                if (imageList.get(currentIndex).getMediaType() == 1) {
                    ImageMessageBean bean = imageList.get(currentIndex);
                    ChatMediaVideoHolder viewHolder = (ChatMediaVideoHolder) ((RecyclerView) viewPager.getChildAt(0)).findViewHolderForAdapterPosition(currentIndex);
                    setCacheKeyBuilder();
                    if (bean.getIsFaqVideo() == 1) { //是FAQ视频
                        // Metadata that cannot be parsed falls back to playing the holder's
                        // existing source.
                        MessageMeta.FaqVideoInfo faqVideoInfo = FaqMessageUtils.parseFaqVideoInfo(bean.getMeta_str());
                        if (faqVideoInfo != null) {
                            queryFaqVideo(viewHolder.getPlayer(), faqVideoInfo.getVideoId());
                        } else {
                            viewHolder.getPlayer().startPlayLogic();
                        }
                    } else {
                        viewHolder.getPlayer().startPlayLogic();
                    }
                }
            }
        });
        // Each page change releases all players, so a video never keeps playing after the user
        // swipes away from it.
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // 因删除撤回消息引起的页面切换，不释放视频，并还原标记
                if (skipNextPageSelect) {
                    skipNextPageSelect = false;
                    return;
                }
                GSYVideoManager.releaseAllVideos();
            }
        });

    }


    /**
     * 添加布局显示
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Window flags are set before super.onCreate so fullscreen is in force before the content
        // view is attached.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(getLayoutId());
        // Must run before initViews, which reads imageList and currentIndex; subscribeRevokeEvents
        // comes last because its handler uses viewPager and adapter.
        readIntentExtras();
        initViews();
        subscribeRevokeEvents();
    }

    public int getLayoutId() {
        return R.layout.tm_activity_chat_media_preview;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops and frees every player still held by the shared video manager.
        GSYVideoManager.releaseAllVideos();

        if (subscription != null) {
            subscription.dispose();
            subscription = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the shared video manager along with the activity; onResume resumes it.
        GSYVideoManager.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Reacts only to request 103 and only when the first result is a denial; the hint language
        // follows AppConfig.isOverseas().
        if (requestCode == 103 && grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            if(AppConfig.isOverseas()){
                ToastUtil.showToast(this, "Please check storage permissions");
            }else {
                ToastUtil.showToast(this, "请检查存储权限");
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        GSYVideoManager.onResume(false);
    }
}
