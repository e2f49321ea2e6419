/*
 * Shows the photo grid of the picker screen inside PhotoPickerActivity, and every call back to the
 * host casts getActivity() to that class. recyclerView is set in onViewInflated and must be in
 * place before initViews and initData use it. initData reads the launch options from the
 * arguments, creates and attaches an EmailVerifyPresenter, builds a PhotoGridAdapter over the
 * host's directories in a staggered grid, then wires the listeners. Item taps open a
 * PhotoPagerFragment preview, check requests are decided by the presenter, and check changes are
 * reported to the host, which in single-pick mode without preview commits at once.
 */
package com.tm.support.mic.tmsupmicsdk.album;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tm.support.mic.tmsupmicsdk.R;
import com.tm.support.mic.tmsupmicsdk.album.adapter.PhotoGridAdapter;
import com.tm.support.mic.tmsupmicsdk.album.event.OnItemClickListener;
import com.tm.support.mic.tmsupmicsdk.album.event.OnPhotoCheckedListener;
import com.tm.support.mic.tmsupmicsdk.album.event.OnPhotoSelectListener;
import com.tm.support.mic.tmsupmicsdk.album.mediastore.Photo;
import com.tm.support.mic.tmsupmicsdk.album.view.SpacingDecoration;
import com.tm.support.mic.tmsupmicsdk.base.BaseFragment;
import com.tm.support.mic.tmsupmicsdk.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class PhotoPickerFragment extends BaseFragment<EmailVerifyPresenter> implements PickerFragmentView {
    private RecyclerView recyclerView;

    /**
     * Argument keys written by newInstance and read back in initData.
     */
    private static final String KEY_CAMERA = "camera";
    private static final String KEY_GIF = "gif";
    private static final String KEY_COUNT = "count";
    private static final String KEY_COLUMN = "column";
    private static final String KEY_ORIGIN_COUNT = "origin_count";
    public static final String KEY_PREVIEW_ENABLED = "PREVIEW_ENABLED";
    public static final String KEY_CAN_PREVIEW = "can_preview";

    private PhotoGridAdapter adapter;
    private boolean canPreview;
    private int scrollThreshold = 100;

    /**
     * Must run after initData has created the adapter, since every call goes to it.
     */
    private void setListeners() {
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, boolean checked) {
                // When checked is true the index is shifted back by one before it is used; for
                // example position 5 with checked true previews index 4.
                int previewIndex = position;
                if (checked) {
                    previewIndex -= 1;
                }
                List photos = adapter.getPhotos();

                // The tapped cell's screen position, passed with the cell's width and height to
                // PhotoPagerFragment.newInstance.
                final int[] startingPosition = new int[2];
                view.getLocationOnScreen(startingPosition);

                PhotoPagerFragment previewFragment = PhotoPagerFragment.newInstance(photos, previewIndex, startingPosition,
                        view.getWidth(), view.getHeight());
                ((PhotoPickerActivity) getActivity()).showPagerFragment(previewFragment);
            }
        });
        // The camera cell's click handler only makes the analytics instrumentation calls.
        adapter.setOnCameraClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // The adapter's check request is answered by the presenter's canSelectPhoto, given the
        // photo, the new state and the current selected count.
        adapter.setOnPhotoSelectListener(new OnPhotoSelectListener() {
            @Override
            public boolean onPhotoCheck(int position, Photo photo, boolean isChecked, int selectedItemCount) {
                return presenter.canSelectPhoto(photo, isChecked, selectedItemCount);
            }
        });
        adapter.setOnPhotoCheckedListener(new OnPhotoCheckedListener() {
            @Override
            public void onPhotoChecked(int position, Photo photo, boolean isChecked, boolean isFromClick) {
                // With a max of 1 and canPreview off, the first check commits at once; in every
                // other case the host only gets the new selected count.
                if (presenter.getMaxCount() == 1 && !canPreview) {//单图选择
                    commitSelection();
                } else {
                    onPhotoDeselected(adapter.getSelectedCount());
                }
            }
        });
    }

    /**
     * Packs the options under this class's own keys; initData reads them back and falls back to
     * column 4, max 1, origin 0, camera and preview on and canPreview off for any missing key.
     */
    public static PhotoPickerFragment newInstance(boolean showGif, boolean showCamera,
                                                  boolean previewEnabled, boolean canPreview, int column, int maxCount, int originCount) {
        Bundle args = new Bundle();
        args.putBoolean(KEY_GIF, showGif);
        args.putBoolean(KEY_CAMERA, showCamera);
        args.putBoolean(KEY_PREVIEW_ENABLED, previewEnabled);
        args.putBoolean(KEY_CAN_PREVIEW, canPreview);
        args.putInt(KEY_COLUMN, column);
        args.putInt(KEY_COUNT, maxCount);
        args.putInt(KEY_ORIGIN_COUNT, originCount);
        PhotoPickerFragment fragment = new PhotoPickerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Asks the host activity to run its commit action.
     */
    void commitSelection() {
        ((PhotoPickerActivity) getActivity()).performCommitClick();
    }

    /**
     * Returns null until initData has created the adapter.
     */
    public ArrayList<String> getSelectedPhotos() {
        if (adapter != null) {
            return adapter.getSelectedPaths();
        }
        return null;
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void showErrorDialog(String message) {
        ((PhotoPickerActivity) getActivity()).showErrorDialog(message);
    }

    @Override
    public void initViews() {
        // A scroll step with |dy| over scrollThreshold (100 px) pauses the image requests. Smaller steps and the
        // idle state resume them.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    requestManager.resumeRequests();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (Math.abs(dy) > scrollThreshold) {
                    requestManager.pauseRequests();
                } else {
                    requestManager.resumeRequests();
                }
            }
        });
    }

    /**
     * Forwards the given number to the host activity.
     */
    void onPhotoSelected(int count) {
        ((PhotoPickerActivity) getActivity()).onPhotoSelected(count);
    }

    void onPhotoDeselected(int count) {
        ((PhotoPickerActivity) getActivity()).onPhotoDeselected(count);
    }

    @Override
    public void onRetry() {

    }

    @Override
    public void notifyDataChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public String getName() {
        return getString(R.string.tm_photo_picker_name);
    }

    @Override
    public void initData() {
        // The presenter is created here, so the listener callbacks that call it only work after
        // initData.
        presenter = new EmailVerifyPresenter();
        presenter.attachView(this);
        int originCount = getArguments().getInt(KEY_ORIGIN_COUNT, 0);
        int maxCount = getArguments().getInt(KEY_COUNT, 1);
        // Arguments go in the order activity, max count, origin count.
        presenter.init(getActivity(), maxCount, originCount);
        int column = getArguments().getInt(KEY_COLUMN, 4);
        boolean showCamera = getArguments().getBoolean(KEY_CAMERA, true);
        boolean previewEnabled = getArguments().getBoolean(KEY_PREVIEW_ENABLED, true);
        canPreview = getArguments().getBoolean(KEY_CAN_PREVIEW, false);
        // The adapter gets its directory list from the host activity and the same column count as
        // the layout manager.
        adapter = new PhotoGridAdapter(getContext(), requestManager, ((PhotoPickerActivity) getActivity()).getPhotoDirectories(),
                column);
        adapter.setShowCamera(showCamera);
        adapter.setPreviewEnabled(previewEnabled);
        // Span count equals column so the grid and the adapter agree on the number of columns.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(column, StaggeredGridLayoutManager.VERTICAL);
        // Lets the layout manager move items between spans to close gaps in the staggered grid.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
        // 4 dp of spacing is converted to pixels for both spacing arguments.
        SpacingDecoration spacingDecoration = new SpacingDecoration(DisplayUtil.dpToPx(4.0F), DisplayUtil.dpToPx(4.0F), false);
        recyclerView.addItemDecoration(spacingDecoration);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Listeners are wired last because they are attached to the adapter built just above.
        setListeners();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.tm_fragment_photo_picker;
    }

    @Override
    public void handleBack() {

    }

    /**
     * Makes index the only selected item, refreshes the grid, then reports the new selected count
     * and the index to the host.
     */
    @Override
    public void selectPhoto(int index) {
        if (adapter != null) {
            adapter.clearSelection();
            adapter.setSelected(index);
            adapter.notifyDataSetChanged();
            onPhotoDeselected(adapter.getSelectedCount());
            onPhotoSelected(index);
        }
    }

    @Override
    public void onViewInflated(Context context, View view) {
        // Resolved here so initViews and initData find the list view ready.
        recyclerView = view.findViewById(R.id.photo_picker_photos_rv);
    }
}
