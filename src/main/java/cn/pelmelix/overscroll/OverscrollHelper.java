package cn.pelmelix.overscroll;

import android.view.View;

/**
 * Lets a pager show the edge glow when pulled past its first or last page.
 */
public class OverscrollHelper {

    public static void setUpOverScroll(View view) {
        view.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
    }
}
