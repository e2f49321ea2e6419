package com.tm.support.mic.tmsupmicsdk.album.event;

import com.tm.support.mic.tmsupmicsdk.album.mediastore.Photo;

/** Told once a photo's check has turned (isChecked: its new state; isFromClick: the user's tap turned it). */
public interface OnPhotoCheckedListener {
    void onPhotoChecked(int position, Photo photo, boolean isChecked, boolean isFromClick);
}
