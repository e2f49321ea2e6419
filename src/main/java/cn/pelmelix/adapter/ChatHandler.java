/*
 * Carries out list-view work for ChatListAdapter on the looper of the thread that built the
 * adapter. The adapter posts integer codes here, and so does anything given its handler.
 * handleMessage turns each code into a scroll, a full redraw, a single-row refresh through
 * refreshItemProgress, an audio icon reset or an EventBus post. It reads and writes the adapter's
 * listView and playingAudioIcon directly, so setListView must run before any scroll code arrives.
 */
package cn.pelmelix.adapter;

import android.os.Handler;
import android.os.Message;
import android.widget.AbsListView;
import android.widget.ImageView;

import cn.pelmelix.R;
import cn.pelmelix.model.TMEventBusBean;
import cn.pelmelix.model.TMXyzMessage;
import cn.pelmelix.tm.TMEvent;
import cn.pelmelix.utils.RichTextFormatter;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

import org.greenrobot.eventbus.EventBus;

/**
 * Handler driving list updates of {@link ChatListAdapter}.
 */
@NBSInstrumented
class ChatHandler extends Handler {
    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

    final ChatListAdapter adapter;

    ChatHandler(ChatListAdapter chatListAdapter) {
        this.adapter = chatListAdapter;
    }

    @Override
    public void handleMessage(Message msg) {
        NBSRunnableInstrumentation.preRunMethod(this);
        super.handleMessage(msg);
        TMXyzMessage message;
        switch (msg.what) {
            // Scroll down only when the list already shows its last item
            case 127:

                // In normal transcript mode the list follows new rows only when its last row is
                // already on screen.
                adapter.listView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_NORMAL);
                if (adapter.isListAtBottom()) {

                    adapter.listView.setSelection(130);
                    adapter.listView.postDelayed(new ScrollToBottomPostRunnable(this), 500);
                } else {
                    adapter.listView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_NORMAL);
                }
                // The redraw comes after the bottom check, so the check sees the rows as laid out
                // before this change.
                adapter.notifyDataSetChanged();

                break;

            case 126:

                // Always-scroll mode stays set until a later 127 switches the list back to normal.
                adapter.listView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                adapter.listView.setSelection(130);
                adapter.listView.postDelayed(new ScrollToBottomRunnable(this), 200);

                break;

            case 105:

                adapter.notifyDataSetChanged();
                break;

            case 114: // handler UI on sending result

                if (msg.obj != null && msg.obj instanceof TMXyzMessage) {

                    TMXyzMessage object = (TMXyzMessage) msg.obj;
                    adapter.refreshItemProgress(object, 114, null, 0);
                }

                break;

            case 106: {

                // msg.obj must be a non-null AnimationBundle, because it is cast without a check.
                RichTextFormatter.AnimationBundle bundle = (RichTextFormatter.AnimationBundle) msg.obj;
                adapter.refreshItemProgress(bundle.message, 106, bundle, 0);
                break;
            }

            case 117:

                if (msg.obj != null && msg.obj instanceof TMXyzMessage) {

                    message = (TMXyzMessage) msg.obj;
                    adapter.refreshItemProgress(message, 117, null, 0);
                }
                break;

            case 104: {
                ImageView icon = adapter.playingAudioIcon;
                if (icon != null) {

                    // Puts back the tm_send_audio_play_3 drawable and forgets the icon, so a
                    // repeated 104 does nothing.
                    icon.setImageResource(R.drawable.tm_send_audio_play_3);
                    adapter.playingAudioIcon = null;
                }
                break;
            }

            case 129:
                // submitEvaluation sends 129 for a NOT_SATISFIED rating, and only in robot mode.
                EventBus.getDefault().post(new TMEventBusBean(TMEvent.TWO_NO_MATCH));
                break;

            case 111:

                // arg1 is the number of history messages that update() prepended. For example, 20
                // prepended messages select position 21.
                int count = msg.arg1;

                adapter.listView.setSelection(count + 1);
                break;

            default:
                break;
        }
        NBSRunnableInstrumentation.sufRunMethod(this);
    }
}
