package com.tm.support.mic.tmsupmicsdk.inteface;

import androidx.annotation.NonNull;

import java.util.List;

/** Handed the FAQ questions the user picked, to send as texts. */
public interface FaqListCallback {

    void onListReady(@NonNull List<String> faqList);
}
