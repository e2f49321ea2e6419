package callback;

import com.tm.support.mic.tmsupmicsdk.bean.AudioBean;
import com.tm.support.mic.tmsupmicsdk.biz.chat.adapter.MessageListAdapter;

/** Told by AudioCacheManager.downloadAudio whether a chat row's voice clip is at hand (its row's holder with it). */
public interface AudioPlayCallBack {

    void showAudioSuccess(boolean isSend, int sendStatus, AudioBean audioBean, MessageListAdapter.ViewHolder viewHolder);

    void downloadAudioFail(String serMsgId, boolean isSend, int sendStatus);
}
