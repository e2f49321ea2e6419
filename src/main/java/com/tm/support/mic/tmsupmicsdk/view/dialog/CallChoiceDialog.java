package com.tm.support.mic.tmsupmicsdk.view.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.tm.support.mic.tmsupmicsdk.R;

/** Asks whether to start a voice or a video call; the choice, or a cancel, goes to the listener. */
public class CallChoiceDialog extends DialogFragment {

    public interface CallChoiceListener {

        void onVoiceCall();

        void onVideoCall();

        void onCancel();
    }

    private CallChoiceListener choiceListener;

    public CallChoiceDialog setChoiceListener(CallChoiceListener choiceListener) {
        this.choiceListener = choiceListener;
        return this;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String[] choices = {getString(R.string.tm_voice_call), getString(R.string.tm_video_call)};
        return new AlertDialog.Builder(getActivity())
                .setItems(choices, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (choiceListener == null) {
                            return;
                        }
                        if (which == 0) {
                            choiceListener.onVoiceCall();
                        } else {
                            choiceListener.onVideoCall();
                        }
                    }
                })
                .setNegativeButton(R.string.tm_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (choiceListener != null) {
                            choiceListener.onCancel();
                        }
                    }
                })
                .create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (choiceListener != null) {
            choiceListener.onCancel();
        }
    }
}
