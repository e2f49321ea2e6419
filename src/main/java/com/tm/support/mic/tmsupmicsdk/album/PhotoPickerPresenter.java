/*
 * Holds the picker screen's directory list and drives the view's title, commit button, preview
 * state and bottom toolbar. init returns without storing anything while no view is attached, and
 * its resources are needed by formatCommitText, so it must run after attachView and before
 * onSelectionChanged. setDirectories replaces the list and posts LOAD_PHOTO_DIRECTORIES_SUCCESS on
 * the default EventBus, the event DirPickerPresenter listens for. directoryTitle is remembered
 * across preview mode so the refresh methods can restore it, and release must be the last call
 * because it sets the list to null.
 */
package com.tm.support.mic.tmsupmicsdk.album;

import android.content.res.Resources;

import com.tm.support.mic.tmsupmicsdk.R;
import com.tm.support.mic.tmsupmicsdk.album.mediastore.PhotoDirectory;
import com.tm.support.mic.tmsupmicsdk.biz.BasePresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

import com.tm.support.mic.tmsupmicsdk.event.MainThreadEvent;

public class PhotoPickerPresenter extends BasePresenter<PhotoPickerView> {
    private int originCount = 0;
    private String directoryTitle = "";
    private int maxCount;
    private ArrayList<PhotoDirectory> directories = null;
    private Resources resources;
    private boolean showToolbarAlways = false;

    /**
     * Starts with an empty list so setDirectories and onDirectorySelected work before any load.
     */
    public PhotoPickerPresenter(boolean debug) {
        directories = new ArrayList<>();
    }

    /**
     * Only curSelected is formatted into tm_photo_commit, using the default locale.
     */
    private String formatCommitText(int curSelected, int remainSelectable) {
        String commit;
        commit = String.format(Locale.getDefault(),resources.getString(R.string.tm_photo_commit), curSelected);
        return commit;
    }

    public void release() {
        if (directories == null) {
            return;
        }
        // Each directory's path and photo lists are emptied before its photos are set to null and
        // the list is dropped.
        for (PhotoDirectory directory : directories) {
            directory.getPhotoPaths().clear();
            directory.getPhotos().clear();
            directory.setPhotos(null);
        }
        directories.clear();
        directories = null;
    }

    public ArrayList<PhotoDirectory> getDirectories() {
        return directories;
    }

    /**
     * Always hides the bottom toolbar; the title changes only when the name is non-empty.
     */
    public void setDirectoryTitle(String name) {
        directoryTitle = name;
        if (mvpView != null) {
            mvpView.setBottomToolbarVisible(false);
        }
        if (mvpView != null && !directoryTitle.isEmpty()) {
            mvpView.updateTitle(directoryTitle);
        }
    }

    /**
     * Stores the name so refreshTitleAndToolbar or refreshPreview can show it again, while the
     * preview title is shown now.
     */
    public void enterPreviewMode(String name) {
        if (mvpView == null) {
            return;
        }
        directoryTitle = name;
        mvpView.updateTitle(resources.getString(R.string.tm_preview));
        mvpView.setPreviewState(false, true);
    }

    public void refreshTitleAndToolbar() {
        if (mvpView == null) {
            return;
        }
        if (!directoryTitle.isEmpty()) {
            mvpView.updateTitle(directoryTitle);
        }
        // For example, a max of 1 with showToolbarAlways false hides the toolbar, while a max of 9
        // shows it.
        mvpView.setBottomToolbarVisible(maxCount != 1 || showToolbarAlways);
    }

    public void refreshPreview() {
        if (mvpView == null) {
            return;
        }
        if (!directoryTitle.isEmpty()) {
            mvpView.updateTitle(directoryTitle);
        }
        mvpView.setPreviewState(false, true);
    }

    public void init(Resources resources, int originCount, int maxCount, boolean showToolbarAlways) {
        if (mvpView == null) {
            return;
        }
        this.resources = resources;
        this.originCount = originCount;
        this.maxCount = maxCount;
        this.showToolbarAlways = showToolbarAlways;
        // The commit button is enabled when some photos were already chosen; for example
        // originCount 2 enables it with text built from 0 selected.
        mvpView.setCommitState(originCount > 0, formatCommitText(0, maxCount - originCount));
        mvpView.setPreviewState(false, false);
        mvpView.setBottomToolbarVisible(maxCount != 1 || showToolbarAlways);
    }

    public void onDirectorySelected(int position) {
        // A position past the end of the list is ignored.
        if (directories.size() > position) {
            if (mvpView != null) {
                mvpView.updateTitle(directories.get(position).getName());
            }
        }
    }

    public void setDirectories(List<PhotoDirectory> dirs) {
        directories.clear();
        directories.addAll(dirs);
        EventBus.getDefault().post(MainThreadEvent.LOAD_PHOTO_DIRECTORIES_SUCCESS);
    }

    public void onSelectionChanged(int selectCount) {
        if (mvpView == null) {
            return;
        }
        // Enabled when old plus new picks exceed zero; for example origin 0 and select 0 disables
        // it, and origin 0 and select 1 enables it along with the preview flag.
        mvpView.setCommitState(originCount + selectCount > 0, formatCommitText(selectCount, maxCount - originCount));
        mvpView.setPreviewState(false, selectCount > 0);
    }
}
