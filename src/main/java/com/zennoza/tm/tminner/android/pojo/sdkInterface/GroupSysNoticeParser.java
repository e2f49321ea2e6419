package com.zennoza.tm.tminner.android.pojo.sdkInterface;

import android.text.SpannableString;

import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.MessageInfo;

/**
 * Turns system notices and picture-and-text messages of a group into the text the screens show.
 */
public interface GroupSysNoticeParser {
    String parse(MessageInfo data);

    String parsePicAndText(MessageInfo data);

    SpannableString handlerExpression(String notice);
}
