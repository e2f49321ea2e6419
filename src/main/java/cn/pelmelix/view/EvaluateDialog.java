package cn.pelmelix.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.pelmelix.R;
import cn.pelmelix.impl.EvaluateListener;

/**
 * Asks the visitor to rate the chat: one button a level, and close.
 */
public class EvaluateDialog extends Dialog {

    private EvaluateListener listener;

    public EvaluateDialog(Context context) {
        super(context);
        setContentView(R.layout.kefu_tm_dialog_evaluate);
        setTitle(R.string.tm_evaluate_title);
        LinearLayout levels = findViewById(R.id.evaluate_dialog_levels_ll);
        String[] names = context.getResources().getStringArray(R.array.tm_evaluate_levels);
        for (int i = 0; i < TMEvaluateRatingView.SCORES.length; i++) {
            Button level = new Button(context);
            level.setText(names[i]);
            final int position = i;
            level.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onEvaluateSelected(v, position, names[position], TMEvaluateRatingView.SCORES[position]);
                }
            });
            levels.addView(level);
        }
        findViewById(R.id.evaluate_dialog_close_btn).setOnClickListener(v -> {
            if (listener != null) {
                listener.onCloseClick(v);
            }
        });
        setOnCancelListener(d -> {
            if (listener != null) {
                listener.onDismiss();
            }
        });
    }

    public void setListener(EvaluateListener listener) {
        this.listener = listener;
    }
}
