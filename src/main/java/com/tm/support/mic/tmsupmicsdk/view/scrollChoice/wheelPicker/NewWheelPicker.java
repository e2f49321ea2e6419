package com.tm.support.mic.tmsupmicsdk.view.scrollChoice.wheelPicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import com.tm.support.mic.tmsupmicsdk.bean.LanguageType;

import java.util.List;

/** A scrolling wheel of languages (their names); the listener hears the language scrolled to and its position. */
public class NewWheelPicker extends NumberPicker {

    public interface OnItemSelectedListener {
        void onItemSelected(NewWheelPicker picker, Object data, int position);
    }

    private List<LanguageType> data;

    public NewWheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    public void setData(List<LanguageType> data) {
        this.data = data;
        String[] names = new String[Math.max(data.size(), 1)];
        for (int i = 0; i < data.size(); i++) {
            names[i] = data.get(i).getLanguageName();
        }
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(names.length - 1);
        setDisplayedValues(data.isEmpty() ? new String[]{""} : names);
    }

    public void setSelectedItemPosition(int position) {
        setValue(position);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        setOnValueChangedListener((picker, oldVal, newVal) -> {
            if (data != null && newVal < data.size()) {
                listener.onItemSelected(this, data.get(newVal), newVal);
            }
        });
    }
}
