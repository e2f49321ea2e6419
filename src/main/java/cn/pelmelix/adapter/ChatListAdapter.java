/*
 * Binds the chat's messages to a ListView. Each row inflates one shared layout, and bindMessage
 * picks a binder by message type. That binder shows one section (sent bubble, received bubble,
 * system or tip text, or a container of whole views) and hides the rest, because rows are
 * recycled. New messages arrive as Observer updates from the TMMessageCacheData singleton: these
 * change the messages list and then post codes to a ChatHandler, which scrolls and redraws. Single
 * rows are refreshed without a full rebind by mapping a list index to a visible child and reusing
 * the ViewHolder stored in its tag. Callers must set the list view before use, and later must call
 * unregisterObserver and releaseHandler.
 */
package cn.pelmelix.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import core.AppContext;

import cn.pelmelix.R;
import cn.pelmelix.activity.base.BaseActivity;
import cn.pelmelix.impl.FaqPromotionListener;
import cn.pelmelix.impl.LinkClickCallback;
import cn.pelmelix.impl.MessageActionCallback;
import cn.pelmelix.impl.RobotClickCallback;
import cn.pelmelix.model.TMFaqPromotionBean;
import cn.pelmelix.model.TMFaqPromotionGroupBean;
import cn.pelmelix.model.TMFootprintItemInfo;
import cn.pelmelix.model.TMMessageCacheData;
import cn.pelmelix.model.TMMessageListComp;
import cn.pelmelix.model.TMXyzMessage;
import cn.pelmelix.model.TMXyzMsgListPos;
import cn.pelmelix.tm.TMAPPConfiguration;
import cn.pelmelix.tm.TMViewAddCallback;
import cn.pelmelix.utils.BitmapUtils;
import cn.pelmelix.utils.DeviceUtils;
import cn.pelmelix.utils.DensityUtils;
import cn.pelmelix.utils.ImageLoaderHelper;
import cn.pelmelix.utils.MessageLinkUtils;
import cn.pelmelix.utils.MessageManager;
import cn.pelmelix.utils.NetworkUtils2;
import cn.pelmelix.utils.RichTextFormatter;
import cn.pelmelix.utils.StringChecks;
import cn.pelmelix.view.TMEvaluateRatingView;
import cn.pelmelix.view.TMFAQAndPromotionView;
import cn.pelmelix.view.TMMImageView;
import cn.pelmelix.view.TMMessageView;
import cn.pelmelix.view.roundImagView.TMRoundedImageView;

import com.bumptech.glide.Glide;
import com.prirator.tm.AppConfig;
import com.prirator.tm.android.db.gen.Message;
import com.prirator.tm.util.LogUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import cn.pelmelix.http.HttpUtils;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.apache.commons.lang.StringUtils;

/**
 * Chat message list adapter. Observes {@link TMMessageCacheData} and shows new messages in the list.
 */

@NBSInstrumented
public class ChatListAdapter extends BaseAdapter implements Observer {

    /**
     * Log tag; its only use is the failure log of the evaluation request in submitEvaluation.
     */
    private static final String TAG = "b";

    /**
     * Public; this class never assigns it and only starts it from animationStarter, which skips a
     * null value.
     */
    public AnimationDrawable loadingAnimation; // animation

    /**
     * Holds the icon of the audio now playing; ChatHandler code 104 restores its drawable and sets
     * this back to null.
     */
    public ImageView playingAudioIcon; // the icon of current play audio

    /**
     * Row data in display order. It is public and changed in place by the add, insert, remove,
     * sort and observer methods, so a stored index, such as one in evaluatedPositions or one
     * captured by a click listener, means the order at the time it was taken.
     */
    public List<TMXyzMessage> messages;
    private BaseActivity activity;
    private LayoutInflater inflater = null;
    /**
     * Shared listener for the resend button, loaded pictures and the rating view's submit; each
     * hookup is skipped while it is null.
     */
    private View.OnClickListener clickListener;
    private View.OnLongClickListener longClickListener;
    /**
     * Set on the MessageLinkUtils instance each time a system or tip text is bound.
     */
    private MessageActionCallback mediaCallback;
    // Callback handed to the message views
    private RobotClickCallback chatCallback;
    /**
     * Static, so one callback serves every adapter instance. It is handed to the message views and
     * also called when a sent travel card is tapped. It stays null until setRobotCallback runs.
     */
    private static LinkClickCallback robotCallback;

    /**
     * Package-private so ChatHandler and the scroll runnables can reach it. setListView must set
     * it before anything scrolls or refreshes a row, because those paths dereference it.
     */
    ListView listView; // the listview of Chats
    /**
     * Singleton that bindTextMessage asks to attach extra views to a received text row.
     */
    private MessageManager messageManager;

    /**
     * Loaded into the sender avatar only when NetworkUtils2.clientHeadBitmap is null.
     */
    public String clientHeadUrl = "";
    /**
     * Pixel bounds for setBubbleWidth, filled in the constructor from 65 dp and 185 dp.
     */
    private int minBubbleWidth = 0;
    private int maxBubbleWidth = 0;

    /**
     * Row indexes of messages the user has rated. submitEvaluation appends one per click, so an
     * index can repeat. prependMessages shifts every entry by the prepended count; other list
     * edits leave the entries unchanged.
     */
    private ArrayList<Integer> evaluatedPositions = new ArrayList<>();

    /** Layout params an image view had before a failed load shrank it. */
    private Map<View, ViewGroup.LayoutParams> originalImageParams = new HashMap<>();

    /**
     * Static and shared by all instances; it is passed to MessageManager.attachExtraViews when a
     * received text message is bound.
     */
    private static TMViewAddCallback viewAddCallback;

    /************ all handler ************/
    public Runnable animationStarter = new Runnable() {
        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

        @Override
        public void run() {
            NBSRunnableInstrumentation.preRunMethod(this);
            if (loadingAnimation != null) {

                loadingAnimation.start();

            }
            NBSRunnableInstrumentation.sufRunMethod(this);
        }
    };

    /**
     * ChatHandler calls no Handler constructor with a looper, so it runs on the looper of the
     * thread that constructs this adapter. It keeps a reference to this adapter, and
     * releaseHandler drops its pending work.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new ChatHandler(this);

    private void setBubbleWidth(LinearLayout layout, long duration) {
        // Integer math, read left to right as ((max - min) / 6) * duration / 10. Example: min 130
        // px and max 370 px give 40 per step, so duration 30 gives 130 + 40 * 30 / 10 = 250 px.
        // Duration 60 gives 130 + 240 = 370, the maximum. The height stays wrap_content.
        int width = minBubbleWidth + (maxBubbleWidth - minBubbleWidth) / 6 * ((int) duration) / 10;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(params);
    }


    private void setBubbleBackground(View bubble, int resourceId) {
        // Resource ids of zero or below are ignored, so the view keeps the background it already
        // had.
        if (resourceId <= 0) {
            return;
        }
        bubble.setBackgroundResource(resourceId);
    }

    /**
     * Set the link click callback
     */
    public static void setRobotCallback(LinkClickCallback robotCallback) {
        // Static: every adapter instance sees the new callback, including instances already built.
        ChatListAdapter.robotCallback = robotCallback;
    }

    public static void setViewAddCallback(TMViewAddCallback callback) {
        viewAddCallback = callback;
    }

    /**
     * Show evaluate view
     */
    private void showEvaluateView(int pos, TMXyzMessage msg, ViewHolder holder) {
        // Used for type 10. Hides both bubbles and both info lines, then rebuilds the container
        // from scratch, because a recycled row may still hold another row's views there.
        holder.receiveView.setVisibility(View.GONE);
        holder.sendView.setVisibility(View.GONE);
        holder.systemInfoText.setVisibility(View.GONE);
        holder.tipInfoText.setVisibility(View.GONE);
        holder.containerLayout.setVisibility(View.VISIBLE);
        holder.containerLayout.removeAllViews();
        addEvaluateView(holder.containerLayout, msg);
    }

    /**
     * Show faq groups
     */
    private void showFaqGroups(int pos, TMXyzMessage msg, ViewHolder holder) {
        // Used for type 6. Shows only the container, filled with a new FAQ and promotion view
        // built from the message's group list.
        holder.receiveView.setVisibility(View.GONE);
        holder.sendView.setVisibility(View.GONE);
        holder.systemInfoText.setVisibility(View.GONE);
        holder.tipInfoText.setVisibility(View.GONE);
        holder.containerLayout.setVisibility(View.VISIBLE);
        holder.containerLayout.removeAllViews();
        addFaqGroupView(holder.containerLayout, msg.getFaqGroupList());
    }

