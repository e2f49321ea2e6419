package cn.pelmelix.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.pelmelix.R;

/**
 * The views a page shows in place of its content while it loads or after loading failed.
 */
public class ViewFactory {

    public static View createLoadingView(Context context, ViewGroup parent) {
        ProgressBar bar = new ProgressBar(context);
        bar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return bar;
    }

    public static View createRetryView(Context context, ViewGroup parent, View.OnClickListener retry) {
        TextView view = new TextView(context);
        view.setText(R.string.tm_load_failed_retry);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, 48, 0, 48);
        view.setOnClickListener(retry);
        return view;
    }
}
