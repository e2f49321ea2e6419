package com.tm.support.mic.tmsupmicsdk.utils;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;

import java.lang.ref.WeakReference;

/**
 * 客服端输入Emoji验证
 */
public class EmojiInputWatcher implements TextWatcher {
    //原始字符串长度
    private int lastLength = 0;
    //当前字符串长度
    private int currentLength = 0;
    private boolean filtering = false;
    private StringBuffer buffer = new StringBuffer();
    WeakReference<EditText> textRef;
    LengthChangeListener listener;

    /**
     * 输入框文本长发生变化
     *
     */
    public interface LengthChangeListener {

        void onLengthChanged(int length);
    }

    public EmojiInputWatcher(EditText editText) {
        textRef = new WeakReference<EditText>(editText);
    }

    public EmojiInputWatcher(EditText editText, LengthChangeListener _listener) {
        textRef = new WeakReference<EditText>(editText);
        listener = _listener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Records the length before the edit and clears the snapshot for this edit.
        lastLength = s.length();
        if (buffer.length() > 0) {
            buffer.delete(0, buffer.length());
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        currentLength = s.length();
        buffer.append(s.toString());
        // Filtering turns on only for length-changing edits. The setText in afterTextChanged
        // re-enters this watcher while filtering is true, so the nested pass sets it false and
        // does not filter again.
        if (currentLength != lastLength && !filtering) {
            filtering = true;
        } else {
            filtering = false;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (filtering) {
            EditText textView = textRef.get();
            int select = textView.getSelectionStart();
            int len = s.length();
            for (int i = 0; i < len; i++) {
                if (EmojiFilter.isEmojiChar(s.charAt(i))) {
                    String emojistr = EmojiFilter.removeEmoji(s.toString());
                    // The cursor moves back by the number of removed units. For example, with
                    // length 10, cursor at 10 and 2 units removed, the cursor ends at 8.
                    select -= len - emojistr.length();
                    textView.setText(emojistr);
                    break;
                }
            }
            Selection.setSelection(textView.getText(), select);
            if (listener != null) {
                listener.onLengthChanged(textView.getText().length());
            }
            filtering = false;
        }
    }

}
