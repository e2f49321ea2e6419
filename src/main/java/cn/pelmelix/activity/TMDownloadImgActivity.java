package cn.pelmelix.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.pelmelix.R;
import cn.pelmelix.SdkCore;
import cn.pelmelix.activity.base.BaseActivity;
import cn.pelmelix.model.TMEventBusBean;
import cn.pelmelix.overscroll.OverscrollHelper;
import cn.pelmelix.tm.TMAPPConfiguration;
import cn.pelmelix.utils.DeviceUtils;
import cn.pelmelix.utils.ToastUtils;
import cn.pelmelix.utils.FileUtils;
import cn.pelmelix.utils.DensityUtils;
import cn.pelmelix.utils.ImageLoaderHelper;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Full-screen pager over fileIds. rawFileIds, when present, holds the HD version of each image at
 * the same index, and every flag array is indexed by page position.
 */
@NBSInstrumented
public class TMDownloadImgActivity extends BaseActivity {
    private final String TAG = TMDownloadImgActivity.class.getSimpleName();
    private ViewPager viewPager;
    private TextView pageText;
    private float screenRatio;
    private Button downloadButton;
    private int currentIndex = 0;
    private List<String> fileIds;
    private List<String> rawFileIds;
    private String firstFileId;
    private boolean[] loadedFlags;//正常资源图片是否加载完成
    private boolean[] hasRawFlags;//是否有高清图资源
    private boolean[] rawDownloadedFlags;//是否已经下载过高清图资源
    private TextView rawImageView;
    private boolean fromCourseImage = false;

    @Override
    public int getLayoutId() {
        return R.layout.kefu_tm_activity_download_images;
    }

    @Override
    public void initView(Context context, View view) {
        initViews();
    }