    /** Bind a message that carries its own view into the sent or received foot print area */
    private void bindSendState(TMXyzMessage msg, ViewHolder holder) {
        // Used for type 8 messages, whose content is a ready-made View. Send flag 0 shows it on
        // the sent side with its send status, and flag 1 shows it on the received side. Any other
        // flag leaves the two halves as the recycled row last had them.
        holder.systemInfoText.setVisibility(View.GONE);
        holder.tipInfoText.setVisibility(View.GONE);
        holder.containerLayout.removeAllViews();
        holder.containerLayout.setVisibility(View.GONE);
        if (msg.getMsgSendFlag() == 0) {
            holder.receiveView.setVisibility(View.GONE);
            holder.sendView.setVisibility(View.VISIBLE);
            holder.sendPicLayout.setVisibility(View.GONE);
            holder.sendAudioParent.setVisibility(View.GONE);
            holder.sendTextLayout.setVisibility(View.GONE);
            holder.sendFootPrint.setVisibility(View.VISIBLE);
            holder.evaluationLayout.setVisibility(View.GONE);
            holder.rightTravelCard.setVisibility(View.GONE);
            holder.sendFootPrint.removeAllViews();
            // The message owns its View, which may still be attached to another row, so it is
            // moved here.
            reattachViewSafely(holder.sendFootPrint, msg.getView());
            bindSendStatus(msg, holder);
        } else if (msg.getMsgSendFlag() == 1) {
            holder.sendView.setVisibility(View.GONE);
            holder.receiveView.setVisibility(View.VISIBLE);
            holder.evaluationLayout.setVisibility(View.GONE);
            holder.receivePicLayout.setVisibility(View.GONE);
            holder.receiveAudioParent.setVisibility(View.GONE);
            holder.receiveTextLayout.setVisibility(View.GONE);
            holder.travelCardReceive.setVisibility(View.GONE);
            holder.receiveRobotLayout.setVisibility(View.GONE);
            // Received binders set a 69 dp end margin on the travel card's parent and
            // bindTravelCard sets 33 dp, so each binder has to set it again on a recycled row.
            setAvatarMargin((LinearLayout) holder.travelCardReceive.getParent(), 69);
            holder.receiveFootPrint.setVisibility(View.VISIBLE);
            holder.receiveFootPrint.removeAllViews();
            reattachViewSafely(holder.receiveFootPrint, msg.getView());
        }
    }

    /** Bind avatar image */
    private void bindHeadImage(int pos, TMXyzMessage msg, ViewHolder holder) {
        // A received message gets a robot avatar when it has a related server message id, is
        // flagged for the robot, or has type 5; otherwise it gets an agent avatar. A separate
        // drawable set is used when AppConfig's tenant id equals one specific value.
        if (msg.getMsgSendFlag() == 1) {
            holder.receiverHeadImage.setVisibility(View.VISIBLE);
            boolean isRobotAnswer = msg.getRelationSvrMsgId() != null
                    || msg.isEnableRotbot()
                    || msg.getMsgType() == 5;
            if (isRobotAnswer) {
                if ("maitong".equals(AppConfig.getTenantId())) {
                    holder.receiverHeadImage.setImageResource(R.drawable.tm_robot_icon);
                } else {
                    holder.receiverHeadImage.setImageResource(R.drawable.tm_head_robot_xyz);
                }
            } else {
                if ("maitong".equals(AppConfig.getTenantId())) {
                    holder.receiverHeadImage.setImageResource(R.drawable.tm_service_icon);
                } else {
                    holder.receiverHeadImage.setImageResource(R.drawable.mic_kefu_online);
                }
            }
        } else if (msg.getMsgSendFlag() == 0) {
            holder.senderHeadImage.setVisibility(View.VISIBLE);
            // The sender avatar uses the bitmap cached in NetworkUtils2 first. Otherwise it loads
            // clientHeadUrl, falling back to NetworkUtils2.clientHeadResId when that is above zero
            // and to a tenant-specific default when it is not.
            if (NetworkUtils2.clientHeadBitmap != null) {
                holder.senderHeadImage.setImageBitmap(NetworkUtils2.clientHeadBitmap);
            } else {
                if ("maitong".equals(AppConfig.getTenantId())) {
                    ImageLoaderHelper.displayHeadImage(clientHeadUrl,
                            (NetworkUtils2.clientHeadResId > 0)
                                    ? NetworkUtils2.clientHeadResId
                                    : R.drawable.tm_vistor_icon,
                            holder.senderHeadImage, true);
                } else {
                    ImageLoaderHelper.displayHeadImage(clientHeadUrl,
                            (NetworkUtils2.clientHeadResId > 0)
                                    ? NetworkUtils2.clientHeadResId
                                    : R.drawable.tm_client_head_icon,
                            holder.senderHeadImage, true);
                }
            }
        }
    }

    /** Bind picture message */
    private void bindPictureMessage(int pos, TMXyzMessage msg, ViewHolder holder) {
        holder.systemInfoText.setVisibility(View.GONE);
        holder.tipInfoText.setVisibility(View.GONE);
        holder.containerLayout.removeAllViews();
        holder.containerLayout.setVisibility(View.GONE);
        if (msg.getMsgSendFlag() == 0) {
            holder.receiveView.setVisibility(View.GONE);
            holder.sendView.setVisibility(View.VISIBLE);
            holder.sendTextLayout.setVisibility(View.GONE);
            holder.sendAudioParent.setVisibility(View.GONE);
            holder.sendPicLayout.setVisibility(View.VISIBLE);
            holder.sendFootPrint.removeAllViews();
            holder.sendFootPrint.setVisibility(View.GONE);
            holder.rightTravelCard.setVisibility(View.GONE);
            holder.evaluationLayout.setVisibility(View.GONE);
            bindSendStatus(msg, holder);

            // Load the picture
            String path = StringUtils.isNotEmpty(msg.getLocalFilePath())
                    ? "file://" + msg.getLocalFilePath()
                    : msg.getServerFilePath();
            holder.sendPictureImage.setTag(path);
            loadImageInto(holder.sendPicLayout, holder.sendPictureImage, path, true);
        } else if (msg.getMsgSendFlag() == 1) {
            holder.sendView.setVisibility(View.GONE);
            holder.receiveView.setVisibility(View.VISIBLE);
            holder.receiveRobotLayout.setVisibility(View.GONE);
            holder.receiveTextLayout.setVisibility(View.GONE);
            holder.receiveAudioParent.setVisibility(View.GONE);
            holder.travelCardReceive.setVisibility(View.GONE);
            holder.receivePicLayout.setVisibility(View.VISIBLE);
            holder.receiveFootPrint.removeAllViews();
            holder.receiveFootPrint.setVisibility(View.GONE);
            setAvatarMargin((LinearLayout) holder.travelCardReceive.getParent(), 69);

            // if set evaluate
            if (!msg.isEavl() || evaluatedPositions.contains(pos)) {
                holder.evaluationLayout.setVisibility(View.GONE);
            } else {
                holder.evaluationLayout.setVisibility(View.VISIBLE);
                holder.solvedButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        submitEvaluation(msg.getSvrMsgId(), "VERY_SATISFIED", pos);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                holder.unsolvedButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        submitEvaluation(msg.getSvrMsgId(), "NOT_SATISFIED", pos);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }
            String richAnswer = msg.getRichAnswer();
            // Counts occurrences of "<img" in the rich answer. The popup link appears only for two
            // or more; for example, a single tag gives 1 and keeps it hidden.
            int imgCount = StringChecks.countMatches(richAnswer, "<img");
            if (imgCount <= 1) {
                holder.imgOpen.setVisibility(View.GONE);
            } else {
                holder.imgOpen.setVisibility(View.VISIBLE);
                holder.imgOpen.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        showRichAnswerPopup(activity, msg.getRichAnswer());
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }
            final String imgPath = msg.getServerFilePath();
            // Received pictures always load from the server path.
            holder.receivePictureImage.setTag(imgPath);
            loadImageInto(holder.receivePicLayout, holder.receivePictureImage, imgPath, false);
        }
    }

