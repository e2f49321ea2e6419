package cn.pelmelix.view;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

import cn.pelmelix.R;

/**
 * A row of choices (such as Copy) shown over a message that was long-pressed.
 */
public class CopyChoiceDialog {

    public interface OnChoiceListener {
        boolean shouldShow(View anchorView, View view, int position);

        void onItemSelected(View anchorView, int position, int popPosition);
    }

    private final Activity activity;
    private PopupWindow popup;

    public CopyChoiceDialog(Activity activity) {
        this.activity = activity;
    }

    public void show(final View anchor, List<String> choices, final OnChoiceListener listener) {
        LinearLayout row = new LinearLayout(activity);
        row.setBackgroundResource(R.color.kefu_tm_color_333333);
        popup = new PopupWindow(row, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        for (int i = 0; i < choices.size(); i++) {
            TextView item = new TextView(activity);
            item.setText(choices.get(i));
            item.setTextColor(0xFFFFFFFF);
            item.setPadding(32, 16, 32, 16);
            if (!listener.shouldShow(anchor, item, i)) {
                continue;
            }
            final int position = i;
            item.setOnClickListener(v -> {
                popup.dismiss();
                listener.onItemSelected(anchor, position, position);
            });
            row.addView(item);
        }
        popup.showAsDropDown(anchor);
    }

    public boolean isShowing() {
        return popup != null && popup.isShowing();
    }
}
