package com.tm.support.mic.tmsupmicsdk.view.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.tm.support.mic.tmsupmicsdk.R;

import java.util.Locale;

/**
 * Picks one end of the auto-reply time range as "HH:mm", starting at the selected time; the
 * range's other end (the limit) can't be picked, for a range needs two different ends.
 */
public class TMAutoReplySettingTimeDialog extends DialogFragment {

    public interface OnTimeSelectedListener {
        void onTimeSelected(String time);
    }

    private String limitTime;
    private String selectedTime;
    private OnTimeSelectedListener listener;

    public void setLimitTime(String limitTime) {
        this.limitTime = limitTime;
    }

    public void setSelectedTime(String selectedTime) {
        this.selectedTime = selectedTime;
    }

    public void setOnTimeSelectedListener(OnTimeSelectedListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        TimePicker picker = new TimePicker(requireContext());
        picker.setIs24HourView(true);
        if (selectedTime != null && selectedTime.matches("\\d{1,2}:\\d{2}")) {
            String[] parts = selectedTime.split(":");
            picker.setHour(Integer.parseInt(parts[0]));
            picker.setMinute(Integer.parseInt(parts[1]));
        }
        return new AlertDialog.Builder(requireContext())
                .setView(picker)
                .setPositiveButton(R.string.tm_sure, (dialog, which) -> {
                    String time = String.format(Locale.US, "%02d:%02d", picker.getHour(), picker.getMinute());
                    if (listener != null && !time.equals(limitTime)) {
                        listener.onTimeSelected(time);
                    }
                })
                .setNegativeButton(R.string.tm_cancel, null)
                .create();
    }
}
