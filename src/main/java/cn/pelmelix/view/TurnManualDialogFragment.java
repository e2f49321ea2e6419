package cn.pelmelix.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import org.greenrobot.eventbus.EventBus;

import cn.pelmelix.R;
import cn.pelmelix.model.TMEventBusBean;
import cn.pelmelix.tm.TMEvent;

/**
 * Offers the visitor an agent in place of the robot.
 */
public class TurnManualDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity()).setMessage(R.string.tm_turn_manual_ask)
                .setPositiveButton(R.string.tm_sure, (d, w) -> EventBus.getDefault().post(new TMEventBusBean(TMEvent.CLICK_TO_MANUAL)))
                .setNegativeButton(R.string.tm_cancel, null).create();
    }
}
