package com.tm.support.mic.tmsupmicsdk.album.event;

import android.view.View;

/** A tap on a photo of the grid (to preview it): its cell, its adapter position, and whether a camera cell comes first. */
public interface OnItemClickListener {
    void onItemClick(View view, int position, boolean showCamera);
}
