package com.britevik.components.view.recycleview;

import android.content.Context;
import android.graphics.Rect;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Dividers for a staggered grid: each item's divider may depend on the column (span) it was laid
 * out in, which the layout assigns only as it places the item.
 */
public abstract class StaggeredDividerItemDecoration extends DividerItemDecoration {
    private final SparseIntArray spanIndexes = new SparseIntArray();

    public StaggeredDividerItemDecoration(Context context) {
        super(context);
    }

    /** Divider spec for the item at the position laid out in the span, or null for none. */
    public abstract @Nullable DividerStyle getItemDivider(int itemPosition, int spanIndex);

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position >= 0 && view.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            spanIndexes.put(position, ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex());
        }
        super.getItemOffsets(outRect, view, parent, state);
    }

    @Override
    public @Nullable DividerStyle getItemSpec(int position) {
        return getItemDivider(position, spanIndexes.get(position, 0));
    }
}
