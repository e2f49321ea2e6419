package com.zennoza.tm.tminner.util.decodeMessage;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennoza.tm.tminner.AppConfig;
import com.zennoza.tm.tminner.android.pojo.message.MTMessageType;
import com.zennoza.tm.tminner.android.pojo.message.MessageMeta;
import com.zennoza.tm.tminner.android.pojo.message.MessageMetaJson;
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.MessageInfo;
import com.zennoza.tm.tminner.greendao.DBHelper;
import com.zennoza.tm.tminner.mtcore.MTSDKCore;

import greendao.gen.Conversation;
import greendao.gen.Friend;
import greendao.gen.PersonMessage;

import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Reads a chat message for display: its emotion codes ("/:wx") as pictures, its meta's values, what kind of quote
 * or notice it is, and a one-line text for each kind of message.
 */
public final class MessageDecoder {
    /** Ids the server's system users start with. */
    private static final String SYSTEM_USER_PREFIX = "system";
    /** Ids of visitors (not yet registered buyers) start with this. */
    private static final String VISITOR_PREFIX = "visitor";

    private MessageDecoder() {
    }

    /** The message's meta can be read (or it has none). */
    public static boolean canDecode(PersonMessage message) {
        return message != null && (isEmpty(message.getMsgMeta()) || MessageMetaJson.parse(message.getMsgMeta()) != null);
    }

    /** A stored message whose meta can't be read, to be replaced by a readable copy. */
    public static boolean needsDecode(PersonMessage message) {
        return message == null || !canDecode(message);
    }

