/*
 * Spaces RecyclerView items vertically: each item gets `space` pixels above and a fixed 5 pixels
 * below, with no horizontal inset.
 */
package com.tm.support.mic.tmsupmicsdk.biz.viewReply;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ViewReplySpacesItemDecoration extends RecyclerView.ItemDecoration{
    private int space=0;

    public ViewReplySpacesItemDecoration(int space){
        this.space=space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = 0;
        outRect.right = 0;
        outRect.bottom = 5;
        // The top gap applies to every item, including the first. For example, `space` 10 gives 10
        // px above the first item and 15 px between neighbours.
        outRect.top = space;
    }
}
