package com.tm.support.mic.tmsupmicsdk.biz.record.impl;

import com.tm.support.mic.tmsupmicsdk.bean.AudioBean;

/** Told by AudioCacheManager.fetchAudio whether a voice clip is at hand (the record, merged and reply screens). */
public interface RecordMsgAudioDownloadCallBack {

    void showAudioSuccess(AudioBean audioBean);

    void downloadAudioFail(String serMsgId);
}
