package com.tm.support.mic.tmsupmicsdk.inteface;

/** Told how copying a file into the device's shared media ended. */
public interface SaveFileCallback {

    void onError(Exception e);

    void onSuccess();
}