    @Override
    public void initListener() {

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void initData() {
        readIntentExtras();
        LinearLayout tipsBox = (LinearLayout) findViewById(R.id.tipsBox);
        TextView totalPageText = (TextView) findViewById(R.id.totalPage);
        if (isSingleImage()) {
            tipsBox.setVisibility(View.GONE);
        }
        // Matches by substring in either direction, so a full URL and a bare id for the same file
        // still match.
        int startIndex = Math.max(findImageIndex(firstFileId, fileIds), 0);
        currentIndex = startIndex;
        pageText.setText(String.valueOf(startIndex + 1));
        totalPageText.setText(String.valueOf(fileIds.size()));
        initFlags();
        updateRawButton(currentIndex);
        computeScreenRatio();
        PhotoPagerAdapter2 adapter = new PhotoPagerAdapter2();
        viewPager.setAdapter(adapter);
        // Same match as above, but falls back to page 0 when firstFileId matches nothing.
        int index = findFirstFileIndex();
        viewPager.setCurrentItem(index);
        OverscrollHelper.setUpOverScroll(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentIndex = position;
                pageText.setText("" + (currentIndex + 1));
                // The download button stays dimmed to 0.3 until this page's image has finished
                // loading.
                if (loadedFlags[position])
                    downloadButton.setAlpha(1);
                else
                    downloadButton.setAlpha(0.3f);
                updateRawButton(position);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private int findFirstFileIndex() {
        for (int i = 0; i < fileIds.size(); i++) {
            if (firstFileId.contains(fileIds.get(i)) || (fileIds.get(i).contains(firstFileId)))
                return i;
        }
        return 0;
    }

    private void computeScreenRatio() {
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        Point outSize = new Point();
        wm.getDefaultDisplay().getSize(outSize);
        // Height over width, e.g. a 1080x1920 display gives 1.78; compared with each image's ratio
        // to pick its scale type.
        screenRatio = outSize.y * 1f / outSize.x;
    }

    private void readIntentExtras() {
        Bundle extras = getIntent().getExtras();
        fromCourseImage = extras.getBoolean("fromCourseImage");
        fileIds = extras.getStringArrayList("fileIds");
        rawFileIds = extras.getStringArrayList("rawFileIds");
        firstFileId = extras.getString("firstFileId");
    }

    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.viewpager1);
        pageText = (TextView) findViewById(R.id.currentPage);
        downloadButton = (Button) findViewById(R.id.activity_notice_images_download);
        downloadButton.setOnClickListener(clickListener);
        rawImageView = (TextView) findViewById(R.id.activity_raw_image);
        rawImageView.setOnClickListener(clickListener);
    }

    /**
     * All three arrays are sized to fileIds. rawFileIds must be no longer than fileIds and aligned
     * with it, because its index is written straight into hasRawFlags.
     */
    private void initFlags() {
        loadedFlags = new boolean[fileIds.size()];
        hasRawFlags = new boolean[fileIds.size()];
        rawDownloadedFlags = new boolean[fileIds.size()];
        int index = 0;
        // With no raw list every hasRawFlags entry stays false, so the HD button is never shown.
        if (hasRawFiles()) {
            for (String rawFileId : rawFileIds) {
                if (!StringUtils.isEmpty(rawFileId))
                    hasRawFlags[index] = true;
                index++;
            }
        }
    }

    private int findImageIndex(String firstImage, List<String> fileIds) {
        for (int i = 0; i < fileIds.size(); i++) {
            String id = fileIds.get(i);
            if (firstImage.contains(id) || id.contains(firstImage)) {
                return i;
            }
        }
        return -1;
    }

    private boolean hasRawFiles() {
        return rawFileIds != null && rawFileIds.size() > 0 ? true : false;
    }

    /**
     * The HD button shows only when an HD version exists and is not already in the image loader
     * cache.
     */
    private void updateRawButton(int position) {
        if (hasRawFlags[position]) {
            if (isRawFileExists(position)) {
                hideRawButton();
            } else {
                showRawButton();
            }
        } else

        {
            hideRawButton();
        }
    }

    private boolean isRawFileExists(int position) {
        return ImageLoaderHelper.isCached(rawFileIds.get(position));
    }

    private void showRawButton() {
        rawImageView.setVisibility(View.VISIBLE);
    }

    private void hideRawButton() {
        rawImageView.setVisibility(View.GONE);
    }

    private boolean isSingleImage() {
        if (fileIds != null && fileIds.size() == 1)
            return true;
        else
            return false;
    }

    private class PhotoPagerAdapter2 extends PagerAdapter {

        @Override
        public int getCount() {
            return fileIds.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Returning POSITION_NONE for the current page makes notifyDataSetChanged rebuild only
         * that page. The rebuild reruns getImageUrl and can switch the page to the HD image.
         */
        @Override
        public int getItemPosition(Object object) {
            View view = (View) object;
            if (currentIndex == ((Integer) view.getTag()).intValue()) {
                return POSITION_NONE;
            } else {
                return POSITION_UNCHANGED;
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container,
                                      final int position) {
            View view = LayoutInflater.from(TMDownloadImgActivity.this).inflate(R.layout.kefu_tm_item_pre_photo_view, container, false);
            // Read back by getItemPosition to tell which page a view belongs to.
            view.setTag(position);
            final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progressbar);
            final PhotoView photoView = (PhotoView) view.findViewById(R.id.photoview);
            photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    // Tapping the photo closes the viewer.
                    finish();
                }
            });
            String imageUrl = getImageUrl(position);
            ImageLoaderHelper.displayImage(imageUrl, photoView, Bitmap.Config.ARGB_8888, ImageScaleType.EXACTLY, true, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    float imageRatio = loadedImage.getHeight() * 1f / loadedImage.getWidth();
                    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                    // -1 is MATCH_PARENT in both directions.
                    layoutParams.height = -1;
                    layoutParams.width = -1;
                    view.setLayoutParams(layoutParams);
                    progressBar.setVisibility(View.GONE);
                    Bitmap bitmap;
                    // Images at least 350 px wide fit whole when the screen is relatively taller
                    // than the image (screen 1.78 vs image 1.0) and are cropped otherwise.
                    // Narrower images are enlarged by treating their pixel size as dp, then
                    // centred without cropping.
                    if (loadedImage.getWidth() >= 350) {
                        if (screenRatio > imageRatio) {
                            photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        } else {
                            photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        }
                    } else {
                        bitmap = ThumbnailUtils.extractThumbnail(loadedImage, DensityUtils.dip2px(SdkCore.getInstance().getContext(), loadedImage.getWidth()),
                                DensityUtils.dip2px(SdkCore.getInstance().getContext(), loadedImage.getHeight()));
                        photoView.setImageBitmap(bitmap);
                        photoView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    }

                    // Loads finish asynchronously, so the button is enabled only if this page is
                    // still the one shown.
                    if (viewPager.getCurrentItem() == position) {
                        downloadButton.setAlpha(1);
                    }
                    loadedFlags[position] = true;
                    super.onLoadingComplete(imageUri, view, loadedImage);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    // When the HD image was requested and fails, the request flag is cleared and
                    // the page rebuilt. getImageUrl then falls back to the normal image instead of
                    // showing the failure icon.
                    if (rawDownloadedFlags[position]) {
                        rawDownloadedFlags[position] = false;
                        viewPager.getAdapter().notifyDataSetChanged();
                    } else {
                        progressBar.setVisibility(View.GONE);
                        photoView.setImageResource(R.drawable.tm_img_load_fail_icon);
                    }
                    if (loadedFlags != null && loadedFlags.length > position)
                        loadedFlags[position] = false;

                    if (viewPager.getCurrentItem() == position) {
                        downloadButton.setAlpha(0.3f);
                    }
                    super.onLoadingFailed(imageUri, view, failReason);
                }
            });
            container.addView(view);
            return view;
        }
    }


    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            NBSActionInstrumentation.onClickEventEnter(view);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            int id = view.getId();
            if (id == R.id.activity_notice_images_download) {
                if (currentIndex <= fileIds.size() && currentIndex >= 0) {
                    String imageUrl = getImageUrl(currentIndex);
                    String downloadFileName = getDownloadFileName(imageUrl);
                    ImageLoaderHelper helper = new ImageLoaderHelper();
                    if (imageUrl.contains("file:///")) {
                        String imagePath = imageUrl.replaceAll("file://", "");
                        helper.saveLocalImage(TMDownloadImgActivity.this, imagePath);
                    } else {
                        helper.downloadImage(TMDownloadImgActivity.this, imageUrl, false, downloadFileName);
                    }
                }
            } else if (id == R.id.activity_raw_image) {
                // Marks HD as requested for this page. The rebuild triggered by
                // notifyDataSetChanged then loads the raw URL.
                rawDownloadedFlags[currentIndex] = true;
                viewPager.getAdapter().notifyDataSetChanged();
                rawImageView.setVisibility(View.GONE);
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    /**
     * A URL under the configured download prefix keeps the remainder as its file name. "(1)" is
     * appended once if that file already exists in the save directory, and any other URL gets a
     * generated name.
     */
    private String getDownloadFileName(String imageUrl) {
        String urlPrefix = TMAPPConfiguration.getDownloadFileUrlPre();
        String downloadFileName;
        if (imageUrl.contains(urlPrefix)) {
            downloadFileName = imageUrl.replace(urlPrefix, "");
            String imgPath = FileUtils.getSaveDir(this) + "/" + downloadFileName;
            File file = new File(imgPath);
            if (file.exists()) {
                downloadFileName = downloadFileName + "(1)";
            }
        } else {
            downloadFileName = DeviceUtils.generateFileName() + "";
        }
        return downloadFileName;
    }

    /**
     * The HD URL is used once it has been requested or is already cached, and the normal URL
     * otherwise. Without a raw list, the normal URL is always used.
     */
    private String getImageUrl(int position) {
        String imageUrl;
        if (hasRawFiles() && hasRawFlags[position]) {
            if (!rawDownloadedFlags[position] && !isRawFileExists(position)) {
                imageUrl = fileIds.get(position);
            } else {
                imageUrl = rawFileIds.get(position);
            }
        } else {
            imageUrl = fileIds.get(position);
        }
        return imageUrl;
    }

    private String getDisplayFileId(int position) {
        if (hasRawFiles()) {
            if (!rawDownloadedFlags[position] && !isRawFileExists(position)) {
                return fileIds.get(position);
            } else {
                return rawFileIds.get(position) + "(1)";
            }
        } else {
            return fileIds.get(position);
        }
    }

    /**
     * Save results arrive as bus events on the main thread and are reported with a toast. Other
     * events are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEventMainThread(TMEventBusBean eventBusBean) {
        switch (eventBusBean.getEvent()) {
            case NOTICE_IMAGES_DOWNLOAG_SUCCESS:
                ToastUtils.show(this, R.string.tm_save_pic_to_local_success);
                break;
            case NOTICE_IMAGES_DOWNLOAG_FAIL:
                ToastUtils.show(this, R.string.tm_save_fail_retry);
                break;
        }
    }

    @Override
    public void onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStop() {
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }

}
