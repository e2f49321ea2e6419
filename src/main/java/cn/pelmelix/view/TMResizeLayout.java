/*
 * Reports every size change of this RelativeLayout to one registered OnResizeListener, after the
 * framework's own handling; onLayout and onMeasure only call super.
 */
package cn.pelmelix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class TMResizeLayout extends RelativeLayout {

    private OnResizeListener listener;

    public TMResizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        // Runs after super so the new size is already applied. If no listener is set, the change
        // is not reported.
        if (listener != null) {
            listener.onResize(w, h, oldW, oldH);
        }
    }

    /**
     * Replaces any earlier listener; passing null stops notifications.
     */
    public void setOnResizeListener(OnResizeListener l) {
        listener = l;
    }

    public interface OnResizeListener {
        /**
         * @param w        Current Width
         * @param h        Current Height
         * @param oldw     Old Width
         * @param oldh     Old Height
         */
        public void onResize(int w, int h, int oldw, int oldh);
    }

}
