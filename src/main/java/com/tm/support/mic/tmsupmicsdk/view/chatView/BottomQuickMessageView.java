package com.tm.support.mic.tmsupmicsdk.view.chatView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.tm.support.mic.tmsupmicsdk.R;

/** The quick-message panel under the chat input: its add button over the list of quick messages. */
public class BottomQuickMessageView extends LinearLayout {

    public BottomQuickMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        QuickMessageRecyclerView list = findViewById(R.id.quickMessageView);
        findViewById(R.id.tm_quick_message_add).setOnClickListener(v -> list.showAddDialog());
    }
}