    /** Bind view message */
    private void bindViewMessage(ViewHolder holder, View view) {
        holder.receiveView.setVisibility(View.GONE);
        holder.sendView.setVisibility(View.GONE);
        holder.systemInfoText.setVisibility(View.GONE);
        holder.tipInfoText.setVisibility(View.GONE);
        holder.containerLayout.setVisibility(View.VISIBLE);
        holder.containerLayout.removeAllViews();
        reattachView(holder.containerLayout, view);
    }

    /** Bind time display */
    private void bindTime(int position, TMXyzMessage msg, ViewHolder holder) {
        // Types 6, 7 and 71 never show a time, and neither does a timestamp of zero or less.
        // Otherwise the first row always shows it, and so does a row right after a type 7 message.
        // Other rows show it only when DeviceUtils.timeGap from the previous message exceeds 60; a
        // gap of exactly 60 stays hidden.
        if (msg.getMsgType() == 6 || msg.getMsgType() == 7
                || msg.getMsgType() == 71) {
            holder.timeText.setVisibility(View.GONE);
        } else {
            if (msg.getTimeStamp() <= 0) {
                holder.timeText.setVisibility(View.GONE);
            } else {
                if (position == 0) {
                    holder.timeText.setVisibility(View.VISIBLE);
                    String timeStr = DeviceUtils.formatTime(msg.getTimeStamp());
                    holder.timeText.setText(timeStr);
                } else {
                    if (messages.get(position - 1).getMsgType() == 7) {
                        holder.timeText.setVisibility(View.VISIBLE);
                        String timeStr = DeviceUtils.formatTime(msg.getTimeStamp());
                        holder.timeText.setText(timeStr);
                    } else {
                        long gap = DeviceUtils.timeGap(messages.get(position - 1).getTimeStamp(),
                                messages.get(position).getTimeStamp());
                        if (gap <= 60) {
                            holder.timeText.setVisibility(View.GONE);
                        } else {
                            holder.timeText.setVisibility(View.VISIBLE);
                            String timeStr = DeviceUtils.formatTime(msg.getTimeStamp());
                            holder.timeText.setText(timeStr);
                        }
                    }
                }
            }
        }
    }

    /** Bind system info */
    private void bindSystemInfo(int pos, TMXyzMessage msg, ViewHolder holder) {
        // Shows only the system line; every other section of the recycled row is hidden or
        // emptied.
        holder.receiveView.setVisibility(View.GONE);
        holder.sendView.setVisibility(View.GONE);
        holder.containerLayout.removeAllViews();
        holder.containerLayout.setVisibility(View.GONE);
        holder.systemInfoText.setVisibility(View.VISIBLE);
        holder.tipInfoText.setVisibility(View.GONE);
        holder.receiveRobotLayout.setVisibility(View.GONE);
        // Both calls go to the instance MessageLinkUtils returns for this activity, and the
        // callback is set again on every bind.
        MessageLinkUtils.getInstance(activity)
                .setLinkText(holder.systemInfoText, msg.getTxtMsg());
        MessageLinkUtils.getInstance(activity).setActionCallback(mediaCallback);
    }

    /** Bind text message */
    private void bindTextMessage(int pos, TMXyzMessage msg, ViewHolder holder) {
        holder.systemInfoText.setVisibility(View.GONE);
        holder.tipInfoText.setVisibility(View.GONE);
        holder.containerLayout.removeAllViews();
        holder.containerLayout.setVisibility(View.GONE);

        // Sent text: every other sent section is hidden, and the footprint container is also
        // emptied.
        if (msg.getMsgSendFlag() == 0) {
            holder.receiveView.setVisibility(View.GONE);
            holder.sendView.setVisibility(View.VISIBLE);
            holder.sendPicLayout.setVisibility(View.GONE);
            holder.sendAudioParent.setVisibility(View.GONE);
            holder.sendFootPrint.removeAllViews();
            holder.sendFootPrint.setVisibility(View.GONE);
            holder.rightTravelCard.setVisibility(View.GONE);
            holder.sendTextLayout.setVisibility(View.VISIBLE);
            // OnLongClickListener receives this view, so it can read the message text from the
            // tag.
            holder.sendTextLayout.setTag(msg.getTxtMsg());
            if (longClickListener != null) {
                holder.sendTextLayout.setOnLongClickListener(longClickListener);
            }
            holder.sendContentView.showRobotAnswer(pos, msg, chatCallback, robotCallback, holder.sendTextLayout);
            // The formatter singleton gets this adapter's handler on every bind. ChatHandler's
            // code 106 expects a RichTextFormatter.AnimationBundle in msg.obj.
            RichTextFormatter.getInstance(this.activity).setHandler(handler);
            bindSendStatus(msg, holder);
        } else if (msg.getMsgSendFlag() == 1) {
            holder.evaluationLayout.setVisibility(View.GONE);
            holder.sendView.setVisibility(View.GONE);
            holder.receiveView.setVisibility(View.VISIBLE);
            setAvatarMargin((LinearLayout) holder.travelCardReceive.getParent(), 69);
            holder.receivePicLayout.setVisibility(View.GONE);
            holder.receiveAudioParent.setVisibility(View.GONE);
            holder.receiveFootPrint.removeAllViews();
            holder.receiveFootPrint.setVisibility(View.GONE);
            holder.receiveRobotLayout.setVisibility(View.GONE);
            holder.travelCardReceive.setVisibility(View.GONE);
            holder.receiveTextLayout.setVisibility(View.VISIBLE);
            holder.receiveTextLayout.setTag(msg.getTxtMsg());
            // For a flagged message the bar shows the rating icons, or the evaluated layout if
            // this position is already rated. A click submits the rating and swaps the two layouts
            // at once, without waiting for the server.
            if (msg.isEavl()) {
                holder.evaluationLayout.setVisibility(View.VISIBLE);
                if (evaluatedPositions.contains(pos)) {
                    holder.evalIconLayout.setVisibility(View.GONE);
                    holder.evaluatedLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.evalIconLayout.setVisibility(View.VISIBLE);
                    holder.evaluatedLayout.setVisibility(View.GONE);
                }
                holder.solvedButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        submitEvaluation(msg.getSvrMsgId(), "VERY_SATISFIED", pos);
                        holder.evalIconLayout.setVisibility(View.GONE);
                        holder.evaluatedLayout.setVisibility(View.VISIBLE);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                holder.unsolvedButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        submitEvaluation(msg.getSvrMsgId(), "NOT_SATISFIED", pos);
                        holder.evalIconLayout.setVisibility(View.GONE);
                        holder.evaluatedLayout.setVisibility(View.VISIBLE);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }
            // The open link appears only when the rich answer is non-empty and contains an img
            // tag.
            if (!TextUtils.isEmpty(msg.getRichAnswer())) {
                if (msg.getRichAnswer().contains("<img")) {
                    holder.txtOpen.setVisibility(View.VISIBLE);
                    holder.txtOpen.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            showRichAnswerPopup(activity, msg.getRichAnswer());
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                    // Only the first line is shown in the bubble
                    String msgShow = msg.getTxtMsg();
                    // Example: "Hello\nworld" becomes "Hello". The message itself changes, so
                    // later binds see only the first line. A text with no newline, or one that
                    // starts with a newline, stays whole.
                    int index = msgShow.indexOf("\n");
                    msg.setTxtMsg(index > 0 ? msgShow.substring(0, index) : msgShow);
                } else {
                    holder.txtOpen.setVisibility(View.GONE);
                }
            } else {
                holder.txtOpen.setVisibility(View.GONE);
            }
            if (longClickListener != null) {
                holder.receiveTextLayout.setOnLongClickListener(longClickListener);
            }
            holder.receiveContentView.showRobotAnswer(pos, msg, chatCallback, robotCallback, holder.receiveTextLayout);
            RichTextFormatter.getInstance(this.activity).setHandler(handler);
            // Runs after the content view is filled, with this row's holder and position.
            messageManager.attachExtraViews(activity, pos, msg, holder, viewAddCallback);
        }
    }

    /** Bind tip message */
    private void bindTipMessage(int pos, TMXyzMessage msg, ViewHolder holder) {
        holder.receiveView.setVisibility(View.GONE);
        holder.sendView.setVisibility(View.GONE);
        holder.containerLayout.removeAllViews();
        holder.containerLayout.setVisibility(View.GONE);
        holder.systemInfoText.setVisibility(View.GONE);
        holder.tipInfoText.setVisibility(View.VISIBLE);
        holder.receiveRobotLayout.setVisibility(View.GONE);
        MessageLinkUtils.getInstance(activity)
                .setLinkText(holder.tipInfoText, msg.getTxtMsg());
        MessageLinkUtils.getInstance(activity).setActionCallback(mediaCallback);
    }

