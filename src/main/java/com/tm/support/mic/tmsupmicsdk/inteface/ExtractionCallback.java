package com.tm.support.mic.tmsupmicsdk.inteface;

import android.view.View;

import java.util.Map;

/** Handed what was extracted from a chat (its fields by name) and the view to show under the input. */
public interface ExtractionCallback {

    void onResult(Map<String, Object> extractionResult, View bottomView);
}
