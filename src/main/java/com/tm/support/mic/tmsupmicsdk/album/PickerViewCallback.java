/*
 * Implemented by a view that must learn when photo directories have finished loading.
 */
package com.tm.support.mic.tmsupmicsdk.album;

import com.tm.support.mic.tmsupmicsdk.biz.IMvpView;

public interface PickerViewCallback extends IMvpView {
    void onDirectoriesLoaded();
}
