package com.tm.support.mic.tmsupmicsdk.inteface;

/** What an image message's load tells the chat list, by the message's position. */
public interface ImageStateCallback {
    void onImageReady(int position, String fileId);

    void onImageFailed(int position);

    void onImageLoading(int position);
}
