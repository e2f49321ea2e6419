/*
 * Shows an FAQ message in the assign message list as a vertical list of question rows, collapsed
 * at first to no more than four entries. bindMessage lets the parent holder bind the shared
 * message parts first. Then setFaqQuestions reads the question list from the message and rebuilds
 * the rows through removeInfoQues. The expand state is stored on the MessageInfo itself: the
 * "more" row's click sets it and calls setFaqQuestions again, which then shows every question and
 * hides that row.
 */
package com.tm.support.mic.tmsupmicsdk.assign.viewholder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.zennoza.tm.tminner.android.pojo.message.MessageMeta
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.MessageInfo
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.tm.support.mic.tmsupmicsdk.R
import com.tm.support.mic.tmsupmicsdk.assign.AssignMsgListAdapter
import com.tm.support.mic.tmsupmicsdk.bean.ChatUserInfoBean
import com.tm.support.mic.tmsupmicsdk.utils.StringUtils2
import com.tm.support.mic.tmsupmicsdk.utils.message.FaqMessageUtils
import tracking.ClickTracker as ViewClickTracker

/**
 * 分配模式下的FAQ list 模式下FAQ的holder
 */
@NBSInstrumented
class AssignFaqListViewHolder(context: Context, itemView: View, adapter: AssignMsgListAdapter) :
    AssignCommonMsgViewHolder(context, itemView, adapter) {
    /**
     * Holds one inflated row per question; its children are removed and rebuilt on each bind.
     */
    private var questionContainer: LinearLayout? = null
    /**
     * Tapping this row expands the list; it is visible only while the message is collapsed and has
     * more than four questions.
     */
    private var moreContainer: LinearLayout? = null

    init {
        questionContainer = itemView.findViewById(R.id.assign_faq_question_child_lin)
        moreContainer = itemView.findViewById(R.id.assign_faq_question_more_lin)
    }

    /**
     * Replaces every child of radioLinear with one newly inflated row per question, in list order.
     * With isSend true, a row gets gray text, no icon and no click listener. Otherwise it gets
     * dark text, and an icon only when StringUtils2.shouldShowIcon allows it. Every call in this
     * holder passes true.
     */
    private fun removeInfoQues(radioLinear: LinearLayout, faqQuestionList: List<MessageMeta.FaqQuestion>, isSend: Boolean) {
        radioLinear.removeAllViews()
        for (que in faqQuestionList) {
            val questionItem = LayoutInflater.from(context).inflate(R.layout.tm_faq_question_item, null)
            val textView = questionItem.findViewById<TextView>(R.id.tm_question_item_tv)
            val iconView = questionItem.findViewById<ImageView>(R.id.tm_question_item_iv)

            textView.text = que.getQuestion()
            if (isSend) {
                iconView.visibility = View.GONE
                textView.setTextColor(context.resources.getColor(R.color.tm_color_888888))
                questionItem.setOnClickListener(null)
            } else {
                textView.setTextColor(context.resources.getColor(R.color.tm_color_222222))
                // The icon is hidden first, so it appears only if the check below passes.
                iconView.visibility = View.GONE
                if (StringUtils2.shouldShowIcon()) {
                    StringUtils2.showIcon(iconView)
                }
            }
            radioLinear.addView(questionItem)
        }
    }

    /**
     * A null or empty list returns without touching the views, so they keep whatever the previous
     * bind left.
     */
    private fun setFaqQuestions(msgBean: MessageInfo) {
        val faqQuestions = FaqMessageUtils.getFaqQuestionList(msgBean)
        if (faqQuestions != null && faqQuestions.size > 0) {
            if (msgBean.isFaqQuestionExpand()) {
                moreContainer?.visibility = View.GONE
                moreContainer?.setOnClickListener(null)
                removeInfoQues(questionContainer!!, faqQuestions, true)
            } else {
                questionContainer?.visibility = View.VISIBLE
                moreContainer?.setOnClickListener(View.OnClickListener { view ->
                    NBSActionInstrumentation.onClickEventEnter(view)
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                    ViewClickTracker.trackClick(view)
                    // Because the flag lives on the message and not on the holder, the list stays
                    // expanded when this item is bound again later.
                    msgBean.setFaqQuestionExpand(true)
                    moreContainer?.visibility = View.GONE
                    setFaqQuestions(msgBean)
                    NBSActionInstrumentation.onClickEventExit()
                })
                // Example: with 6 questions while collapsed, rows for indices 0 to 3 are shown
                // along with the "more" row. Tapping it re-enters this method on the expanded
                // branch and shows all 6. Exactly 4 questions show all four with no "more" row.
                if (faqQuestions.size > 4) {
                    removeInfoQues(questionContainer!!, faqQuestions.subList(0, 4), true)
                    moreContainer?.visibility = View.VISIBLE
                } else {
                    removeInfoQues(questionContainer!!, faqQuestions, true)
                    moreContainer?.visibility = View.GONE
                }
            }
        }
    }


    /**
     * Parent binding runs first; the question rows are then rebuilt on every bind.
     */
    override fun bindMessage(message: MessageInfo, position: Int, chatUserInfoBean: ChatUserInfoBean?) {
        super.bindMessage(message, position, chatUserInfoBean)
        setFaqQuestions(message)
    }


    override fun recycle() {
        super.recycle()
    }
}
