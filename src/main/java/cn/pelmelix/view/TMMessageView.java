/*
 * Renders chat message text into one child TextView, which is rebuilt on each call. The TextView
 * shows a SpannableStringBuilder with clickable spans, built from a message model. showFaqGroups,
 * showSuggestQuestions and showRobotAnswer each remove the previous TextView and append question
 * or link text after a placeholder tag. They then find that text with indexOf or a regex and
 * attach an IconSpan and a click span. The inner ClickableSpan classes send taps to
 * RobotClickCallback, LinkClickCallback, an ACTION_VIEW or ACTION_DIAL intent, or an EventBus
 * event; question, suggestion and manual-service taps act only while AppContext.clickEnabled is
 * set, unless the span is marked manualOnly.
 */
package cn.pelmelix.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelmelix.R;
import cn.pelmelix.impl.LinkClickCallback;
import cn.pelmelix.impl.RobotClickCallback;
import cn.pelmelix.model.TMEventBusBean;
import cn.pelmelix.model.TMFaqPromotionGroupBean;
import cn.pelmelix.model.TMRoBotMSg;
import cn.pelmelix.model.TMXyzMessage;
import cn.pelmelix.tm.TMEvent;
import cn.pelmelix.utils.MessageLinkUtils;
import cn.pelmelix.utils.RichTextFormatter;
import cn.pelmelix.utils.StringChecks;

import core.AppContext;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

public class TMMessageView extends RelativeLayout {

    private Context context;
    /**
     * The single child TextView. Each show method discards it and creates a new one, so a
     * reference taken from getTextMessage goes stale after the next show call.
     */
    private TextView textMessage;
    private PopupWindow popupWindow;

    private static final String TAG = "MessageView";

    public TextView getTextMessage() {
        return textMessage;
    }

    /**
     * Only swaps the reference and does not add the view to this layout. The next show call
     * removes the given view before building its own.
     */
    public void setTextMessage(TextView textMessage) {
        this.textMessage = textMessage;
    }

