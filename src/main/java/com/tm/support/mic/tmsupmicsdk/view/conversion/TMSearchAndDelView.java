package com.tm.support.mic.tmsupmicsdk.view.conversion;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.tm.support.mic.tmsupmicsdk.R;

/** A search box with a clear button and a cancel button; the keyboard's search key searches the words typed. */
public class TMSearchAndDelView extends LinearLayout {

    /** Hears the box: cancel, clear, each change of the words, and a search. */
    public interface SearchRecordListener {
        void onSearchCancel();

        void onSearchClear();

        void onSearchTextChanged(String text);

        void onSearch(String query);
    }

    private final EditText editText;
    private final View clearView;
    private SearchRecordListener listener;

    public TMSearchAndDelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.tm_search_and_del_view, this, true);
        editText = findViewById(R.id.search_edit);
        clearView = findViewById(R.id.search_clear);
        clearView.setOnClickListener(v -> {
            editText.setText("");
            if (listener != null) {
                listener.onSearchClear();
            }
        });
        findViewById(R.id.search_cancel).setOnClickListener(v -> {
            if (listener != null) {
                listener.onSearchCancel();
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                clearView.setVisibility(s.length() > 0 ? VISIBLE : GONE);
                if (listener != null) {
                    listener.onSearchTextChanged(s.toString());
                }
            }
        });
        editText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                if (listener != null && (event == null || event.getAction() == KeyEvent.ACTION_DOWN)) {
                    listener.onSearch(editText.getText().toString().trim());
                }
                return true;
            }
            return false;
        });
    }

    public EditText getEditText() {
        return editText;
    }

    public void setSearchRecordListener(SearchRecordListener listener) {
        this.listener = listener;
    }
}
