package com.tm.support.mic.tmsupmicsdk.album.event;

import com.tm.support.mic.tmsupmicsdk.album.mediastore.Photo;

/**
 * Asked before a photo's check is turned: whether it may be (isChecked: the photo is checked now; selectedItemCount:
 * how many are checked now).
 */
public interface OnPhotoSelectListener {
    boolean onPhotoCheck(int position, Photo photo, boolean isChecked, int selectedItemCount);
}
