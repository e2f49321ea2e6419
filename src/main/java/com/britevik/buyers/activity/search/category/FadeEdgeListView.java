/*
 * List view that paints its own gradient over its bottom edge to hint that more rows lie below.
 * The gradient fills a band fadeLength pixels tall, running from an opaque form of the fade color
 * at the bottom to a transparent form at the top. It is drawn after the children in dispatchDraw.
 * Drawing happens only after onSlideIn has enabled fading and only while content extends past the
 * visible bottom; onSlideOut turns it off again.
 */
package com.britevik.buyers.activity.search.category;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import com.britevik.buyers.activity.R;

public class FadeEdgeListView extends ListView implements SubCategoryListLayout.SubCategoryListener {

    private int fadeColor;

    /**
     * The band and the shader are built on first draw and cached. The setters clear them so the
     * next draw rebuilds them.
     */
    private RectF fadeEdgeRect;
    private float fadeLength;
    private Shader shader;

    /**
     * Starts false, so no fade is drawn until onSlideIn is called.
     */
    private boolean fadeEnabled;

    private Paint paint;

    public FadeEdgeListView(Context context) {
        this(context, null);
    }

    public FadeEdgeListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public FadeEdgeListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.FadeEdgeListView);
        // When the attribute is unset, the fade length defaults to 0 pixels, which gives an empty
        // band.
        fadeLength = ta.getDimensionPixelSize(1, 0);
        fadeColor = ta.getColor(0, -1);
        ta.recycle();

        initPaint();
    }

    private Shader getFadeShader(RectF fadeEdgeRect) {
        if (shader == null) {
            // Alpha is forced to full at the bottom and to zero at the top. For example, a fade
            // color of 0x80FFFFFF gives 0xFFFFFFFF at the bottom and 0x00FFFFFF at the top. CLAMP
            // holds those end colors outside the band.
            shader = new LinearGradient(0, fadeEdgeRect.bottom, 0, fadeEdgeRect.top, fadeColor | 0xFF000000, fadeColor & 0x00FFFFFF, Shader.TileMode.CLAMP);
        }

        return shader;
    }

    private void initPaint() {
        paint = new Paint();
    }

    private boolean shouldDrawFade() {
        View lastView = getChildAt(getChildCount() - 1);
        int bottom = 0;
        if (lastView != null) {
            bottom = lastView.getBottom();
        }

        int lastVisiblePosition = getLastVisiblePosition();
        int scrollBottom = getScrollY() + getHeight() - getListPaddingBottom();

        // Either test means content remains below. With 20 rows and position 12 last visible, 12 <
        // 19 holds. When every row is visible, the last child's bottom must pass the scroll
        // position plus height minus bottom padding.
        return fadeEnabled && (lastVisiblePosition < getCount() - 1 || bottom > scrollBottom);
    }

    private RectF getFadeEdge() {
        if (fadeEdgeRect == null) {
            // The rectangle uses the view size at first draw. The cached band is rebuilt only
            // after setFadeEdgeLength clears it.
            fadeEdgeRect = new RectF(0, getHeight() - fadeLength, getWidth(), getHeight());
        }

        return fadeEdgeRect;
    }

    /**
     * Calls through these setters have no effect, so the built-in vertical fading edge cannot be
     * turned on or resized this way, and the gradient from dispatchDraw is the fade shown.
     */
    @Override
    public void setVerticalFadingEdgeEnabled(boolean verticalFadingEdgeEnabled) {
        // Nothing. Just override the method
    }

    @Override
    public void setFadingEdgeLength(int length) {
        // Nothing. Just override the method
    }

    @Override
    public void onSlideOut() {
        fadeEnabled = false;
    }

    @Override
    public void onSlideIn() {
        fadeEnabled = true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first so the gradient paints over them.
        super.dispatchDraw(canvas);

        if (shouldDrawFade()) {
            RectF fadeEdge = getFadeEdge();
            Shader shader = getFadeShader(fadeEdge);

            paint.setShader(shader);
            canvas.drawRect(fadeEdge, paint);
        }
    }

    public void setFadeColor(int fadeColor) {
        this.fadeColor = fadeColor;
        shader = null;
    }

    public void setFadeEdgeLength(int fadeEdgeLength) {
        this.fadeLength = fadeEdgeLength;
        fadeEdgeRect = null;
        shader = null;
    }
}
