package listener

import com.britevik.future.share.model.ShareDialogItemBean

interface OnShareItemClickListener {
    fun onItemClick(item: ShareDialogItemBean)
}
