/*
 * Base RecyclerView decoration in which a subclass describes, for each adapter position, which of
 * four sides get a colored bar. getItemOffsets reserves space for each enabled side. onDraw paints
 * each enabled side as a filled rectangle just outside the child's margins, and every dp value is
 * converted to pixels through ScreenUtils. Subclasses only implement getItemSpec. A null spec
 * falls back to a default-built spec for the offsets, but that child is skipped when drawing. One
 * Paint is reused for every rectangle, and its color is set right before each draw.
 */
package com.britevik.components.view.recycleview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.prirator.frame.common.util.ScreenUtils;

public abstract class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private Paint paint;
    private Context context;

    /**
     * Divider spec for the item at the given adapter position, or null for no divider.
     */
    public abstract @Nullable DividerStyle getItemSpec(int position);

    public DividerItemDecoration(Context context){
        this.context = context;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
    }


    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // RecyclerView gives -1 (NO_POSITION) for a view being removed or not yet bound; such a
        // view skips getItemSpec and takes the default spec.
        int position = parent.getChildAdapterPosition(view);
        DividerStyle spec = null;
        if (position >= 0) {
            spec = getItemSpec(position);
        }
        if (spec == null) {
            spec = new DividerSpecBuilder().build();
        }
        // Each side reserves dpToPx(size) only when enabled; a spec with only bottom enabled gives
        // 0 on left, top and right.
        outRect.set(
                spec.left().isEnabled() ? ScreenUtils.dpToPx(spec.left().size()) : 0,
                spec.top().isEnabled() ? ScreenUtils.dpToPx(spec.top().size()) : 0,
                spec.right().isEnabled() ? ScreenUtils.dpToPx(spec.right().size()) : 0,
                spec.bottom().isEnabled() ? ScreenUtils.dpToPx(spec.bottom().size()) : 0
        );
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        DividerItemDecoration self = DividerItemDecoration.this;
        int childCount = parent.getChildCount();
        for (int i = 0 ;i < childCount ; i ++){
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // A child without an adapter position is skipped in this pass.
            if (position < 0) {
                continue;
            }
            DividerStyle spec = self.getItemSpec(position);
            // Unlike getItemOffsets, a null spec here draws nothing rather than falling back to
            // the default.
            if(spec == null ){
                continue;
            }

            if(spec.left().isEnabled()){
                int size = ScreenUtils.dpToPx(spec.left().size());
                int startOffset = ScreenUtils.dpToPx(spec.left().startOffset());
                int endOffset   = ScreenUtils.dpToPx(spec.left().endOffset());
                drawLeftDivider(child, c,parent, spec.left().color(), size,  startOffset, endOffset);
            }

            if(spec.top().isEnabled()){
                int size = ScreenUtils.dpToPx(spec.top().size());
                int startOffset = ScreenUtils.dpToPx(spec.top().startOffset());
                int endOffset   = ScreenUtils.dpToPx(spec.top().endOffset());
                drawTopDivider(child, c,parent, spec.top().color(),  size, startOffset, endOffset);
            }

            if(spec.right().isEnabled()){
                int size = ScreenUtils.dpToPx(spec.right().size());
                int startOffset = ScreenUtils.dpToPx(spec.right().startOffset());
                int endOffset   = ScreenUtils.dpToPx(spec.right().endOffset());
                drawRightDivider(child, c,parent, spec.right().color(), size, startOffset, endOffset);
            }

            if(spec.bottom().isEnabled()){
                int size = ScreenUtils.dpToPx(spec.bottom().size());
                int startOffset = ScreenUtils.dpToPx(spec.bottom().startOffset());
                int endOffset   = ScreenUtils.dpToPx(spec.bottom().endOffset());
                drawBottomDivider(child, c,parent, spec.bottom().color(), size, startOffset, endOffset);
            }

        }

    }


    /**
     * A start offset of zero or less becomes -dividerSize and an end offset of zero or less
     * becomes +dividerSize, which extends the bar past both ends; positive offsets trim it
     * instead. With a child from 100 to 200, no margins, size 3 and offsets 0, the bar runs
     * 97..203; with offsets 10 and 10 it runs 110..190.
     */
    private void drawLeftDivider(View child, Canvas canvas, RecyclerView parent,@ColorInt int dividerColor,int dividerSize, int startOffset, int endOffset) {
        if (startOffset <= 0) {
            startOffset = -dividerSize;
        }
        if (endOffset <= 0) {
            endOffset = dividerSize;
        } else {
            endOffset = -endOffset;
        }

        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
        int top = child.getTop() - layoutParams.topMargin + startOffset;
        int bottom = child.getBottom() + layoutParams.bottomMargin + endOffset;
        // The bar's right edge sits at the child's left minus its start margin, and the bar spans
        // dividerSize pixels to the left of that edge.
        int right = child.getLeft() - layoutParams.getMarginStart();
        paint.setColor(dividerColor);
        canvas.drawRect(right - dividerSize, top, right, bottom, paint);
    }

    /**
     * Same offset rules along the horizontal axis: the start offset trims from the left and the
     * end offset from the right, and the bar fills the dividerSize band above the top margin.
     */
    private void drawTopDivider(View child, Canvas canvas, RecyclerView parent,@ColorInt int dividerColor,int dividerSize, int startOffset, int endOffset) {
        if (startOffset <= 0) {
            startOffset = -dividerSize;
        }
        if (endOffset <= 0) {
            endOffset = dividerSize;
        } else {
            endOffset = -endOffset;
        }
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
        int left = child.getLeft() - layoutParams.getMarginStart() + startOffset;
        int right = child.getRight() + layoutParams.getMarginEnd() + endOffset;
        int top = child.getTop() - layoutParams.topMargin;
        paint.setColor(dividerColor);
        canvas.drawRect(left, top - dividerSize, right, top, paint);
    }

    /**
     * Same offset rules as the left side, with the bar in the dividerSize band right of the
     * child's end margin.
     */
    private void drawRightDivider(View child, Canvas canvas, RecyclerView parent,@ColorInt int dividerColor,int dividerSize, int startOffset, int endOffset) {
        if (startOffset <= 0) {
            startOffset = -dividerSize;
        }
        if (endOffset <= 0) {
            endOffset = dividerSize;
        } else {
            endOffset = -endOffset;
        }
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
        int top = child.getTop() - layoutParams.topMargin + startOffset;
        int bottom = child.getBottom() + layoutParams.bottomMargin + endOffset;
        int left = child.getRight() + layoutParams.getMarginEnd();
        paint.setColor(dividerColor);
        canvas.drawRect(left, top, left + dividerSize, bottom, paint);
    }

    /**
     * With a child from 0 to 300, no margins, size 3 and offsets 0, the bar spans -3..303
     * horizontally in the dividerSize band below the bottom margin.
     */
    private void drawBottomDivider(View child, Canvas canvas, RecyclerView parent, @ColorInt int dividerColor,int dividerSize, int startOffset, int endOffset) {
        if (startOffset <= 0) {
            startOffset = -dividerSize;
        }
        if (endOffset <= 0) {
            endOffset = dividerSize;
        } else {
            endOffset = -endOffset;
        }
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
        int left = child.getLeft() - layoutParams.getMarginStart() + startOffset;
        int right = child.getRight() + layoutParams.getMarginEnd() + endOffset;
        int top = child.getBottom() + layoutParams.bottomMargin;
        paint.setColor(dividerColor);
        canvas.drawRect(left, top, right, top + dividerSize, paint);
    }

}
