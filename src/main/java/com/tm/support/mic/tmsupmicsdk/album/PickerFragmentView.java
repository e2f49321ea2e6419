/*
 * The grid fragment's contract for error dialogs, grid refresh and picking one photo by index.
 */
package com.tm.support.mic.tmsupmicsdk.album;

import com.tm.support.mic.tmsupmicsdk.biz.IMvpView;

public interface PickerFragmentView extends IMvpView {
    void showErrorDialog(String message);

    void notifyDataChanged();

    void selectPhoto(int index);
}
