package com.tm.support.mic.tmsupmicsdk.biz.chat.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;

import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.MessageInfo;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.tm.support.mic.tmsupmicsdk.R;

/**
 * Handler() binds to the looper of the creating thread. Every case touches views, so create this
 * on the UI thread.
 */
@NBSInstrumented
class MessageListAdapter$14
        extends Handler {
    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();
    final MessageListAdapter this$0;

    MessageListAdapter$14(MessageListAdapter adapter) {
        this$0 = adapter;
    }

    public void handleMessage(Message message) {
        // Every path must reach sufRunMethod at the end. A return inside the switch would skip it.
        NBSRunnableInstrumentation.preRunMethod(this);
        switch (message.what) {
            case 101:
                if (this.this$0.sendRecordIv != null) {
                    // This resource must be an animation drawable or the cast fails. Clearing the
                    // field makes a repeated 101 do nothing.
                    this.this$0.sendRecordIv.setImageResource(R.drawable.play_sended_audio);
                    ((AnimationDrawable) this.this$0.sendRecordIv.getDrawable()).stop();
                    this.this$0.sendRecordIv = null;
                }
                break;
            case 102:
                if (this.this$0.receiveRecordIv != null) {
                    // Same as 101, for the received-audio icon.
                    this.this$0.receiveRecordIv.setImageResource(R.drawable.play_received_audio);
                    ((AnimationDrawable) this.this$0.receiveRecordIv.getDrawable()).stop();
                    this.this$0.receiveRecordIv = null;
                }
                break;
            case 111:
                int i = message.arg1;
                // Selects the row after arg1, so arg1 5 selects row 6. Then 113 scrolls back 20 px
                // toward the top over 20 ms.
                this.this$0.mListView.setSelection(i + 1);
                sendEmptyMessage(113);
                break;
            case 113:
                this.this$0.mListView.smoothScrollBy(-20, 20);
                break;
            case 107:
                // Mode 2 scrolls to the end on every data change. The delayed call selects the
                // last row after 500 ms.
                this.this$0.mListView.setTranscriptMode(2);
                this.this$0.mListView.setSelection(130);
                this.this$0.mListView.postDelayed(new Runnable() {
                    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                    public void run() {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        MessageListAdapter$14.this.this$0.mListView.setSelection(MessageListAdapter$14.this.this$0.mListView.getCount() - 1);
                        NBSRunnableInstrumentation.sufRunMethod(this);
                    }
                }, 500L);
                break;
            case 108:
                // Mode 1 scrolls on a data change only while the last row is visible.
                this.this$0.mListView.setTranscriptMode(1);
                if (this.this$0.isMoveToLast()) {
                    // obj must be a MessageInfo in both branches.
                    MessageInfo messageInfo = (MessageInfo) message.obj;
                    this.this$0.addMsg(messageInfo);
                    this.this$0.notifyDataSetChanged();
                    this.this$0.mListView.setSelection(130);
                    Runnable scrollToBottom = new Runnable() {
                        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                        public void run() {
                            NBSRunnableInstrumentation.preRunMethod(this);
                            MessageListAdapter$14.this.this$0.mListView.setSelection(MessageListAdapter$14.this.this$0.mListView.getBottom());
                            NBSRunnableInstrumentation.sufRunMethod(this);
                        }
                    };
                    this.this$0.mListView.postDelayed(scrollToBottom, 800L);

                } else {
                    MessageInfo messageInfo = (MessageInfo) message.obj;
                    this.this$0.addMsg(messageInfo);
                    this.this$0.notifyDataSetChanged();
                    this.this$0.mListView.setTranscriptMode(1);
                }
                break;
        }
        NBSRunnableInstrumentation.sufRunMethod(this);
    }
}
