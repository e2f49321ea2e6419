// Stand-in for the app's own camera module (missing, and a device): the list of the camera's ratios; the one
// picked goes to the hosting activity, a Listener.
package com.prirator.britevik.takephoto.camera;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class AspectRatioFragment extends DialogFragment {
    private final List<AspectRatio> ratios = new ArrayList<>();
    private AspectRatio current;

    public interface Listener {
        void onAspectRatioSelected(AspectRatio ratio);
    }

    public static AspectRatioFragment newInstance(Set<AspectRatio> ratios, AspectRatio current) {
        AspectRatioFragment fragment = new AspectRatioFragment();
        fragment.ratios.addAll(ratios);
        fragment.current = current;
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String[] names = new String[ratios.size()];
        for (int i = 0; i < names.length; i++) names[i] = ratios.get(i).toString();
        return new AlertDialog.Builder(requireContext())
                .setSingleChoiceItems(names, ratios.indexOf(current), (dialog, which) -> {
                    ((Listener) requireActivity()).onAspectRatioSelected(ratios.get(which));
                    dismiss();
                })
                .create();
    }
}
