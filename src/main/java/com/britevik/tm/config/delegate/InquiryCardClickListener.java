/*
 * Stores an inquiry card, its chat context and a view callback at construction, and on every click
 * passes them, plus the clicked view, to InquiryCardBuilder.Companion.onInquiryCardClick.
 */
package com.britevik.tm.config.delegate;

import android.app.Activity;
import android.view.View;

import com.britevik.tm.module.InquiryCardInfo;

/**
 * Forwards a click on an inquiry card, together with the card's context, to the delegate's click handler.
 */
public final class InquiryCardClickListener implements View.OnClickListener {
    /**
     * All ten fields are final and set only by the constructor, so one listener instance replays
     * the same card and chat context on every click.
     */
    public final Activity activity;
    public final InquiryCardInfo inquiryCard;
    public final com.britevik.tm.config.delegate.TMMsgCardDelegate delegate;
    public final android.content.Context context;
    public final java.lang.String entryId;
    public final com.tm.support.mic.tmsupmicsdk.bean.ChatEntryType chatEntryType;
    public final java.lang.String sourceId;
    public final java.lang.String targetId;
    public final order.CardViewCallback handler;
    public final com.tm.support.mic.tmsupmicsdk.bean.MsgCardType msgCardType;

    /**
     * The parameters are in the same order that onInquiryCardClick takes them, minus the trailing
     * view, so a new parameter must go in the same position in both places.
     */
    public InquiryCardClickListener(Activity activity, InquiryCardInfo inquiryCard, com.britevik.tm.config.delegate.TMMsgCardDelegate delegate, android.content.Context context, java.lang.String entryId, com.tm.support.mic.tmsupmicsdk.bean.ChatEntryType chatEntryType, java.lang.String sourceId, java.lang.String targetId, order.CardViewCallback handler, com.tm.support.mic.tmsupmicsdk.bean.MsgCardType msgCardType) {
        this.activity = activity;
        this.inquiryCard = inquiryCard;
        this.delegate = delegate;
        this.context = context;
        this.entryId = entryId;
        this.chatEntryType = chatEntryType;
        this.sourceId = sourceId;
        this.targetId = targetId;
        this.handler = handler;
        this.msgCardType = msgCardType;
    }

    @Override
    public final void onClick(View it) {
        // Nothing is computed here; the tapped view goes last so the builder knows which view
        // fired.
        InquiryCardBuilder.Companion.onInquiryCardClick(activity, inquiryCard, delegate, context, entryId, chatEntryType, sourceId,
                targetId, handler, msgCardType, it);
    }
}