    /** The value under key anywhere in the meta JSON; null when absent. */
    public static String getMetaValue(String metaJson, String key) {
        if (isEmpty(metaJson)) {
            return null;
        }
        try {
            Object value = find(JSON.parseObject(metaJson), key);
            return value == null ? null : String.valueOf(value);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static Object find(JSONObject object, String key) {
        if (object == null) {
            return null;
        }
        if (object.containsKey(key)) {
            return object.get(key);
        }
        for (Object value : object.values()) {
            if (value instanceof JSONObject) {
                Object found = find((JSONObject) value, key);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Fills what the screens show of the sender: the contact's name when the message has none. */
    public static void updateMessageInfo(String userId, MessageInfo info) {
        if (info == null || !isEmpty(info.getFromUserName()) || isEmpty(info.getFromUserId())) {
            return;
        }
        Friend friend = DBHelper.getDefault().getFriendDb().getFriend(userId, info.getFromUserId());
        if (friend != null) {
            info.setFromUserName(!isEmpty(friend.getRemark()) ? friend.getRemark() : friend.getUserNickName());
        }
    }

    public static boolean isQuoteReply(MessageInfo info) {
        return info != null && info.getMsgMeta() != null && info.getMsgMeta().isQuoteMsg();
    }

    /** The type of the quoted message: the stored message's, else the kind the quote names. */
    public static int getQuoteMsgType(String userId, MessageInfo info) {
        MessageMeta.CustomMeta meta = info.getMsgMeta().getCustomMeta();
        PersonMessage quoted = DBHelper.getDefault().getPersonMessagService().findMessage(userId, meta.getReid());
        return quoted != null && quoted.getMsgType() != null ? quoted.getMsgType() : meta.getReidType();
    }

    /** A visitor's conversation merged into a buyer's. */
    public static boolean isMergedConversation(Conversation conversation) {
        return conversation != null && (!isEmpty(conversation.getMergeBuyerUserId()) || !isEmpty(conversation.getMergeVisitorUserId()));
    }

    public static boolean isSystemUser(String userId) {
        return userId != null && userId.startsWith(SYSTEM_USER_PREFIX);
    }

    public static boolean isVisitor(String userId) {
        return userId != null && userId.startsWith(VISITOR_PREFIX);
    }

    /** A visitor who has not picked the buyer account to merge into. */
    public static boolean isUnChooseMergeUser(Friend friend) {
        return friend != null && isVisitor(friend.getFriendUserId()) && isEmpty(friend.getDomainUserId());
    }

    /** A group system notice's text: the server puts it in the message text. */
    public static String parseSysNotice(MessageInfo info) {
        return info == null || info.getMessage() == null ? "" : info.getMessage();
    }

    /** The text with its emotion codes drawn as pictures, size 1 small (text size) or 2 large. */
    public static SpannableString parseExpression(String text, int size) {
        SpannableString result = new SpannableString(text == null ? "" : text);
        Context context = MTSDKCore.getDefault().getAppContext();
        if (context == null || text == null) {
            return result;
        }
        @SuppressWarnings("unchecked")
        Map<String, Integer> emotions = BehaviorType.emotionResMap();
        int px = (int) (context.getResources().getDisplayMetrics().density * (size == 2 ? 32 : 20));
        for (Map.Entry<String, Integer> emotion : emotions.entrySet()) {
            int from = 0;
            while ((from = text.indexOf(emotion.getKey(), from)) >= 0) {
                android.graphics.drawable.Drawable drawable = context.getResources().getDrawable(emotion.getValue(), null);
                drawable.setBounds(0, 0, px, px);
                result.setSpan(new ImageSpan(drawable), from, from + emotion.getKey().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                from += emotion.getKey().length();
            }
        }
        return result;
    }

    /** The emotion codes in the order the emotion panel shows them ("*tmdel" is its delete key). */
    public static String[] getEmojiKeys() {
        return BehaviorType.emotionCodes;
    }

    public static SpannableString toSpannable(String text) {
        return parseExpression(text, 1);
    }

    /** The text with its "\\uXXXX" escapes turned into the characters they stand for. */
    public static String toUnicode(String text) {
        java.util.regex.Matcher escape = java.util.regex.Pattern.compile("\\\\u([0-9a-fA-F]{4})").matcher(text);
        StringBuffer result = new StringBuffer();
        while (escape.find()) {
            escape.appendReplacement(result, java.util.regex.Matcher.quoteReplacement(String.valueOf((char) Integer.parseInt(escape.group(1), 16))));
        }
        return escape.appendTail(result).toString();
    }

    public static SpannableString decode(String text, int size) {
        return parseExpression(text, size);
    }

    public static CharSequence decode(MessageInfo info) {
        return parseExpression(getDisplayContent(info), 1);
    }

    /** The message's text with its emotion codes in their readable form ("[Smile]"). */
    public static String decodeText(String text) {
        if (text == null) {
            return "";
        }
        Map<String, String> meanings = Locale.getDefault().getLanguage().equals("zh")
                ? BehaviorType.emotionMeaningsZh : BehaviorType.emotionMeaningsEn;
        String result = text;
        for (Map.Entry<String, String> meaning : meanings.entrySet()) {
            result = result.replace(meaning.getKey(), meaning.getValue()); // the meanings are bracketed: "[smile]"
        }
        return result;
    }

    public static String decodeText(MessageInfo info) {
        return decodeText(getDisplayContent(info));
    }

    public static String getDecodedText(MessageInfo info) {
        return decodeText(info);
    }

    /** The quoted message's text, for a reply's quote line. */
    public static String decodeQuoteText(MessageInfo info) {
        return decodeText(info);
    }

    /** A reply's own text followed by the text it quotes. */
    public static String decodeReplyChain(MessageInfo info) {
        String text = decodeText(info);
        if (!isQuoteReply(info)) {
            return text;
        }
        PersonMessage quoted = DBHelper.getDefault().getPersonMessagService()
                .findMessage(MTSDKCore.getDefault().getAppContext() == null ? "" :
                        com.zennoza.tm.tminner.mtcore.MTCoreData.getDefault().getUserid(), info.getMsgMeta().getCustomMeta().getReid());
        return quoted == null ? text : text + "\n\u300c" + getDisplayText(quoted.getMsg(), false) + "\u300d";
    }

    public static List<MessageInfo> decodeMessages(List<MessageInfo> messages) {
        for (MessageInfo info : messages) {
            info.setTitle(decodeText(info));
        }
        return messages;
    }

    public static List<MessageInfo> decodeMessageList(List<MessageInfo> messages) {
        return decodeMessages(messages);
    }

    /** A message that shows nothing to notify of: none carried, or no text to show. */
    public static boolean isHiddenMessage(com.zennoza.tm.tminner.android.pojo.viewmodel.MessageModel model) {
        return model == null || model.getMessage() == null || getDisplayContent(model.getMessage()).isEmpty();
    }

    /** The one-line text a message shows as: its text, or what kind of media it carries. */
    public static String getDisplayContent(MessageInfo info) {
        if (info == null) {
            return "";
        }
        MTMessageType type = info.getMsgType() == null ? MTMessageType.TEXT : info.getMsgType();
        MessageMeta meta = info.getMsgMeta();
        switch (type) {
            case MULTI_MEDIA:
                if (meta != null && meta.isAudio()) {
                    return AppConfig.getAudioMessageText();
                }
                return AppConfig.getPictureMessageText();
            case IMAGE_MESSAGE:
                return AppConfig.getPictureMessageText();
            case SHORT_VIDEO:
            case VIDEO_MESSAGE:
                return AppConfig.getVideoMessageText();
            case OFFLINE_FILE:
            case GROUP_FILE:
                return "[File] " + FileMessageParser.getFileName(info);
            default:
                return info.getMessage() == null ? "" : info.getMessage();
        }
    }

    /** A stored text as shown in a list: emotion codes readable, and trimmed to one line when short. */
    public static String getDisplayText(String text, boolean oneLine) {
        String result = decodeText(text);
        return oneLine ? result.replace('\n', ' ') : result;
    }

    /** "12 B", "3.4 KB", "5.6 MB". */
    public static String formatFileSize(long size) {
        if (size < 1024) {
            return size + " B";
        }
        if (size < 1024 * 1024) {
            return String.format(Locale.ROOT, "%.1f KB", size / 1024.0);
        }
        return String.format(Locale.ROOT, "%.1f MB", size / (1024.0 * 1024));
    }

    private static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
