package cn.pelmelix.impl;

import android.content.Context;

import cn.pelmelix.model.TMFootprintItemInfo;

/**
 * Clicks in the robot's answers. A question clicked in an answer is sent to the robot as a
 * question.
 */
public abstract class RobotClickCallback {

    public abstract void onRobotSend(Context context, int sessionId, String questionId, String fileId, boolean isFiles);

    public abstract void onFootprintClick(Context context, TMFootprintItemInfo itemInfo);

    public abstract void onRobotSendWithClientId(Context context, int sessionId, String itemId, String clienId);

    public abstract void onOpenCustomPage(Context context, String url);

    public void onQuestionClick(Context context, int recId, String question, String intentJson, boolean manualOnly) {
        onRobotSend(context, recId, question, "", false);
    }

    public void onSuggestQuestionClick(Context context, int recId, String intentJson, String question) {
        onRobotSend(context, recId, question, "", false);
    }
}
