/*
 * RecyclerView adapter that shows a list of ImageMessageBean items as previews, choosing an image
 * holder or a video holder for each item. The view type set in getItemViewType decides both which
 * layout onCreateViewHolder inflates and which holder class onBindViewHolder casts to, so the two
 * must stay in step. Both holders get the same long-click and click listeners; only the video
 * holder receives the mute flag and the play listener.
 */
package com.tm.support.mic.tmsupmicsdk.biz.chat.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tm.support.mic.tmsupmicsdk.R;
import com.tm.support.mic.tmsupmicsdk.bean.ImageMessageBean;
import com.tm.support.mic.tmsupmicsdk.biz.chat.holder.ChatMediaImageHolder;
import com.tm.support.mic.tmsupmicsdk.biz.chat.holder.ChatMediaVideoHolder;
import com.tm.support.mic.tmsupmicsdk.inteface.VideoPlayListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 预览图片列表 适配器
 */

@NBSInstrumented
public class ChatMediaPreViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private View.OnLongClickListener mOnLongClickListener;
    private View.OnClickListener mOnClickListener;

    private List<ImageMessageBean> mDatas = new ArrayList<>();

    private VideoPlayListener mVideoPlayListener;
    private boolean isMute;

    public ChatMediaPreViewAdapter(List<ImageMessageBean> data, View.OnLongClickListener onLongClickListener, View.OnClickListener onClickListener, VideoPlayListener videoPlayListener, boolean mute) {
        // The given list is stored as is, not copied, so later changes the caller makes to it
        // change what the adapter shows.
        mDatas = data;
        mOnLongClickListener = onLongClickListener;
        mOnClickListener = onClickListener;
        isMute = mute;
        mVideoPlayListener = videoPlayListener;
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Media type 0 maps to view type 0 (image); every other value, for example 1 or 2, maps to
        // view type 1 (video).
        if (mDatas.get(position).getMediaType() == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // Tags the holder with its position for the instrumentation library before binding.
        NBSActionInstrumentation.setRowTagForList(viewHolder, position);
        // Reads the holder's own view type rather than the item's. The two match because
        // onCreateViewHolder built the holder for that type.
        if (viewHolder.getItemViewType() == 0) {
            ChatMediaImageHolder imageHolder = (ChatMediaImageHolder) viewHolder;
            imageHolder.onbind(position, mDatas.get(position));
        } else {
            ChatMediaVideoHolder videoHolder = (ChatMediaVideoHolder) viewHolder;
            videoHolder.onbind(position, mDatas.get(position));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        if (viewType == 0) {
            return new ChatMediaImageHolder(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.tm_fragment_chat_media_image_pre, parent, false),
                    parent.getContext(),
                    mOnLongClickListener, mOnClickListener);
        } else {
            return new ChatMediaVideoHolder(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.tm_fragment_chat_media_video_pre, parent, false),
                    parent.getContext(),
                    mOnLongClickListener, mOnClickListener, isMute, mVideoPlayListener);
        }
    }
}