    /** Bind travel card */
    private void bindTravelCard(int pos, final TMXyzMessage msg, ViewHolder holder) {
        holder.systemInfoText.setVisibility(View.GONE);
        holder.tipInfoText.setVisibility(View.GONE);
        holder.containerLayout.removeAllViews();
        holder.containerLayout.setVisibility(View.GONE);
        if (msg.getMsgSendFlag() == 1) {
            holder.sendView.setVisibility(View.GONE);
            holder.receiveView.setVisibility(View.VISIBLE);
            holder.receivePicLayout.setVisibility(View.GONE);
            // A received card uses a 33 dp end margin instead of the 69 dp the other received
            // binders set.
            setAvatarMargin((LinearLayout) holder.travelCardReceive.getParent(), 33);
            holder.receiveFootPrint.removeAllViews();
            holder.receiveFootPrint.setVisibility(View.GONE);
            holder.receiveFaqView.setVisibility(View.GONE);
            holder.receiveTextLayout.setVisibility(View.GONE);
            holder.evaluationLayout.setVisibility(View.GONE);
            holder.receiveAudioParent.setVisibility(View.GONE);
            holder.travelCardReceive.setVisibility(View.VISIBLE);
            holder.receiveRobotLayout.setVisibility(View.GONE);
            // Glide shows a default picture while loading and a failure icon on error.
            Glide.with(activity).load(msg.getTravelCard().getImageUrl())
                    .placeholder(R.drawable.tm_chat_default_img)
                    .error(R.drawable.tm_img_load_fail_icon).into(holder.leftTravelImage);
            holder.leftTravelName.setText(msg.getTravelCard().getProdName());
            holder.leftInsuranceTime.setText(msg.getTravelCard().getPeriod());
            holder.insuranceAge.setText(msg.getTravelCard().getInsuredAge());

            holder.leftTravelCard.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    // Outside robot mode a tap does nothing, though the instrumentation exit is
                    // still called before returning.
                    if (!AppContext.robotMode) {
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }
                    // Builds a new sent type 13 message for the robot and copies every card field
                    // into a TMFootprintItemInfo, so the sent side can draw the same card.
                    TMXyzMessage msg1 = new TMXyzMessage();
                    msg1.setMsgSendFlag(0);
                    msg1.setMsgType(13);
                    msg1.setEnableRotbot(true);
                    TMFootprintItemInfo footprintItemInfo = new TMFootprintItemInfo(
                            msg.getTravelCard().getIntentJson(),
                            msg.getTravelCard().getImageUrl(),
                            msg.getTravelCard().getProdName(),
                            msg.getTravelCard().getPeriod(),
                            msg.getTravelCard().getInsuredAge(),
                            msg.getTravelCard().getPrice(),
                            msg.getTravelCard().getProdUrlHttp(),
                            msg.getTravelCard().getProdUrlApp(),
                            msg.getTravelCard().getOneLineName());
                    String oneLineName = footprintItemInfo.getOneLineName();
                    String intentJson = footprintItemInfo.getIntentJson();
                    // The question text is the one-line name when present, else the product name.
                    String question = oneLineName != null
                            ? oneLineName : footprintItemInfo.getProdName();
                    Message message = NetworkUtils2.createIntentMessage(question, intentJson);
                    // The client id of the message NetworkUtils2 builds must be numeric text, or
                    // Long.parseLong throws. The id is what updateSendStateByClientId later
                    // searches for.
                    msg1.setmClientMsgId(Long.parseLong(message.getClientId()));
                    msg1.setTravelCard(footprintItemInfo);
                    // The message goes into the cache's memory and straight into this list, and
                    // addMessage then redraws.
                    TMMessageCacheData.getInstance().addXyzMsgToMemory(msg1);
                    addMessage(msg1);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            // The suggested questions use chatCallback, which stays null until setChatCallback
            // runs.
            holder.insureQuestion.showSuggestQuestions(msg ,
                    chatCallback);
        } else if (msg.getMsgSendFlag() == 0) {
            holder.receiveView.setVisibility(View.GONE);
            holder.sendView.setVisibility(View.VISIBLE);
            holder.sendTextLayout.setVisibility(View.GONE);
            holder.sendPicLayout.setVisibility(View.GONE);
            holder.sendAudioParent.setVisibility(View.GONE);
            holder.rightTravelCard.setVisibility(View.VISIBLE);
            holder.sendFootPrint.removeAllViews();
            holder.sendFootPrint.setVisibility(View.GONE);
            Glide.with(activity).load(msg.getTravelCard().getImageUrl())
                    .placeholder(R.drawable.tm_chat_default_img)
                    .error(R.drawable.tm_img_load_fail_icon).into(holder.rightTravelImage);

            holder.rightTravelName.setText(msg.getTravelCard().getProdName());
            holder.rightInsuranceTime.setText(msg.getTravelCard().getPeriod());
            holder.rightInsuranceAge.setText(msg.getTravelCard().getInsuredAge());
            bindSendStatus(msg, holder);
            // The price line is hidden when the price is empty.
            if (StringChecks.isEmpty(msg.getTravelCard().getPrice())) {
                holder.rightInsurancePrice.setVisibility(View.GONE);
            } else {
                holder.rightInsurancePrice.setVisibility(View.VISIBLE);
                holder.rightInsurancePrice.setText(msg.getTravelCard().getPrice());
            }
            holder.rightTravelCard.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    // Opens the card's app URL through the static robotCallback.
                    robotCallback.onLinkClick(activity, msg.getTravelCard().getProdUrlApp());
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

    /** Bind sent message status (sending / failed / other) */
    private void bindSendStatus(TMXyzMessage msg, ViewHolder holder) {
        // Send state 1 shows the spinner, 3 shows the resend button, and any other value shows
        // neither; the status area itself is always made visible. Example: a failed send (3) tags
        // the button with its message, so the click listener, which receives the button, can reach
        // that message.
        int state = msg.getSendState();
        holder.sendStatusLayout.setVisibility(View.VISIBLE);
        if (state == 1) {
            holder.sendingProgress.setVisibility(View.VISIBLE);
            holder.resendButton.setVisibility(View.GONE);
        } else if (state == 3) {
            holder.sendingProgress.setVisibility(View.GONE);
            holder.resendButton.setVisibility(View.VISIBLE);
            if (clickListener != null) {
                holder.resendButton.setTag(msg);
                holder.resendButton.setOnClickListener(clickListener);
            }
        } else {
            holder.sendingProgress.setVisibility(View.GONE);
            holder.resendButton.setVisibility(View.GONE);
        }
    }

    /** Load a picture into the given image view, scaled once loaded */
    private void loadImageInto(LinearLayout layout, TMMImageView imageView, final String path, boolean isSend) {
        // Results may come back after the row has been reused, so they are checked against the
        // view's tag before use.
        ImageLoaderHelper.loadImage(path, imageView, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // A failed load shrinks the image view to a 44 dp square. The earlier params are
                // kept so a later successful load can restore them.
                if (!originalImageParams.containsKey(imageView)) {
                    originalImageParams.put(imageView, imageView.getLayoutParams());
                }
                int size = DensityUtils.dp2px(ChatListAdapter.this.activity, 44);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
                imageView.setLayoutParams(lp);
            }

            @Override
            public void onLoadingComplete(final String imageUri, View view, final Bitmap loadedImage) {
                // Applies the result only if the view still holds this path. The bitmap work is
                // then posted to the adapter's handler.
                if (path.equals(imageView.getTag())) {
                    handler.post(new Runnable() {
                        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                        @Override
                        public void run() {
                            NBSRunnableInstrumentation.preRunMethod(this);
                            // The URI the loader reports must match as well, so a result from
                            // another request on the same view is ignored.
                            if (path.equals(imageUri)) {
                                // Passed through BitmapUtils.scaleBitmap with 280 and 280 before
                                // display.
                                Bitmap bitmap = BitmapUtils.scaleBitmap(loadedImage, 280, 280);
                                // A successful load undoes the 44 dp shrink from an earlier
                                // failure by restoring the saved params and forgetting them; a
                                // view that never failed has no entry.
                                ViewGroup.LayoutParams originalParams = originalImageParams.remove(imageView);
                                if (originalParams != null) {
                                    imageView.setLayoutParams(originalParams);
                                }
                                imageView.setImageBitmap(bitmap);
                                // Tapping a loaded picture goes to the shared click listener.
                                if (clickListener != null) {
                                    imageView.setOnClickListener(clickListener);
                                }
                            }
                            NBSRunnableInstrumentation.sufRunMethod(this);
                        }
                    });
                }
            }
        });
    }

