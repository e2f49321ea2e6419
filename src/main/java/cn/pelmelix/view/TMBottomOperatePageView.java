package cn.pelmelix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import cn.pelmelix.model.TMOperation;

/**
 * The action panel under the input (picture, camera, rating and the host's items): each item its
 * picture over its name.
 */
public class TMBottomOperatePageView extends LinearLayout {

    public interface OnItemClickListener {
        void onOperateClick(int resId, String name, int position);
    }

    private OnItemClickListener listener;

    public TMBottomOperatePageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setOperations(List<TMOperation> operations, int rows, int columns, int height, int screenHeight, int screenWidth) {
        removeAllViews();
        int cells = Math.min(operations.size(), rows * columns);
        LinearLayout row = null;
        for (int i = 0; i < cells; i++) {
            if (i % columns == 0) {
                row = new LinearLayout(getContext());
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, Math.max(1, height / rows)));
            }
            final TMOperation operation = operations.get(i);
            final int position = i;
            TextView cell = new TextView(getContext());
            cell.setText(operation.getName());
            cell.setGravity(Gravity.CENTER);
            cell.setCompoundDrawablesWithIntrinsicBounds(0, operation.getResId(), 0, 0);
            cell.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onOperateClick(operation.getResId(), operation.getName(), position);
                }
            });
            row.addView(cell, new LayoutParams(screenWidth / columns, LayoutParams.MATCH_PARENT));
        }
    }
}
