// Stand-in for the banner view library (no registry here serves it): a pager of the views a holder makes for each
// item; it does not turn the pages by itself.
package com.ms.banner.holder;

import android.content.Context;
import android.view.View;

public interface BannerViewHolder<T> {
    View createView(Context context, int position, T data);
}