    /** Initialise all view references in the ViewHolder from the given root layout */
    private void initViewHolder(View convertView, ViewHolder holder) {
        holder.timeText = (TextView) convertView.findViewById(R.id.kefu_chat_item_time_tv);
        // Content parent
        holder.contentParent = (LinearLayout) convertView.findViewById(R.id.kefu_chat_content_parent_rl);
        holder.systemInfoText = (TextView) convertView.findViewById(R.id.kefu_chat_item_system_info);
        holder.tipInfoText = (TextView) convertView.findViewById(R.id.kefu_chat_item_tip_info);
        // Receive view
        holder.receiveView = (LinearLayout) convertView.findViewById(R.id.kefu_chat_receive_view_ll);
        // Receive-side views are looked up under kefu_chat_receive_view and send-side views under
        // kefu_chat_send_view, so each lookup stays inside its own half.
        holder.receiverHeadImage = (TMRoundedImageView) convertView.findViewById(R.id.kefu_chat_receive_view)
                .findViewById(R.id.kefu_receiver_head_iv);
        holder.receiveTextLayout = (LinearLayout) convertView.findViewById(R.id.kefu_chat_receive_view)
                .findViewById(R.id.kefu_receive_text_rl);
        holder.receiveContentView = (TMMessageView) convertView.findViewById(R.id.kefu_chat_receive_view)
                .findViewById(R.id.kefu_receive_content_mv);
        holder.receiveRobotLayout = (LinearLayout) convertView.findViewById(R.id.kefu_chat_receive_view)
                .findViewById(R.id.receive_robot_lin);
        holder.receiveFaqView = (TMMessageView) convertView.findViewById(R.id.kefu_chat_receive_view)
                .findViewById(R.id.receive_faq_mv);
        holder.receivePicLayout = (LinearLayout) convertView.findViewById(R.id.kefu_chat_receive_view)
                .findViewById(R.id.kefu_receive_pic_msg_rl);
        holder.receivePictureImage = (TMMImageView) convertView.findViewById(R.id.kefu_chat_receive_view)
                .findViewById(R.id.kefu_receive_picture_iv);
        holder.receiveAudioParent = (LinearLayout) convertView.findViewById(R.id.kefu_chat_receive_view)
                .findViewById(R.id.receive_audio_parent_rl);
        holder.receiveAudioLayout = (LinearLayout) convertView.findViewById(R.id.kefu_chat_receive_view)
                .findViewById(R.id.receive_audio_rl);
        holder.receiveAudioTime = (TextView) convertView.findViewById(R.id.kefu_chat_receive_view)
                .findViewById(R.id.receice_audio_time_tv);
        holder.receiveAudioReadState = (TextView) convertView.findViewById(R.id.kefu_chat_receive_view)
                .findViewById(R.id.receice_audio_read_state_tc);
        holder.receiveFootPrint = (LinearLayout) convertView.findViewById(R.id.kefu_chat_receive_view)
                .findViewById(R.id.receive_foot_print_ll);
        // Send view
        holder.sendView = (LinearLayout) convertView.findViewById(R.id.kefu_chat_send_view_ll);
        holder.senderHeadImage = (TMRoundedImageView) convertView.findViewById(R.id.kefu_chat_send_view)
                .findViewById(R.id.kefu_sender_head_iv);
        holder.sendTextLayout = (LinearLayout) convertView.findViewById(R.id.kefu_chat_send_view)
                .findViewById(R.id.kefu_send_text_msg_ll);
        holder.sendContentView = (TMMessageView) convertView.findViewById(R.id.kefu_chat_send_view)
                .findViewById(R.id.kefu_send_content_mv);
        holder.sendPicLayout = (LinearLayout) convertView.findViewById(R.id.kefu_chat_send_view)
                .findViewById(R.id.kefu_send_pic_msg_ll);
        holder.sendPictureImage = (TMMImageView) convertView.findViewById(R.id.kefu_chat_send_view)
                .findViewById(R.id.kefu_send_picture_iv);
        holder.sendAudioParent = (LinearLayout) convertView.findViewById(R.id.kefu_chat_send_view)
                .findViewById(R.id.send_audio_parent_ll);
        holder.sendAudioLayout = (LinearLayout) convertView.findViewById(R.id.kefu_chat_send_view)
                .findViewById(R.id.send_audio_ll);
        holder.sendAudioIcon = (ImageView) convertView.findViewById(R.id.kefu_chat_send_view)
                .findViewById(R.id.send_audio_iv);
        holder.sendAudioTime = (TextView) convertView.findViewById(R.id.kefu_chat_send_view)
                .findViewById(R.id.send_audio_time_tv);
        holder.sendStatusLayout = (LinearLayout) convertView.findViewById(R.id.kefu_chat_send_view)
                .findViewById(R.id.send_text_action_status_ll);
        holder.resendButton = (ImageButton) convertView.findViewById(R.id.kefu_chat_send_view)
                .findViewById(R.id.send_text_state_ibtn);
        holder.sendingProgress = (ProgressBar) convertView.findViewById(R.id.kefu_chat_send_view)
                .findViewById(R.id.sending_text_state_bar);
        holder.sendFootPrint = (LinearLayout) convertView.findViewById(R.id.kefu_chat_send_view)
                .findViewById(R.id.send_foot_print_ll);
        // Container
        holder.containerLayout = (LinearLayout) convertView.findViewById(R.id.container_view_ll);
        // Evaluation / Rich text
        holder.evaluationLayout = (LinearLayout) convertView.findViewById(R.id.robot_msg_eval);
        holder.solvedButton = (Button) convertView.findViewById(R.id.robot_solve_other);
        holder.unsolvedButton = (Button) convertView.findViewById(R.id.robot_unsolve_other);
        holder.txtOpen = (TextView) convertView.findViewById(R.id.txt_click_open);
        holder.imgOpen = (TextView) convertView.findViewById(R.id.img_click_open);
        holder.evaluatedLayout = (LinearLayout) convertView.findViewById(R.id.tm_chat_evaluated_lin);
        holder.evalIconLayout = (LinearLayout) convertView.findViewById(R.id.tm_robot_eval_icon_lin);
        // Travel card receive
        holder.travelCardReceive = (LinearLayout) convertView.findViewById(R.id.tm_travel_card_receive);
        holder.leftTravelCard = (RelativeLayout) convertView.findViewById(R.id.tm_left_travel_card_rel);
        holder.leftTravelImage = (ImageView) convertView.findViewById(R.id.tm_left_travel_card_img);
        holder.leftTravelName = (TextView) convertView.findViewById(R.id.tm_left_travel_card_name);
        holder.leftInsuranceTime = (TextView) convertView.findViewById(R.id.insurance_time);
        holder.insuranceAge = (TextView) convertView.findViewById(R.id.insurance_age);
        holder.insureQuestion = (TMMessageView) convertView.findViewById(R.id.tm_travel_insure_qus);
        // Travel card send
        holder.rightTravelCard = (LinearLayout) convertView.findViewById(R.id.tm_travel_card_send);
        holder.rightTravelImage = (ImageView) convertView.findViewById(R.id.tm_right_travel_card_img);
        holder.rightTravelName = (TextView) convertView.findViewById(R.id.tm_right_travel_card_name);
        holder.rightInsuranceTime = (TextView) convertView.findViewById(R.id.right_insurance_time);
        holder.rightInsuranceAge = (TextView) convertView.findViewById(R.id.right_insurance_age);
        holder.rightInsurancePrice = (TextView) convertView.findViewById(R.id.right_insurance_price);
        // getView, refreshItemProgress and hideEvaluation read the holder back from this tag.
        convertView.setTag(holder);
    }

    /** Add evaluate view */
    private void addEvaluateView(LinearLayout parent, TMXyzMessage msg) {
        // A new rating view is built on each bind and wired to the shared click listener when
        // there is one.
        TMEvaluateRatingView rateView = new TMEvaluateRatingView(activity, msg);
        if (clickListener != null) {
            rateView.setSubmitListener(clickListener);
        }
        parent.addView(rateView);
    }

