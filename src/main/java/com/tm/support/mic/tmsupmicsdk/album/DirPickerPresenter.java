/*
 * Relays the directory-loaded bus event to the attached view: when LOAD_PHOTO_DIRECTORIES_SUCCESS
 * arrives, it calls onDirectoriesLoaded, but only while a view is attached.
 */
package com.tm.support.mic.tmsupmicsdk.album;

import com.tm.support.mic.tmsupmicsdk.biz.BasePresenter;

import org.greenrobot.eventbus.Subscribe;

import com.tm.support.mic.tmsupmicsdk.event.MainThreadEvent;

public class DirPickerPresenter extends BasePresenter<PickerViewCallback> {

    public DirPickerPresenter() {
        super(true);
    }

    @Override
    @Subscribe
    public void onEventMainThread(MainThreadEvent event){
        if (event == MainThreadEvent.LOAD_PHOTO_DIRECTORIES_SUCCESS) {
            if(mvpView != null){
                mvpView.onDirectoriesLoaded();
            }
        }
    }
}
