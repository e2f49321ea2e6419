package com.tm.support.mic.tmsupmicsdk.biz.chat;

/** What a photo page reports: a long press on a loaded photo, and an original file it loaded. */
public interface PhotoLongClickCallBack {

    void onPhotoLongClick(int position, String path, String msgId, int type, boolean isSelf);

    void onLoadOriFile(String fileId);
}