    /** Add FAQ group view */
    private void addFaqGroupView(LinearLayout parent, List<TMFaqPromotionGroupBean> groups) {
        final String FAQ_TAG = "faq";
        final String PROMOTION_TAG = "promotion";
        TMFAQAndPromotionView view = new TMFAQAndPromotionView(activity);
        view.setData(groups);
        view.setListener(new FaqPromotionListener() {
            @Override
            public void onFaqPromotionSelected(TMFaqPromotionBean bean) {
                // Picking an entry sends its title as a FAQ question, with the detail id as
                // source.
                String groupId = bean.getmGroupId();
                String question = bean.getmShowTitleText();
                String sourceId = String.valueOf(bean.getmFaqDetailId());
                Message msgBean = NetworkUtils2.createFaqMessage(question, sourceId);
                if (msgBean != null) {
                    TMXyzMessage msg = new TMXyzMessage(msgBean);
                    // Marked as sent by the user and in state 1, so it shows with the sending
                    // spinner.
                    msg.setMsgSendFlag(0);
                    msg.setSendState(1);
                    TMMessageCacheData.getInstance().addXyzMsgToMemory(msg);
                    addMessage(msg);
                }
                // A null message from NetworkUtils2 adds nothing, but code 126 still scrolls to
                // the bottom.
                handler.sendEmptyMessage(126);
                if (!groupId.equals(FAQ_TAG)) {
                    groupId.equals(PROMOTION_TAG);
                }
            }
        });
        parent.addView(view);
    }

    /** Move a view from its current parent into the container */
    private void reattachView(LinearLayout parent, View view) {
        // A View can have only one parent, so the old parent is emptied first; this removes every
        // child of that parent, not only this view.
        ViewGroup group = (ViewGroup) view.getParent();
        if (group != null) {
            group.removeAllViews();
        }
        parent.addView(view);
    }

    /** Move a view from its current parent into the foot print container */
    private void reattachViewSafely(LinearLayout parent, View view) {
        // Same steps as reattachView: it clears every child of the view's current parent, then
        // adds the view.
        ViewGroup group = (ViewGroup) view.getParent();
        if (group != null) {
            group.removeAllViews();
        }
        parent.addView(view);
    }

    /**
     * Get TMXyzMessage by clientId
     */
    private TMXyzMessage findMessageByClientId(long clientId) {

        // Linear scan that returns the first message with this client id, or null when none
        // matches or the list is empty.
        if (messages != null && !messages.isEmpty()) {

            for (TMXyzMessage msg : messages) {

                if (msg.getmClientMsgId() == clientId) {

                    return msg;
                }
            }
        }

        return null;
    }

    /**
     * Whether the last item of the ListView is visible while the list spans more than one row
     */
    final synchronized boolean isListAtBottom() {
        // False for an empty or one-item list, and when the first and last visible positions are
        // the same. Otherwise it is true only when the last visible position is the final index;
        // for example, 10 messages with rows 6 to 9 visible give true.
        if (messages == null || messages.isEmpty()) {
            return false;
        }
        if (getCount() == 1) {
            return false;
        }
        int first = listView.getFirstVisiblePosition();
        int last = listView.getLastVisiblePosition();
        if (first == last) {
            return false;
        }
        return last == getCount() - 1;
    }

    private void bindMessage(int position, TMXyzMessage msgBean, ViewHolder holder) {
        // Chooses a binder by message type: 0, 4 and 5 are text, 1 picture, 6 FAQ groups, 7
        // system, 8 a message View, 9 a View in the container, 10 rating, 11 FAQ bubble, 13 travel
        // card and 71 tip. Any other type binds nothing, so the recycled row keeps its previous
        // content apart from the time line.
        switch (msgBean.getMsgType()) {
            case 0:
                bindHeadImage(position, msgBean, holder);
                bindTextMessage(position, msgBean, holder);
                break;

            case 1:
                bindHeadImage(position, msgBean, holder);
                bindPictureMessage(position, msgBean, holder);
                break;

            case 4:
                bindHeadImage(position, msgBean, holder);
                bindTextMessage(position, msgBean, holder);
                break;

            case 5:
                bindHeadImage(position, msgBean, holder);
                bindTextMessage(position, msgBean, holder);
                break;

            case 6:
                showFaqGroups(position, msgBean, holder);
                break;

            case 7:
                bindSystemInfo(position, msgBean, holder);
                break;

            case 8:
                bindHeadImage(position, msgBean, holder);
                bindSendState(msgBean, holder);
                break;

            case 9:
                bindViewMessage(holder, msgBean.getView());
                break;

            case 10:
                showEvaluateView(position, msgBean, holder);
                break;

            case 11:
                bindHeadImage(position, msgBean, holder);
                bindFaqMessage(position, msgBean, holder);
                break;

            case 13:
                bindHeadImage(position, msgBean, holder);
                bindTravelCard(position, msgBean, holder);
                break;

            case 71:
                bindTipMessage(position, msgBean, holder);
                break;

            default:
                break;
        }
    }

