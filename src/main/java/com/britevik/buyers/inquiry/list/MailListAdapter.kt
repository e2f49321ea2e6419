package com.britevik.buyers.inquiry.list

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.britevik.buyers.inquiry.R
import com.britevik.buyers.inquiry.module.Mail
import com.britevik.buyers.inquiry.module.MailListType
import com.britevik.components.analytics.fas.FASDataManager
import com.britevik.components.analytics.fas.FASElementContent
import com.britevik.components.utils.CommonUtil2
import com.britevik.components.view.IconFontTextView
import com.britevik.widget.common.util.FeatureUtils
import com.britevik.widget.common.util.ViewUtils

/**
 * Rows are bound by mailType: the inbox shows the sender and the unread state, and any other type
 * shows the receiver and never shows the unread tag.
 */
class MailListAdapter(private val context: Context, @JvmField var mails: ArrayList<Mail>?, private val mailType: String) : BaseAdapter() {

    /**
     * Both fields are overwritten on every getView call and hold only the row currently being
     * bound.
     */
    private var viewHolder: ViewHolder? = null
    private var currentMail: Mail? = null

    class ViewHolder {
        private var nameView: TextView? = null
        private var dateView: TextView? = null
        private var contentView: TextView? = null
        private var unreadTagView: TextView? = null
        private var attachmentTagView: IconFontTextView? = null

        fun getAttachmentTag() = attachmentTagView

        fun getContent() = contentView

        fun getDate() = dateView

        fun getName() = nameView

        fun getUnreadTag() = unreadTagView

        fun setAttachmentTag(view: IconFontTextView?) {
            this.attachmentTagView = view
        }

        fun setContent(view: TextView?) {
            this.contentView = view
        }

        fun setDate(view: TextView?) {
            this.dateView = view
        }

        fun setName(view: TextView?) {
            this.nameView = view
        }

        fun setUnreadTag(view: TextView?) {
            this.unreadTagView = view
        }
    }

    fun addMails(dataList: ArrayList<Mail>?) {
        if (dataList != null && !dataList.isEmpty()) {
            mails?.addAll(dataList)
            notifyDataSetChanged()
        }
    }

    fun clear() {
        mails?.clear()
    }

    fun getMails() = mails

    fun removeMail(position: Int) {
        // On an empty list the range 0..-1 is empty, so nothing is removed and out-of-range
        // positions are ignored.
        if (position in 0..(count - 1)) {
            mails?.removeAt(position)
            notifyDataSetChanged()
        }
    }

    // 从页尾向页首删除，遇到超出列表范围的位置即停止
    fun removePage(pageIndex: Int, pageSize: Int) {
        (((pageIndex - 1) * pageSize)..(pageIndex * pageSize - 1)).reversed().forEach {
            if (it < count) {
                mails?.removeAt(it)
            } else {
                return
            }
        }
    }

    fun setMails(mails: ArrayList<Mail>?) {
        this.mails = mails
        notifyDataSetChanged()
    }

    /**
     * A null list counts as zero rows.
     */
    override fun getCount() = mails?.size ?: 0

    /**
     * Returns null when the list is null, but an index past the end of a non-null list still
     * throws.
     */
    override fun getItem(index: Int) = mails?.get(index)

    override fun getItemId(index: Int) = 0.toLong()

    override fun getView(index: Int, convertView: View?, viewGroup: ViewGroup?): View? {
        val retView: View?

        if (convertView == null || convertView.tag == null) {
            viewHolder = ViewHolder()

            retView = LayoutInflater.from(context).inflate(R.layout.item_mail_list, viewGroup,
                    false)

            // 设置convertView内容
            viewHolder?.setName(retView?.findViewById(R.id.tv_mail_name))
            viewHolder?.setContent(retView?.findViewById(R.id.tv_mail_content))
            viewHolder?.setDate(retView?.findViewById(R.id.tv_mail_date))
            viewHolder?.setUnreadTag(retView?.findViewById(R.id.tv_unread_tag))
            viewHolder?.setAttachmentTag(retView?.findViewById(R.id.mail_attachment_tag))

            retView?.tag = viewHolder
        } else {
            retView = convertView

            // Any non-null tag is assumed to be the ViewHolder stored when the row was inflated.
            viewHolder = retView.tag as ViewHolder
        }
        currentMail = getItem(index) as Mail?

        if (mailType == MailListType.IN_BOX.toString()) {
            // isUnread is text: only "true" in any letter case shows the tag, and null hides it.
            if (currentMail?.isUnread?.toBoolean() == true) { // 当前邮件未被阅读
                viewHolder?.getUnreadTag()?.visibility = View.VISIBLE
            } else {
                viewHolder?.getUnreadTag()?.visibility = View.GONE
            }
        } else {
            viewHolder?.getUnreadTag()?.visibility = View.GONE
        }

        // Only the name, content and date are scaled; the two tags keep their size.
        if (FeatureUtils.isFeatureEnabled()) {
            viewHolder?.getName()?.let { ViewUtils.applyFontScale(it) }
            viewHolder?.getContent()?.let { ViewUtils.applyFontScale(it) }
            viewHolder?.getDate()?.let { ViewUtils.applyFontScale(it) }
        }

        val name = if (mailType == MailListType.IN_BOX.toString()) currentMail?.sender?.fullName else currentMail?.receiver?.fullName
        viewHolder?.getName()?.text = name

        viewHolder?.getDate()?.text = CommonUtil2.formatDate(currentMail?.date)
        viewHolder?.getContent()?.text = currentMail?.subject
        // The tag shows only when hasAttach equals "true" ignoring case; null, empty or other text
        // hides it.
        if (!currentMail?.hasAttach.isNullOrEmpty() && currentMail?.hasAttach.equals("true", true)) {
            viewHolder?.getAttachmentTag()?.visibility = View.VISIBLE
        } else {
            viewHolder?.getAttachmentTag()?.visibility = View.GONE
        }

        // Click data is rebuilt on every bind, so a recycled row reports the mail it now shows,
        // with the company id of the same party whose name is shown.
        val fasElementContent = FASElementContent()
        if (mailType == MailListType.IN_BOX.toString()) {
            fasElementContent.companyId = currentMail?.sender?.comId
        } else {
            fasElementContent.companyId = currentMail?.receiver?.comId
        }
        fasElementContent.messageId = currentMail?.mailId
        fasElementContent.st = "85"
        FASDataManager.makeClickProperties(context, retView, fasElementContent)

        return retView
    }
}
