/*
 * Gives each product list item a 3dp bottom divider in color_f5f7fa. The last item, judged by the
 * layout manager's current item count, gets a default-built spec instead. Only the item count is
 * read from the GridLayoutManager; spans play no part here.
 */
package com.britevik.components.view.recycleview;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import com.britevik.components.R;

/**
 * Divider of 3dp for every product list item except the last one.
 */
public class ProductListDividerItemDecoration extends DividerItemDecoration {

    private final GridLayoutManager layoutManager;
    private int dividerColor ;

    public ProductListDividerItemDecoration(Context context,GridLayoutManager layoutManager) {
        super(context);
        dividerColor = context.getResources().getColor(R.color.color_f5f7fa);
        this.layoutManager = layoutManager;
    }

    @Override
    public @Nullable DividerStyle getItemSpec(int position) {

        if(position == (layoutManager.getItemCount() - 1)){
            return new DividerSpecBuilder().build();
        }

        return new DividerSpecBuilder().bottom(true, dividerColor, 3f ,0f, 0f).build();

    }


}
