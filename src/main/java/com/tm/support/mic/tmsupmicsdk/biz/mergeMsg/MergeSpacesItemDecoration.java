/*
 * Gives every list item fixed offsets: 15 px left and right, 10 px below, and a caller-chosen gap
 * above.
 */
package com.tm.support.mic.tmsupmicsdk.biz.mergeMsg;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class MergeSpacesItemDecoration extends RecyclerView.ItemDecoration {
    private int space;

    public MergeSpacesItemDecoration(int space) {
        this.space = space;
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {


        // 底部添加间距
        outRect.left = 15;
        outRect.right = 15;
        outRect.bottom = 10;

        // Only the top gap comes from the constructor.
        outRect.top = space;
    }
}
