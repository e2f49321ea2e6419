/*
 * Gives every item a 1dp bottom divider in color_f5f7fa, which the base decoration draws. When
 * showLastDivider is false, the final item gets a default-built spec instead. The final item is
 * judged by the layout manager's current item count.
 */
package com.britevik.components.view.recycleview;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.britevik.components.R;

/**
 * Divider of 1dp for every item, optionally skipping the last one.
 */
public class NormalDividerItemDecoration  extends DividerItemDecoration {

    private final RecyclerView.LayoutManager layoutManager;
    private int dividerColor ;

    private boolean showLastDivider ;

    public NormalDividerItemDecoration(Context context,RecyclerView.LayoutManager layoutManager,boolean showLastDivider) {
        super(context);
        dividerColor = context.getResources().getColor(R.color.color_f5f7fa);
        this.layoutManager = layoutManager;
        this.showLastDivider = showLastDivider ;
    }

    @Override
    public @Nullable DividerStyle getItemSpec(int position) {

        if(position == (layoutManager.getItemCount() - 1) && !showLastDivider){
            return new DividerSpecBuilder().build();
        }

        // With both offsets at zero, the base bottom-draw routine extends this bar by its own
        // thickness past each end.
        return new DividerSpecBuilder().bottom(true,  dividerColor, 1f ,0f, 0f).build();

    }


}
