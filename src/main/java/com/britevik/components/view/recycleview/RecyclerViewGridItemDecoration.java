package com.britevik.components.view.recycleview;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.britevik.widget.common.util.FeatureUtils;

/**
 *Grid RecyclerView's subview interval
 *
 * <p>
 *     Each divider is calculated and averaged into each subview
 */
public class RecyclerViewGridItemDecoration extends RecyclerView.ItemDecoration{

    /**The number of columns in the grid*/
    private int spanCount;
    /**The horizontal spacing between columns*/
    private int spacing;
    /**The spacing below each row except the last one*/
    private int bottomSpacing;

    public RecyclerViewGridItemDecoration(final int spanCount, final int spacing, final int bottomSpacing) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.bottomSpacing = bottomSpacing;
    }

    /**
     * Is this the last subview in this row
     * @param itemPosition position of the child subview
     */
    boolean isRowEnd(int itemPosition) {
        // With spanCount 3, positions 2, 5 and 8 are row ends.
        return isRowStart(itemPosition + 1);
    }

    /**
     * Is this the first subview in this row
     * @param itemPosition position of the child subview
     */
    boolean isRowStart(int itemPosition) {
        return itemPosition % spanCount == 0;
    }

    /**
     * Is this subview in the first row
     * @param itemPosition position of the child subview
     */
    boolean isFirstRow(int itemPosition) {
        return itemPosition < spanCount;
    }

    /**
     * Is this subview in the last row
     * @param itemPosition position of the child subview
     * @param childCount total number of items
     */
    boolean isLastRow(int itemPosition, int childCount) {
        // True when this position's row is the row of the final item.
        return itemPosition / spanCount == (childCount - 1) / spanCount;
    }

    /**
     * Penultimate subview within this row
     * @param itemPosition position of the child subview
     */
    boolean isPenultimateInRow(int itemPosition) {
        return isRowEnd(itemPosition + 1);
    }

    /**
     * Returns true if this view is the second child subview in the row
     * @param position position of the child subview
     */
    boolean isSecondInRow(int position) {
        return isRowStart(position - 1);
    }

    /**
     *
     * @param outRect：Output parameters, set the width and height of each subitem to be filled
     * @param view：childview
     * @param parent:parent recyclerview
     * @param state：recyclerview state
     */
    @Override
    public void getItemOffsets(final Rect outRect, final View view, final RecyclerView parent, final RecyclerView.State state) {
        // getAdapter() must not be null when offsets are asked for.
        int childViewPosition = parent.getChildLayoutPosition(view);
        int childCount = parent.getAdapter().getItemCount();

        outRect.top = 0;
        // Edge cells get half the spacing on their inner side only and middle cells half on both
        // sides, so neighbours add up to the full gap: spacing 10 gives 5 + 5. An odd spacing
        // loses a pixel to integer division: 11 still gives 5 + 5.
        if (isRowStart(childViewPosition)) {
            // In right-to-left layout the row's first item is on the right, so the inner side
            // swaps.
            if(FeatureUtils.isRtlLayout()){
                outRect.left = spacing / 2;
                outRect.right = 0;
            }else {
                outRect.left = 0;
                outRect.right = spacing / 2;
            }
        } else if (isRowEnd(childViewPosition)) {
            if(FeatureUtils.isRtlLayout()){
                outRect.left = 0;
                outRect.right = spacing / 2;
            }else {
                outRect.left = spacing / 2;
                outRect.right = 0;
            }
        } else {
            outRect.left = spacing / 2;
            outRect.right = spacing / 2;
        }

        // The last row gets no bottom spacing; every other row gets bottomSpacing below it.
        if (isLastRow(childViewPosition, childCount)) {
            outRect.bottom = 0;
        } else {
            outRect.bottom = bottomSpacing;
        }
    }

    /** The number of RecyclerView columns must be set */
    private RecyclerViewGridItemDecoration() {
        // Not callable from outside; spanCount must come from the public constructor.
        spanCount = 3;
    }

}
