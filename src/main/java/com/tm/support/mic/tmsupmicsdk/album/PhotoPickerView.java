/*
 * The calls through which the picker presenter sets the title, bottom toolbar visibility, commit
 * button and preview state.
 */
package com.tm.support.mic.tmsupmicsdk.album;

import com.tm.support.mic.tmsupmicsdk.biz.IMvpView;

public interface PhotoPickerView extends IMvpView {
    void setPreviewState(boolean enable, boolean preview);

    void setCommitState(boolean enable, String commitText);

    void setBottomToolbarVisible(boolean visible);

    void updateTitle(String title);
}