    /** Remove all messages of the specified type */
    public void removeMessagesByType(int msgType) {
        if (messages == null || messages.isEmpty()) {
            return;
        }
        // Iterator.remove is used because removing through the list inside a for-each loop throws
        // ConcurrentModificationException. This method does not call notifyDataSetChanged, so the
        // caller must.
        Iterator<TMXyzMessage> iterator = messages.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getMsgType() == msgType) {
                iterator.remove();
            }
        }
    }

    /**
     * Adapter construction: registers as observer of the message cache so new messages show up in the ListView.
     *
     * @param context       the hosting activity
     * @param cbk           click listener for resend buttons, pictures and evaluation submits
     * @param mediaCallback callback for link actions in system and tip messages
     * @param longCbk       long click listener for text messages
     */
    public ChatListAdapter(BaseActivity context, View.OnClickListener cbk, MessageActionCallback mediaCallback, View.OnLongClickListener longCbk) {
        // listView is still unset here, so setListView must follow before anything scrolls.
        this.activity = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        messages = new ArrayList<>();
        messageManager = MessageManager.getInstance();
        clickListener = cbk;
        longClickListener = longCbk;
        this.mediaCallback = mediaCallback;
        // Get the max and min width of the bubble
        minBubbleWidth = DensityUtils.dp2px(activity, 65);
        maxBubbleWidth = DensityUtils.dp2px(activity, 185);
        // The TMMessageCacheData singleton keeps a reference to this adapter until
        // unregisterObserver is called.
        TMMessageCacheData.getInstance().addObserver(this);
    }

    /**
     * Sort message
     */
    public void sortMessages() {
        // Sorts in place with TMMessageListComp(false). It neither redraws the list nor remaps
        // evaluatedPositions.
        Collections.sort(messages, new TMMessageListComp(false));
    }

    public void submitEvaluation(String svrMsgId, String evaluationType, int pos) {
        Map<String, String> data = new HashMap<>();
        data.put("svrMsgId", svrMsgId);
        data.put("evaluationType", evaluationType);
        // The position is recorded before the server answers, so the row binds as rated even if
        // the request fails.
        evaluatedPositions.add(pos);

        android.os.Message message = handler.obtainMessage();
        // VERY_SATISFIED posts 128, which ChatHandler ignores. Any other type posts 129, but only
        // in robot mode, where ChatHandler turns it into a TWO_NO_MATCH event.
        if (evaluationType.equals("VERY_SATISFIED")) {
            message.what = 128;
        } else {
            message.what = 129;
        }
        if (AppContext.robotMode
                || message.what != 129) {
            handler.sendMessage(message);
        }
        // The POST goes to the configured base URL plus /evaluations/robot.json. The body of the
        // reply is never read; failures are only logged, and a response is just closed.
        String url = TMAPPConfiguration.getXyzURL() + "/evaluations/robot.json";
        HttpUtils.post(url, data, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.d(TAG, call.request().toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                response.close();
            }
        });
    }

    /**
     * Set window transparency
     * <p/>
     * 1 completely opaque    0 completely transparency
     *
     * @param alpha
     */
    public void setWindowAlpha(float alpha) {
        // Changes the alpha of the whole activity window. showRichAnswerPopup sets 0.5 while the
        // popup is open and 1 on dismiss.
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);
    }

    /**
     * Batch add information
     *
     * @param messages
     */
    public void addMessages(List<TMXyzMessage> messages) {
        // Null or empty input is ignored. Otherwise it appends and redraws, the same as
        // appendMessages.
        if (messages != null && !messages.isEmpty()) {
            this.messages.addAll(messages);
            notifyDataSetChanged();
        }
    }

    /**
     * Set the end margin (in dp) of the given layout
     *
     * @param layout
     * @param margin
     */
    public void setAvatarMargin(LinearLayout layout, int margin) {
        // Replaces the layout's params with new wrap_content LinearLayout params, so any earlier
        // margins, gravity or weight are dropped; only the end margin is set, converted from dp.
        ViewGroup.MarginLayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMarginEnd(DensityUtils.dp2px(activity, margin));
        layout.setLayoutParams(lp);
    }

    /**
     * Set the callback handed to the message views
     */
    public void setChatCallback(RobotClickCallback cbk) {
        this.chatCallback = cbk;
    }

    /**
     * Set chat list
     *
     * @param listView
     */
    public void setListView(ListView listView) {
        this.listView = listView;
    }

    /**
     * Set client icon url
     */
    public void setClientHeadUrl(String clientHeadUrl) {
        this.clientHeadUrl = clientHeadUrl;
    }

    public void bindFaqMessage(int pos, TMXyzMessage msg, ViewHolder holder) {
        // Type 11: a received bubble whose robot section shows the FAQ groups through
        // receiveFaqView, with the other received sections and the rating bar hidden.
        holder.systemInfoText.setVisibility(View.GONE);
        holder.tipInfoText.setVisibility(View.GONE);
        holder.containerLayout.removeAllViews();
        holder.containerLayout.setVisibility(View.GONE);
        holder.sendView.setVisibility(View.GONE);
        holder.receiveView.setVisibility(View.VISIBLE);
        setAvatarMargin((LinearLayout) holder.travelCardReceive.getParent(), 69);
        holder.receivePicLayout.setVisibility(View.GONE);
        holder.receiveAudioParent.setVisibility(View.GONE);
        holder.receiveFootPrint.removeAllViews();
        holder.receiveFootPrint.setVisibility(View.GONE);
        holder.receiveTextLayout.setVisibility(View.GONE);
        holder.receiveRobotLayout.setVisibility(View.VISIBLE);
        holder.evaluationLayout.setVisibility(View.GONE);
        holder.travelCardReceive.setVisibility(View.GONE);
        holder.receiveFaqView.showFaqGroups(msg ,
                chatCallback);
    }

    /**
     * Set delay to scroll the listview to bottom
     */
    public void scrollToBottomDelayed() {
        // Runs on the adapter's handler after 500 ms and selects the index equal to the item
        // count; releaseHandler cancels it if it has not run yet.
        handler.postDelayed(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                listView.setSelection(listView.getCount());
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }, 500);
    }

    public void hideEvaluation(int position) {
        // Visible children are mapped by subtracting one from the first and last visible
        // positions. Example: first visible 5 gives 4, so message 6 is child 2.
        int listViewFirst = listView.getFirstVisiblePosition() - 1;
        int listViewLast = listView.getLastVisiblePosition() - 1;
        TMXyzMessage msgBean = messages.get(position);
        // The flag is cleared even when the row is off screen, so its next bind leaves the rating
        // bar hidden.
        msgBean.setEavl(false);
        int index = position - listViewFirst;
        if (index >= 0 && position <= listViewLast) {
            View convertView = listView.getChildAt(index);
            if (convertView == null) {
                return;
            }

            ViewHolder holder = (ViewHolder) convertView.getTag();
            if (holder == null) {
                return;
            }
            holder.evaluationLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Update the item with the specified clientId
     */
    public void updateSendStateByClientId(long clientId, int state, String path) {
        // Does nothing for an unknown client id. Otherwise it stores the state and server path
        // and, if the row is visible, redraws only the send status (code 105), not the picture.
        TMXyzMessage response = findMessageByClientId(clientId);
        if (response == null) {
            return;
        }
        response.setSendState(state);
        response.setServerFilePath(path);
        refreshItemProgress(response, 105, null, state);
    }

    public void markRobotEvaluated(int score) {
        // Every type 10 message is marked evaluated and its text replaced by the score as a
        // string; for example, 4 becomes "4". The whole list then redraws.
        for (TMXyzMessage msg : messages) {
            if (msg.getMsgType() == 10) {
                msg.setmHasEvaluated(true);
                msg.setTxtMsg("" + score);
            }
        }
        notifyDataSetChanged();
    }

    /** Remove one message and append another */
    public void replaceMessage(TMXyzMessage displayBean, TMXyzMessage realBean) {
        if (messages == null || messages.isEmpty()) {
            return;
        }
        // The display bean is removed by equals, and the real bean is appended at the end rather
        // than at the removed index.
        messages.remove(displayBean);
        addMessage(realBean);
    }

    /**
     * Give the message at the given position the view of another message and refresh its item
     */
    public void replaceWithView(int position, TMXyzMessage msg) {
        final TMXyzMessage msgTmp = messages.get(position);
        // The row becomes type 8 with the other message's View. The refresh 100 ms later uses code
        // 114, so bindSendState shows that View.
        msgTmp.setView(msg.getView());
        msgTmp.setMsgType(8);

        // This new Handler uses the calling thread's looper and is separate from the adapter's
        // handler, so releaseHandler does not cancel it.
        new Handler().postDelayed(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                refreshItemProgress(msgTmp, 114, null, 0);
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }, 100);
    }

    /** Refresh the visible item of the given message according to the update type */
    final void refreshItemProgress(TMXyzMessage msgBean, int progress, RichTextFormatter.AnimationBundle bundle, int state) {
        if (messages == null || messages.isEmpty()) {
            return;
        }
        // Returns early when the message sits outside the visible rows or its child or holder is
        // missing. Mapping: offset = index - (firstVisible - 1); for example, first visible 5 and
        // index 6 give child 2.
        int index = messages.indexOf(msgBean);
        // Get the current visible fragment of ListView
        int first = listView.getFirstVisiblePosition() - 1;
        int last = listView.getLastVisiblePosition() - 1;
        int offset = index - first;
        if (offset < 0 || index > last) {
            return;
        }

        View convertView = listView.getChildAt(offset);
        if (convertView == null) {
            return;
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();
        if (holder == null) {
            return;
        }

        // Code 117 sets the sent audio duration, 114 rebinds a View message, 105 redraws only the
        // send status, and 106 fills the text and starts its animations; other codes change
        // nothing.
        switch (progress) {
            case 117:
                holder.sendAudioTime.setText(DeviceUtils.formatDuration(msgBean.getAudioDuration()));
                break;

            case 114:  // handler UI on sending result
                bindSendState(msgBean, holder);

                // When the list shows its final row, the refreshed message is selected.
                if (listView.getLastVisiblePosition() == listView.getCount() - 1) {
                    listView.setSelection(index);
                }
                break;

            case 105:
                bindSendStatus(msgBean, holder);
                break;

            case 106:  // set the text and start its animations
                // The sent or received text view is chosen by send flag. Each animation gets that
                // view and the total animation count before it starts. bundle must be non-null
                // here; of the callers shown, only ChatHandler's 106 case passes one.
                if (msgBean.getMsgSendFlag() == 0) {
                    holder.sendContentView.getTextMessage().setText(bundle.text);
                    for (int i = 0; i < bundle.animations.size(); i++) {
                        bundle.animations.get(i).tv = holder.sendContentView.getTextMessage();
                        bundle.animations.get(i).setCount(bundle.animations.size());
                        bundle.animations.get(i).start();
                    }
                } else {
                    holder.receiveContentView.getTextMessage().setText(bundle.text);
                    for (int i = 0; i < bundle.animations.size(); i++) {
                        bundle.animations.get(i).tv = holder.receiveContentView.getTextMessage();
                        bundle.animations.get(i).setCount(bundle.animations.size());
                        bundle.animations.get(i).start();
                    }
                }

                break;

            default:
                break;
        }
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids change whenever messages are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TMXyzMessage mData = messages.get(position);
        ViewHolder holder;
        if (convertView == null) {
            // Inflate the new item layout
            convertView = inflater.inflate(R.layout.kefu_tm_chat_list_item, null);
            // Create and register the ViewHolder
            holder = new ViewHolder();
            initViewHolder(convertView, holder);
        } else {
            // If already created, reuse old objects directly
            holder = (ViewHolder) convertView.getTag();
        }
        // Only perform the bind (update views) step
        bindTime(position, mData, holder);
        bindMessage(position, mData, holder);
        return convertView;
    }

    /**
     * Insert data after the first item
     *
     * @param msgBean
     */
    public void addMessageAfterFirst(TMXyzMessage msgBean) {
        // Index 1 needs at least one message already in the list, or add throws
        // IndexOutOfBoundsException.
        messages.add(1, msgBean);
        notifyDataSetChanged();
    }

    /**
     * Insert data
     *
     * @param msgBean
     */
    public void addMessage(TMXyzMessage msgBean) {
        messages.add(msgBean);
        notifyDataSetChanged();
    }

    /**
     * Insert messages at the head of the list
     *
     * @param messages
     */
    public void prependMessages(List<TMXyzMessage> messages) {
        if (messages != null && !messages.isEmpty()) {
            this.messages.addAll(0, messages);
            // Rated positions move by the number of messages prepended, so they still point at the
            // same messages; for example, a rated row 3 becomes 23 after 20 are prepended.
            for (int i = 0; i < evaluatedPositions.size(); i++) {
                evaluatedPositions.set(i, evaluatedPositions.get(i) + messages.size());
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Append messages to the end of the list
     *
     * @param messages
     */
    public void appendMessages(List<TMXyzMessage> messages) {
        if (messages != null && !messages.isEmpty()) {
            this.messages.addAll(messages);
            notifyDataSetChanged();
        }
    }

    /**
     * Insert data at the specified position
     *
     * @param position
     * @param msgBean
     */
    public void insertMessage(int position, TMXyzMessage msgBean) {
        // position must be between 0 and the current size inclusive.
        messages.add(position, msgBean);
        notifyDataSetChanged();
    }

    @Override
    public void update(Observable observable, Object object) {
        // A TMXyzMsgListPos with position 0 prepends history and posts 111 with the count;
        // position 1 appends and posts 126. A single TMXyzMessage of type 6 goes in after the
        // first row with 126, and any other message is appended with 127. Empty lists and other
        // arguments change nothing.
        if (object instanceof TMXyzMsgListPos) {
            TMXyzMsgListPos bean = (TMXyzMsgListPos) object;
            int position = bean.getPos();
            // This local list shadows the messages field inside this block.
            List<TMXyzMessage> messages = bean.getMsgList();
            int size = messages.size();
            if (size > 0) {
                if (position == 0) {  // load history message
                    prependMessages(messages);
                    android.os.Message msg = handler.obtainMessage();
                    msg.what = 111;
                    msg.arg1 = size;
                    handler.sendMessage(msg);
                } else if (position == 1) {  // Get messages
                    appendMessages(messages);
                    handler.sendEmptyMessage(126);
                }
            }
        } else if (object instanceof TMXyzMessage) {
            TMXyzMessage msg = (TMXyzMessage) object;
            if (msg.getMsgType() == 6) {
                addMessageAfterFirst(msg);
                handler.sendEmptyMessage(126);
            } else {
                // Added without notifyDataSetChanged; ChatHandler's code 127 redraws after its
                // bottom check.
                messages.add((TMXyzMessage) object);
                handler.sendEmptyMessage(127);

            }
        }
    }

    public void showRichAnswerPopup(Context context, String richAnswer) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.kefu_tm_pop_up_chat, null);
        // context must be an Activity whose window holds a root_layout view, because it is cast
        // and that view anchors the popup.
        View rootview = ((Activity) context).getWindow().findViewById(R.id.root_layout);
        // Full width and two thirds of the screen height, shown at the bottom left.
        final PopupWindow pw = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, (DensityUtils.getScreenHeight(context) * 2) / 3);
        pw.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        pw.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setWindowAlpha(0.5f);
        pw.setAnimationStyle(R.style.tm_AnimationFade_bottom);
        // A background drawable lets the focusable popup close on an outside touch or the back
        // key.
        pw.setBackgroundDrawable(new BitmapDrawable());
        pw.setFocusable(true);
        pw.showAtLocation(rootview, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
        pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
            }
        });
        WebView webView = (WebView) contentView.findViewById(R.id.pop_up_webview);
        // The rich answer goes into the body as is, with a viewport meta tag and CSS that keeps
        // images between 150 and 320 px wide and at least 150 px high.
        String html = String.format("<html><head><meta content=\"width=device-width,initial-scale=1,user-scalable=no\" name=\"viewport\"></head><body>%s<style type=\"text/css\"> img {max-width: 320px; min-width: 150px; min-height: 150px; } </style> </body><html>", richAnswer);
        if (!(webView instanceof View)) {
            webView.loadDataWithBaseURL(null, html, "text/html", "UTF_8", null);
        } else {
            NBSWebLoadInstrument.loadDataWithBaseURL((View) webView, (String) null, html, "text/html", "UTF_8",
                    (String) null);
        }
        SensorsDataAutoTrackHelper.loadDataWithBaseURL2(webView, null, html, "text/html", "UTF_8", null);
    }

    /**
     * Clear history
     */
    public void clearMessages() {
        messages.clear();
        notifyDataSetChanged();
    }

    /**
     * Release handler resources in the adapter
     */
    public void releaseHandler() {
        // Removes every pending message and runnable of this adapter's handler. Scroll tasks
        // posted with listView.postDelayed, and the refresh from replaceWithView, sit on other
        // handlers and still run.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Stop observing the message cache
     */
    public void unregisterObserver() {
        // After this, update() is no longer called for cache changes.
        TMMessageCacheData.getInstance().deleteObserver(this);
    }

    // ==================================================================
    // ViewHolder - holds all view references of a list item
    // ==================================================================

    /**
     * ViewHolder encapsulates all view references for a single ListView item.
     * View initialisation is handled by {@link #initViewHolder(View, ViewHolder)}.
     */
    public static class ViewHolder {
        /**
         * The time line above the row's content, which bindTime sets for every row.
         */
        TextView timeText;
        LinearLayout contentParent;
        TextView systemInfoText;
        TextView tipInfoText;

        /**
         * Received half: avatar, text bubble, FAQ area, picture, audio and footprint container.
         */
        LinearLayout receiveView;
        TMRoundedImageView receiverHeadImage;
        LinearLayout receiveTextLayout;
        TMMessageView receiveContentView;
        TMMessageView receiveFaqView;
        LinearLayout receiveRobotLayout;
        LinearLayout receivePicLayout;
        TMMImageView receivePictureImage;
        LinearLayout receiveAudioParent;
        LinearLayout receiveAudioLayout;
        TextView receiveAudioTime;
        TextView receiveAudioReadState;
        LinearLayout receiveFootPrint;

        /**
         * Sent half, including the send status area that bindSendStatus drives.
         */
        LinearLayout sendView;
        TMRoundedImageView senderHeadImage;
        LinearLayout sendTextLayout;
        TMMessageView sendContentView;
        LinearLayout sendPicLayout;
        TMMImageView sendPictureImage;
        LinearLayout sendAudioParent;
        LinearLayout sendAudioLayout;
        ImageView sendAudioIcon;
        TextView sendAudioTime;
        LinearLayout sendStatusLayout;
        ImageButton resendButton;
        ProgressBar sendingProgress;
        LinearLayout sendFootPrint;

        /**
         * Holds whole views for message types 6, 9 and 10, and is emptied by every other binder.
         */
        LinearLayout containerLayout;

        /**
         * Rating bar and rich-answer open links, looked up directly under the row root.
         */
        LinearLayout evaluationLayout;
        Button solvedButton;
        Button unsolvedButton;
        TextView txtOpen;
        TextView imgOpen;
        LinearLayout evaluatedLayout;
        LinearLayout evalIconLayout;

        /**
         * Received travel card, whose tap sends the card back to the robot.
         */
        LinearLayout travelCardReceive;
        RelativeLayout leftTravelCard;
        ImageView leftTravelImage;
        TextView leftTravelName;
        TextView leftInsuranceTime;
        TextView insuranceAge;
        TMMessageView insureQuestion;

        /**
         * Sent travel card, whose tap opens the product's app URL.
         */
        LinearLayout rightTravelCard;
        ImageView rightTravelImage;
        TextView rightTravelName;
        TextView rightInsuranceTime;
        TextView rightInsuranceAge;
        TextView rightInsurancePrice;
    }
}
