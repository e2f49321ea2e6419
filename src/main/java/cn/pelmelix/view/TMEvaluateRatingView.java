package cn.pelmelix.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.pelmelix.R;
import cn.pelmelix.model.TMXyzMessage;

/**
 * The rating row of the chat: five levels, scored 50 (very satisfied) down to 10, and a submit
 * button whose tag is the chosen score. The row's text is the score chosen first; once the chat
 * is rated it shows the score given and takes no more.
 */
public class TMEvaluateRatingView extends LinearLayout {

    public static final int[] SCORES = {50, 40, 30, 20, 10};

    private final TextView submit;

    public TMEvaluateRatingView(Context context, TMXyzMessage msg) {
        super(context);
        setOrientation(VERTICAL);
        inflate(context, R.layout.kefu_tm_evaluate_rating_view, this);
        RadioGroup levels = findViewById(R.id.evaluate_levels_rg);
        submit = findViewById(R.id.evaluate_submit_tv);
        String[] names = context.getResources().getStringArray(R.array.tm_evaluate_levels);
        int chosen = msg.getTxtMsg() == null || !msg.getTxtMsg().matches("\\d+") ? 0 : Integer.parseInt(msg.getTxtMsg());
        submit.setTag(chosen);
        for (int i = 0; i < SCORES.length; i++) {
            RadioButton level = new RadioButton(context);
            level.setId(i + 1);
            level.setText(names[i]);
            level.setChecked(SCORES[i] == chosen);
            level.setEnabled(!msg.ismHasEvaluated());
            final int score = SCORES[i];
            level.setOnClickListener(v -> submit.setTag(score));
            levels.addView(level);
        }
        if (msg.ismHasEvaluated()) {
            submit.setEnabled(false);
            submit.setText(R.string.tm_has_evaluate_success);
        }
    }

    public void setSubmitListener(OnClickListener listener) {
        submit.setOnClickListener(listener);
    }
}