    public TMMessageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public TMMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public TMMessageView(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Shows a title, then every question of every FAQ group, each with a dot icon in front. Each
     * question is clickable through a QuestionSpan with manualOnly set, so taps work even when
     * AppContext.clickEnabled is false. A null group list returns before addView and leaves no
     * text child; an empty list adds an empty TextView.
     */
    public void showFaqGroups(TMXyzMessage halibutMessage, RobotClickCallback callback) {
        dirty = true;
        if (textMessage != null) {
            removeView(textMessage);
            textMessage = null;
        }

        if (textMessage == null) {
            textMessage = new TextView(context);
            textMessage.setTextSize(15);
        }
        textMessage.setTextColor(context.getResources().getColor(R.color.kefu_tm_color_333333));

        if (halibutMessage.getFaqGroupList() == null) {
            return;
        }

        String groupTitle = context.getString(R.string.tm_guess_you_know);

        if (halibutMessage.getFaqGroupList() != null && halibutMessage.getFaqGroupList().size() > 0) {
            spannableStringBuilder = new SpannableStringBuilder(groupTitle);
            for (int i = 0; i < halibutMessage.getFaqGroupList().size(); i++) {
                TMFaqPromotionGroupBean tmFaqPromotionGroupBean = halibutMessage.getFaqGroupList().get(i);
                for (int j = 0; j < tmFaqPromotionGroupBean.getmList().size(); j++) {
                    String tag = "dotspan" + i + j;
                    String groupQuestion = tmFaqPromotionGroupBean.getmList().get(j).getmShowTitleText();
                    int recId = tmFaqPromotionGroupBean.getmList().get(j).getmFaqDetailId();

                    // The first question follows the title after one newline and later ones after
                    // a blank line. The last question also gets a trailing "\n\n", and the delete
                    // after the loop trims it to one newline. Example: two questions give title,
                    // "\n", "dotspan00 q1", "\n\n", "dotspan01 q2", "\n".
                    if (i == halibutMessage.getFaqGroupList().size() - 1 && j == tmFaqPromotionGroupBean.getmList().size() - 1) {
                        spannableStringBuilder.append("\n\n").append(tag).append(" ").append(groupQuestion)
                                .append("\n\n");
                    } else {
                        if (i == 0 && j == 0) {
                            spannableStringBuilder.append("\n").append(tag).append(" ").append(groupQuestion);
                        } else {
                            spannableStringBuilder.append("\n\n").append(tag).append(" ").append(groupQuestion);
                        }
                    }
                    // indexOf returns the first occurrence of the tag in all the text so far. The
                    // tag embeds both i and j so each entry's placeholder can be told apart.
                    int dotIndex = spannableStringBuilder.toString().indexOf(tag);

                    // Nine characters is the length of a tag such as "dotspan03", so the IconSpan
                    // covers exactly that placeholder. The += moves dotIndex to the space after
                    // it.
                    int len = 9;
                    IconSpan icon = new IconSpan(context, R.drawable.tm_view_dot);
                    spannableStringBuilder.setSpan(icon, dotIndex, dotIndex += len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    QuestionSpan questionSpan = new QuestionSpan(recId, groupQuestion, true, callback);
                    // The QuestionSpan runs from the first occurrence of the question text to the
                    // current end of the builder. At this point the end is this entry plus its
                    // trailing newlines.
                    spannableStringBuilder.setSpan(questionSpan, spannableStringBuilder.toString().indexOf(groupQuestion), spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            // Drops one of the two newlines appended after the last question.
            spannableStringBuilder.delete(spannableStringBuilder.length() - 1, spannableStringBuilder.length());

            textMessage.setText(spannableStringBuilder);
        }

        textMessage.setMovementMethod(LinkMovementMethod.getInstance());
        addView(textMessage);
    }


    /**
     * displays follow-up questions.
     */
    public void showSuggestQuestions(TMXyzMessage halibutMessage, RobotClickCallback callback) {
        if (textMessage != null) {
            removeView(textMessage);
            textMessage = null;
        }
        textMessage = new TextView(context);
        textMessage.setTextSize(14);

        // Returning here leaves the layout with no text child, because the old view was already
        // removed and the new TextView is never added.
        if (halibutMessage.getSuggestQuestions() == null || halibutMessage.getSuggestQuestions().size() == 0) {
            //no follow-up questions
            return;
        }

        spannableStringBuilder = new SpannableStringBuilder();

        for (int i = 0; i < halibutMessage.getSuggestQuestions().size(); i++) {
            String question = halibutMessage.getSuggestQuestions().get(i).getQuestion();
            String intentJson = halibutMessage.getSuggestQuestions().get(i).getIntentJson();
            int recId = halibutMessage.getSuggestQuestions().get(i).getRecId();
            // Each entry is "dotspan<i> question". Entries are separated by a blank line, with a
            // single newline after the last one.
            String tag = "dotspan" + i;
            if (i != halibutMessage.getSuggestQuestions().size() - 1) {
                spannableStringBuilder.append(tag).append(" ").append(question).append("\n\n");
            } else {
                spannableStringBuilder.append(tag).append(" ").append(question).append("\n");
            }
            int dotIndex = spannableStringBuilder.toString().indexOf(tag);

            // Eight characters is the length of a tag such as "dotspan2", the range the IconSpan
            // covers.
            int len = 8;
            IconSpan icon = new IconSpan(context, R.drawable.tm_view_dot);
            spannableStringBuilder.setSpan(icon, dotIndex, dotIndex += len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Unlike a manualOnly QuestionSpan, this span always requires AppContext.clickEnabled.
            // It reaches from the first occurrence of the question text to the end of the text so
            // far.
            SuggestQuestionSpan suggestQuestionSpan = new SuggestQuestionSpan(recId, intentJson, question, callback);
            spannableStringBuilder.setSpan(suggestQuestionSpan, spannableStringBuilder.toString().indexOf(question),
                    spannableStringBuilder.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        textMessage.setText(spannableStringBuilder);
        textMessage.setMovementMethod(LinkMovementMethod.getInstance());
        addView(textMessage);
    }

    /**
     * Shared by all three show methods and replaced on each call. showRobotAnswer edits it in
     * place while adding spans.
     */
    private SpannableStringBuilder spannableStringBuilder;
    private String cachedText;
    /**
     * Obtained from RichTextFormatter.getInstance on the first formatted answer and reused
     * afterwards.
     */
    private RichTextFormatter formatter;
    private boolean dirty = true;
    private String pendingText = null;

    /**
     * displays reply
     */
    public void showRobotAnswer(final int textType, final TMXyzMessage halibutMessage, final RobotClickCallback callback, final LinkClickCallback linkClickCallback, final LinearLayout linearLayout) {
        // Takes the rich answer after stripMarkup, falling back to the plain text message when
        // that is empty. Text containing "[lmLink]" goes whole to MessageLinkUtils. Other text is
        // formatted and then processed in order: anchor tags, "[LiveChat]", bare URLs, placeholder
        // links, menu entries, suggested questions and the manual-help tip.
        dirty = true;
        if (textMessage != null) {
            removeView(textMessage);
            textMessage = null;
        }

        textMessage = new TextView(context);
        textMessage.setTextSize(15);

        String nowPendingText = "";
        if (halibutMessage.getRichAnswer() == null) {
            nowPendingText = "";
        } else {
            nowPendingText = halibutMessage.getRichAnswer();
        }

        // stripMarkup maps null to "", so an absent or all-markup rich answer falls through to
        // getTxtMsg.
        String pendingText = stripMarkup(nowPendingText);
        if (pendingText.equals("")) {
            if (halibutMessage.getTxtMsg() == null) {
                pendingText = "";
            } else {
                pendingText = halibutMessage.getTxtMsg();
            }
        }

        // parseLinks may return null. In that case the raw text is shown without
        // LinkMovementMethod, so nothing in it can be tapped.
        if (pendingText.contains("[lmLink]")) {
            String text = pendingText;
            textMessage.setTextColor(context.getResources().getColor(R.color.kefu_tm_color_333333));
            SpannableString fg = MessageLinkUtils.getInstance(context).parseLinks(text);
            if (fg == null) {
                textMessage.setText(text);
            } else {
                textMessage.setText(fg);
                textMessage.setMovementMethod(LinkMovementMethod.getInstance());
            }
        } else {
            if (formatter == null) {
                formatter = RichTextFormatter.getInstance(context);
            }

            // Writes the chosen text back into the message before formatting, so the caller's
            // message object now holds the stripped text as its txtMsg.
            halibutMessage.setTxtMsg(pendingText);
            spannableStringBuilder = formatter.format(halibutMessage);


            // Anchor tags survive stripMarkup and are handled here. The href value is cut out
            // between href=" and the next quote, and the whole tag is replaced by its inner text
            // with a LinkSpan over it. Example: <a href="x">Go</a> becomes Go, opening x. The
            // matcher is recreated after each replace because the text length changed.
            if (pendingText.contains("<a")) {
                String linkPatternStr = "<a[^>]*>([^<]*)</a>";
                Pattern linkPattern = Pattern.compile(linkPatternStr);
                Matcher linkMatcher = linkPattern.matcher(spannableStringBuilder);
                while (linkMatcher.find()) {
                    String url = linkMatcher.group().substring(linkMatcher.group().indexOf("href=\"") + 6, linkMatcher.group().indexOf("\"", linkMatcher.group().indexOf("href=\"") + 6));
                    spannableStringBuilder.replace(linkMatcher.start(), linkMatcher.end(), linkMatcher.group(1));
                    spannableStringBuilder.setSpan(new LinkSpan(url), linkMatcher.start(), linkMatcher.start() + linkMatcher.group(1).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    linkMatcher = linkPattern.matcher(spannableStringBuilder);
                }
            }

            // A send flag of 0 selects color -1, which as an ARGB int is opaque white. Any other
            // flag uses the dark text color.
            if (halibutMessage.getMsgSendFlag() == 0) {
                textMessage.setTextColor(-1);
            } else {
                textMessage.setTextColor(context.getResources().getColor(R.color.kefu_tm_color_333333));
            }

            // Adds 2 pixels of extra space per line and keeps the line-height multiplier at 1.
            textMessage.setLineSpacing(2.0f, 1.0f);
            Matcher match;
            //[LiveChat] placeholder opens the manual service
            match = Pattern.compile("\\[LiveChat\\]").matcher(spannableStringBuilder);
            // Each placeholder is replaced by the online-service string. The first four characters
            // of that string get a ManualServiceSpan, which posts CLICK_TO_MANUAL when tapped.
            while (match.find()) {
                spannableStringBuilder.replace(match.start(), match.end(), context.getString(R.string.tm_onlineServicer));
                spannableStringBuilder.setSpan(new ManualServiceSpan(), match.start(), match.start() + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            match = Pattern.compile("(http://|ftp://|https://|www)[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]").matcher(spannableStringBuilder);
            while (match.find()) {
                UrlSpan urlSpan = new UrlSpan(match.group(), linkClickCallback);
                spannableStringBuilder.setSpan(urlSpan, match.start(), match.end(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }


            // Passed to every menu and suggested-question span; an absent intent becomes "" rather
            // than null.
            String intentJson = "";
            if (halibutMessage.getIntentJson() != null) {
                intentJson = halibutMessage.getIntentJson();
            }


            // Uses only entries with link type 1 and a non-empty placeholder. Square brackets are
            // escaped so that a placeholder like [link1] matches literally, not as a character
            // class. Every occurrence is replaced by the link value, and its first four characters
            // get a LinkSpan to the app URL.
            if (halibutMessage.getLinkDescDtosBeans() != null && halibutMessage.getLinkDescDtosBeans().size() > 0) {
                ArrayList<TMRoBotMSg.linkDescDtosBean> linkDescDtosBeans = (ArrayList<TMRoBotMSg.linkDescDtosBean>) halibutMessage.getLinkDescDtosBeans();
                for (int h = 0; h < linkDescDtosBeans.size(); h++) {
                    if (StringChecks.isNotEmpty(linkDescDtosBeans.get(h).getLinkPlaceholder()) && linkDescDtosBeans.get(h).getLinkType() == 1) {
                        String linkPlaceholder = linkDescDtosBeans.get(h).getLinkPlaceholder();
                        linkPlaceholder = linkPlaceholder.replace("[", "\\[");
                        linkPlaceholder = linkPlaceholder.replace("]", "\\]");
                        String linkUrlApp = linkDescDtosBeans.get(h).getLinkUrlApp();
                        String linkValue = linkDescDtosBeans.get(h).getLinkValue();
                        Matcher linkMatcher = Pattern.compile(linkPlaceholder).matcher(spannableStringBuilder);
                        while (linkMatcher.find()) {
                            String url = linkUrlApp;
                            LinkSpan linkSpan = new LinkSpan(url);
                            spannableStringBuilder.replace(linkMatcher.start(), linkMatcher.end(), linkValue);
                            spannableStringBuilder.setSpan(linkSpan, linkMatcher.start(), linkMatcher.start() + 4, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                        }
                    }
                }
            }

            // Each menu entry is appended as its own paragraph, "dotspanmenu<j> question". The dot
            // icon spans exactly the tag length, for example 12 characters for "dotspanmenu0". A
            // QuestionSpan with manualOnly false runs from the question text to the end.
            if (halibutMessage.getMenuAnswerList() != null && halibutMessage.getMenuAnswerList().size() > 0) {
                ArrayList<TMRoBotMSg.MenuAnswerListBean> menuAnswerListBeans = (ArrayList<TMRoBotMSg.MenuAnswerListBean>) halibutMessage.getMenuAnswerList();
                for (int j = 0; j < menuAnswerListBeans.size(); j++) {
                    String menuName = menuAnswerListBeans.get(j).getCateName();
                    String menuQuestion = menuAnswerListBeans.get(j).getQuestion();
                    int recId = menuAnswerListBeans.get(j).getRecId();
                    String tag = "dotspanmenu" + j;

                    if (j != menuAnswerListBeans.size() - 1) {
                        spannableStringBuilder.append("\n\n").append(tag).append(" ").append(menuQuestion);
                    } else {
                        spannableStringBuilder.append("\n\n").append(tag).append(" ").append(menuQuestion).append("\n");
                    }
                    int dotIndex = spannableStringBuilder.toString().indexOf(tag);

                    int len = tag.length();
                    IconSpan icon = new IconSpan(context, R.drawable.tm_view_dot);
                    spannableStringBuilder.setSpan(icon, dotIndex, dotIndex += len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    QuestionSpan questionSpan = new QuestionSpan(recId, menuQuestion, intentJson, false, callback);
                    spannableStringBuilder.setSpan(questionSpan, spannableStringBuilder.toString().indexOf(menuQuestion), spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }


            // The heading depends on whether any answer text was chosen. Each question is first
            // appended as question + "ques" + i, then that tag is found as a regex and replaced by
            // the bare question. A QuestionSpan is then set from there to the end of the text.
            if (halibutMessage.getSuggestQuestions() != null && halibutMessage.getSuggestQuestions().size() > 0) {
                String suggestQuestion = "";
                if (StringChecks.isEmpty(pendingText)) {
                    suggestQuestion = context.getString(R.string.tm_maybe_ask);
                } else {
                    suggestQuestion = context.getString(R.string.tm_maybe_know);
                }
                spannableStringBuilder.append(suggestQuestion);
                for (int i = 0; i < halibutMessage.getSuggestQuestions().size(); i++) {
                    String question = halibutMessage.getSuggestQuestions().get(i).getQuestion();
                    int recId = halibutMessage.getSuggestQuestions().get(i).getRecId();
                    String tag = question + "ques" + i;
                    if (i != halibutMessage.getSuggestQuestions().size() - 1) {
                        spannableStringBuilder.append("\n\n").append(tag);
                    } else {
                        spannableStringBuilder.append("\n\n").append(tag).append("\n");
                    }

                    Matcher matcher = Pattern.compile(tag).matcher(spannableStringBuilder);
                    while (matcher.find()) {
                        spannableStringBuilder.replace(matcher.start(), matcher.end(), question);
                        spannableStringBuilder.setSpan(new QuestionSpan(recId, question, intentJson, false, callback), matcher.start(), spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                textMessage.setText(spannableStringBuilder);
            }

            // Appends the help text. The last occurrence of the online-service string, which falls
            // inside the appended help text whenever that text contains it, gets a four-character
            // ManualServiceSpan.
            if (halibutMessage.isTipTurnToManual()) {
                spannableStringBuilder.append(context.getString(R.string.tm_needHelp));
                if (spannableStringBuilder.toString().contains(context.getString(R.string.tm_onlineServicer))) {
                    String manualKey = context.getString(R.string.tm_onlineServicer);
                    int index = spannableStringBuilder.toString().lastIndexOf(manualKey);
                    spannableStringBuilder.setSpan(new ManualServiceSpan(), index, index + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                textMessage.setText(spannableStringBuilder);
            }

            textMessage.setText(spannableStringBuilder);
            // A transparent highlight keeps a tapped span from being painted with a selection
            // color. LinkMovementMethod is what delivers taps to the ClickableSpans.
            textMessage.setHighlightColor(context.getResources().getColor(android.R.color.transparent));
            textMessage.setMovementMethod(LinkMovementMethod.getInstance());
            // Forwards long presses to the enclosing message layout. Returning false reports the
            // event as not consumed.
            textMessage.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    linearLayout.performLongClick();
                    return false;
                }
            });

        }

        addView(textMessage);
    }

    /**
     * Turns literal backslash-n pairs into newlines before deleting the other backslashes; the
     * reverse order would leave a stray n. Also turns &nbsp; into spaces and removes every tag
     * except those starting with <a or </a, which showRobotAnswer turns into LinkSpans. Example:
     * a, backslash, n, b<b>c</b> becomes a, newline, bc.
     */
    private String stripMarkup(String string) {
        if (string == null) {
            return "";
        }

        return string.replaceAll("\\\\n", "\n")
                .replaceAll("\\\\", "")
                .replaceAll("&nbsp;", " ")
                .replaceAll("(?!<(a|/a).*?>)<.*?>", "");
    }

    /**
     * Click target for a listed question; manualOnly lets the tap through even while
     * AppContext.clickEnabled is false. The four-argument constructor leaves intentJson as "". The
     * no-argument one leaves callback null, so its taps do nothing.
     */
    private class QuestionSpan extends ClickableSpan {
        private RobotClickCallback callback;
        private String question;
        private int recId;
        private boolean manualOnly;
        private String intentJson = "";


        public QuestionSpan(int recId, String question, String intentJson, boolean manualOnly, RobotClickCallback callback) {
            super();
            this.recId = recId;
            this.question = question;
            this.callback = callback;
            this.intentJson = intentJson;
            this.manualOnly = manualOnly;
        }

        public QuestionSpan(int recId, String question, boolean manualOnly, RobotClickCallback callback) {
            super();
            this.recId = recId;
            this.question = question;
            this.callback = callback;
            this.manualOnly = manualOnly;
        }

        public QuestionSpan() {
            super();
        }

        @Override
        public void onClick(View widget) {
            if (callback != null) {
                if (manualOnly || AppContext.clickEnabled) {
                    callback.onQuestionClick(context, recId, question, intentJson, manualOnly);
                }
            }
        }

        /**
         * The super call applies the default link style, and the next two lines replace its color
         * and remove its underline.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(getResources().getColor(R.color.kefu_tm_color_52a8ff));
            ds.setUnderlineText(false);
        }
    }

    /**
     * Hands the matched URL to the LinkClickCallback rather than opening it itself, and ignores
     * taps when the callback is null. It is drawn in a different color from the other spans.
     */
    private class UrlSpan extends ClickableSpan {

        private String url;
        private LinkClickCallback callback;

        UrlSpan(String url, LinkClickCallback callback) {
            super();
            this.url = url;
            this.callback = callback;
        }

        @Override
        public void onClick(View widget) {
            if (callback != null) {
                callback.onLinkClick(context, url);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(getResources().getColor(R.color.kefu_tm_color_7BE9FF));
            ds.setUnderlineText(false);
        }
    }

    /**
     * Opens its URL with an ACTION_VIEW intent started from this view's context, with no callback
     * and no clickEnabled check.
     */
    private class LinkSpan extends ClickableSpan {

        private String url;

        public LinkSpan(String url) {
            super();
            this.url = url;
        }

        @Override
        public void onClick(View widget) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            context.startActivity(intent);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(getResources().getColor(R.color.kefu_tm_color_52a8ff));
            ds.setUnderlineText(false);
        }
    }

    /**
     * Opens the dialer with "tel:" plus the phone text, using the context given to the constructor
     * rather than the view's own.
     */
    public class DialSpan extends ClickableSpan {
        private Context context;
        private String phone;

        public DialSpan(String phone, Context c) {
            super();
            this.phone = phone;
            this.context = c;
        }

        @Override
        public void onClick(View widget) {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + phone));
            context.startActivity(intent);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(getResources().getColor(R.color.kefu_tm_color_52a8ff));
            ds.setUnderlineText(false);
        }
    }

    /**
     * Works like QuestionSpan but calls onSuggestQuestionClick and is always gated by
     * AppContext.clickEnabled.
     */
    private class SuggestQuestionSpan extends ClickableSpan {
        private int recId;
        private String question;
        private RobotClickCallback callback;
        private String intentJson;


        public SuggestQuestionSpan(int recId, String intentJson, String question, RobotClickCallback callback) {
            super();
            this.recId = recId;
            this.question = question;
            this.callback = callback;
            this.intentJson = intentJson;
        }

        @Override
        public void onClick(View widget) {
            if (callback != null) {
                if (AppContext.clickEnabled) {
                    callback.onSuggestQuestionClick(context, recId, intentJson, question);
                }
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(getResources().getColor(R.color.kefu_tm_color_52a8ff));
            ds.setUnderlineText(false);
        }
    }

    /**
     * While AppContext.clickEnabled is set, posts a TMEventBusBean carrying CLICK_TO_MANUAL on the
     * default EventBus, so any registered subscriber handles the switch.
     */
    private class ManualServiceSpan extends ClickableSpan {
        public ManualServiceSpan() {
        }

        @Override
        public void onClick(View widget) {
            if (AppContext.clickEnabled) {
                EventBus.getDefault().post(new TMEventBusBean(TMEvent.CLICK_TO_MANUAL));
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(getResources().getColor(R.color.kefu_tm_color_52a8ff));
            ds.setUnderlineText(false);
        }
    }

}
