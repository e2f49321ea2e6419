package com.tm.support.mic.tmsupmicsdk.album;

import android.content.Context;

import com.tm.support.mic.tmsupmicsdk.R;
import com.tm.support.mic.tmsupmicsdk.album.event.PhotoDirSelectedEvent;
import com.tm.support.mic.tmsupmicsdk.album.mediastore.Photo;
import com.tm.support.mic.tmsupmicsdk.biz.BasePresenter;

import org.greenrobot.eventbus.Subscribe;

/**
 * The photo grid's presenter: how many photos may be checked (maxCount, with the originCount chosen before the picker
 * opened), the limit message past it, and the folder that the folder list picks, which the grid then shows.
 */
public class EmailVerifyPresenter extends BasePresenter<PickerFragmentView> {

    private Context context;
    private int maxCount;
    private int originCount;

    public EmailVerifyPresenter() {
        super(true);
    }

    /** Takes the limits and starts hearing the folder list's picks. */
    public void init(Context context, int maxCount, int originCount) {
        this.context = context;
        this.maxCount = maxCount;
        this.originCount = originCount;
        setEventConf();
    }

    public int getMaxCount() {
        return maxCount;
    }

    /** A checked photo may always be unchecked; another may be checked while the checked ones stay under maxCount. */
    public boolean canSelectPhoto(Photo photo, boolean isChecked, int selectedItemCount) {
        if (isChecked || originCount + selectedItemCount < maxCount) {
            return true;
        }
        if (mvpView != null) {
            mvpView.showErrorDialog(context.getString(R.string.tm_photo_max_count, maxCount));
        }
        return false;
    }

    @Subscribe
    public void onPhotoDirSelected(PhotoDirSelectedEvent event) {
        if (mvpView != null) {
            mvpView.selectPhoto(event.getPosition());
        }
    }
}
