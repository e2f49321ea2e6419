/*
 * Wraps one chat-history search hit built from a PersonMessage as a data-binding view model. The
 * constructor looks up the sender's FriendModel once in MTCoreData, and later calls reuse it.
 * Avatar and name come from the logged-in user's own account when the sender is that user, and
 * from the friend model otherwise. Callers set start and end before getMsgContent, which colours
 * that range of the decoded message.
 */
package com.tm.support.mic.tmsupmicsdk.bean;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import androidx.databinding.BaseObservable;

import com.zennoza.tm.tminner.android.pojo.sdkbean.friend.FriendModel;
import com.zennoza.tm.tminner.android.pojo.viewmodel.AbstractModel;
import com.zennoza.tm.tminner.mtcore.MTCoreData;
import com.zennoza.tm.tminner.util.decodeMessage.MessageDecoder;
import com.prirator.tm.open.sdk.messages.protobuf.Messages;
import com.tm.support.mic.tmsupmicsdk.utils.AvatarUrlPatterns;
import com.tm.support.mic.tmsupmicsdk.utils.AvatarUrlUtils;
import com.tm.support.mic.tmsupmicsdk.utils.DateTimeUtils;

import com.prirator.frame.common.util.Logger;

import greendao.gen.PersonMessage;

import common.StringUtils2;

import java.io.Serializable;
import java.text.MessageFormat;

public class RecordSearchInfoVm extends BaseObservable implements AbstractModel, Serializable {
    private final Logger logger = new Logger(RecordSearchInfoVm.class.getSimpleName());
    private String friendUserId = "";
    private FriendModel friendModel;
    private PersonMessage personMessage;
    private int start;
    private int end;

    /**
     * personMessage must not be null. friendModel stays null when the sender is not in the friend
     * cache, which includes the user themself.
     */
    public RecordSearchInfoVm(PersonMessage personMessage) {
        this.personMessage = personMessage;
        this.friendUserId = personMessage.getFriendUid();
        friendModel = MTCoreData.getDefault().getFriendModelByfid(friendUserId);
    }

    /**
     * For the user themself, the bundled default is the fallback, a non-empty avatar URL wins, and
     * a CUSTOM head type builds the URL from the server base and the head-image pattern.
     * Exceptions are swallowed, which keeps the default. For anyone else, a missing friend model
     * gives "". A non-empty URL wins, head type 0 gives the default image, and any other head type
     * formats the head id.
     */
    public String avatarUrl() {
        String imageUrl = "";
        if (friendUserId.equals(MTCoreData.getDefault().getUserid())) {
            imageUrl = "file:///android_asset/avatar/tm_icon_default_head_img_new.png";
            try {
                if (StringUtils2.isNotEmpty(MTCoreData.getDefault().getSelfInfo().getAccount().getUserAvatarUrl())) {
                    return MTCoreData.getDefault().getSelfInfo().getAccount().getUserAvatarUrl();
                } else {
                    String headId = MTCoreData.getDefault().getSelfInfo().getAccount().getUserHeadId();
                    if (MTCoreData.getDefault().getSelfInfo().getAccount().getUserHeadType() == Long.valueOf(Messages.HeadType.CUSTOM.getNumber())) {
                        imageUrl = (AvatarUrlUtils.getServerUrl() + MessageFormat.format(AvatarUrlPatterns.HEAD_IMAGE_PATTERN, headId));
                    }
                }
            } catch (Exception e) {
            }
        } else {
            if (friendModel != null && friendModel.getFriend() != null) {
                if (StringUtils2.isNotEmpty(friendModel.getFriend().getUserAvatarUrl()))
                    return friendModel.getFriend().getUserAvatarUrl();

                if (friendModel.getFriend().getUserHeadType() == 0) {
                    try {
                        Integer.parseInt(friendModel.getFriend().getUserHeadId());
                    } catch (NumberFormatException ignored) {
                    }
                    imageUrl = "file:///android_asset/avatar/tm_icon_default_head_img_new.png";
                } else {
                    imageUrl = String.format(avatar.AvatarUrls.avatarUrlFormat(), friendModel.getFriend().getUserHeadId());
                }
            }
        }
        return imageUrl;
    }

    /**
     * For the user themself there is no null check or catch, so missing self info throws.
     */
    public String showName() {
        if (friendUserId.equals(MTCoreData.getDefault().getUserid())) {
            return MTCoreData.getDefault().getSelfInfo().getAccount().getUserNickName();
        } else {
            // Needs a friend model for the sender; returns "" when there is none.
            if (friendModel == null) {
                return "";
            }
            return friendModel.displayName();
        }
    }

    /**
     * replace removes every "/:b0" token before the text is decoded. start and end index the
     * decoded text, and the span covers start up to but not including end. An end past its length
     * or a start after end makes setSpan throw. Both default to 0, which gives an empty span.
     */
    public SpannableStringBuilder getMsgContent() {
        String content = personMessage.getMsg();
        if (content.contains("/:b0")) {
            content = content.replace("/:b0", "");
        }
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(MessageDecoder.decode(content, 1));
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.BLUE), start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableStringBuilder;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;

    }

    public String messageTime() {
        // Converts the message timestamp into relative date text.
        return DateTimeUtils.formatRelativeDate(personMessage.getTimestamp());
    }

    public PersonMessage getPersonMessage() {
        return personMessage;
    }
}
