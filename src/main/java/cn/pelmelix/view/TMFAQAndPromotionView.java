package cn.pelmelix.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import cn.pelmelix.R;
import cn.pelmelix.impl.FaqPromotionListener;
import cn.pelmelix.model.TMFaqPromotionBean;
import cn.pelmelix.model.TMFaqPromotionGroupBean;

/**
 * FAQ and promotion groups: each group's title and its questions; a question is picked by a tap.
 */
public class TMFAQAndPromotionView extends LinearLayout {

    private FaqPromotionListener listener;

    public TMFAQAndPromotionView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public void setData(List<TMFaqPromotionGroupBean> groups) {
        removeAllViews();
        if (groups == null) {
            return;
        }
        for (TMFaqPromotionGroupBean group : groups) {
            TextView title = new TextView(getContext());
            title.setText(group.getmGroupTitle());
            title.setTextColor(getResources().getColor(R.color.kefu_tm_color_333333));
            addView(title);
            for (final TMFaqPromotionBean bean : group.getmList()) {
                TextView question = new TextView(getContext());
                question.setText(bean.getmShowTitleText());
                question.setTextColor(getResources().getColor(R.color.kefu_tm_color_52a8ff));
                question.setPadding(0, 12, 0, 12);
                question.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onFaqPromotionSelected(bean);
                    }
                });
                addView(question);
            }
        }
    }

    public void setListener(FaqPromotionListener listener) {
        this.listener = listener;
    }
}
