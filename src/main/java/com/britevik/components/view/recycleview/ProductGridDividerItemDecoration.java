/*
 * Chooses 3dp dividers in color_f5f7fa for each product grid cell, reading span sizes from the
 * GridLayoutManager. A first item wider than one span counts as a header and is subtracted before
 * the column and row math. Any multi-span item gets a default-built spec. Cells in the last column
 * get a bottom divider only, and every other single-span cell gets both a top and a bottom
 * divider.
 */
package com.britevik.components.view.recycleview;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import com.britevik.components.R;

/**
 * Dividers of 3dp between the cells of a product grid.
 */
public class ProductGridDividerItemDecoration extends DividerItemDecoration {

    private GridLayoutManager layoutManager;

    int dividerColor ;

    private int spanCount ;

    public ProductGridDividerItemDecoration(Context context, GridLayoutManager layoutManager) {
        super(context);
        this.layoutManager = layoutManager;
        dividerColor = context.getResources().getColor(R.color.color_f5f7fa);
        // Read once here, so a later span-count change on the layout manager is not reflected.
        spanCount = layoutManager.getSpanCount();
    }

    @Override
    public @Nullable DividerStyle getItemSpec(int position) {
        int itemCount = layoutManager.getItemCount();

        // A first item that spans more than one column counts as a header
        int headCount = 0;

        if(layoutManager.getSpanSizeLookup().getSpanSize(0) != 1){
            headCount = 1;
        }

        // Items spanning more than one column get no divider
        if(layoutManager.getSpanSizeLookup().getSpanSize(position) != 1){
            return new DividerSpecBuilder().build();
        }

        // isLastColumn subtracts headCount itself; with spanCount 2 and a header, position 2 gives
        // (2 - 1) % 2 = 1, the last column.
        if(isLastColumn(position,headCount)){
            if(isLastRow(position - headCount,itemCount - headCount,spanCount)){
                return new DividerSpecBuilder().bottom(true,  dividerColor, 3f ,0f, 0f).build();
            }
            return new DividerSpecBuilder().bottom(true,  dividerColor, 3f ,0f, 0f).build();
        }


        // This and the later cases all produce the same top and bottom spec.
        if(position == itemCount - 1){
            return new DividerSpecBuilder().top(true,  dividerColor, 3f ,0f, 0f)
                    .bottom(true,  dividerColor, 3f ,0f, 0f)
                    .build();
        }

        if(isLastRow(position - headCount,itemCount - headCount,spanCount)){
            return new DividerSpecBuilder().top(true,  dividerColor, 3f ,0f, 0f)
                    .bottom(true,  dividerColor, 3f ,0f, 0f)
                    .build();
        }


        return new DividerSpecBuilder().top(true,  dividerColor, 3f ,0f, 0f)
                .bottom(true,  dividerColor, 3f ,0f, 0f)
                .build();
    }

    /**
     * Integer division rounded up: ceilDivide(7, 3) gives 2 + 1 = 3.
     */
    private int ceilDivide(int a, int b){
        return a / b + (0 == a % b ? 0 : 1);
    }

    private boolean isLastRow(int index, int totalSize,int columnSize){
        // With 7 items and 3 columns the last row is 3 - 1 = 2, so index 6 (6 / 3 = 2) is in it
        // and index 5 is not.
        if(index/columnSize == ceilDivide(totalSize,columnSize) -1){
            return true;
        }
        return false;
    }

    private boolean isLastColumn(int index,int headCount){
        if((index-headCount) % spanCount == spanCount - 1 ){
            return true;
        }
        return false;
    }
    private boolean isLastInSpan(int index,int differValue){
        if(index % differValue == differValue - 1){
            return true;
        }
        return false;
    }

}
