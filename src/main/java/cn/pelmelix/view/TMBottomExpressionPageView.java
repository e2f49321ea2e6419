package cn.pelmelix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;

import cn.pelmelix.R;
import cn.pelmelix.model.TMOperation;

/**
 * The emoji panel under the input: rows of emoji, the last cell deleting what is before the cursor.
 */
public class TMBottomExpressionPageView extends LinearLayout {

    public interface OnItemClickListener {
        void onExpressionClick(int resId, String name);
    }

    private OnItemClickListener listener;

    public TMBottomExpressionPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Lays the emoji out, columns a row, as many rows as they take up to the given rows; the last
     * cell is the delete key. The panel is as tall as the keyboard it stands for.
     */
    public void setExpressions(List<TMOperation> expressions, int rows, int columns, int height, int screenHeight, int screenWidth) {
        removeAllViews();
        int cells = Math.min(expressions.size() + 1, rows * columns);
        int cellHeight = Math.max(1, height / rows);
        LinearLayout row = null;
        for (int i = 0; i < cells; i++) {
            if (i % columns == 0) {
                row = new LinearLayout(getContext());
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, cellHeight));
            }
            final boolean delete = i == cells - 1;
            final int resId = delete ? R.drawable.tm_expression_del : expressions.get(i).getResId();
            final String name = delete ? "del" : expressions.get(i).getName();
            ImageView cell = new ImageView(getContext());
            cell.setImageResource(resId);
            cell.setContentDescription(name);
            cell.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            cell.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onExpressionClick(resId, name);
                }
            });
            row.addView(cell, new LayoutParams(screenWidth / columns, LayoutParams.MATCH_PARENT, 0));
            row.setGravity(Gravity.CENTER_VERTICAL);
        }
    }
}
