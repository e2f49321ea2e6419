package com.britevik.future.attachment.view.upload

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.britevik.future.attachment.model.FutureAttachmentBean
import com.britevik.future.attachment.model.FutureUploadAttachmentBean
import com.britevik.future.attachment.model.MICAttachImageBean
import com.britevik.future.attachment.model.MICAttachMultiBean
import com.britevik.future.attachment.util.ChooseAttachmentUtil
import com.bumptech.glide.Glide
import java.io.File

/**
 * The upload list's cells: each file (a picture's thumbnail, another file's type icon and name)
 * with its upload state and a delete mark, then an add cell while the list is not full.
 */
class FutureAttachmentAdapter(
    private val context: Context,
    val items: MutableList<FutureAttachmentBean>,
    uploadBean: FutureUploadAttachmentBean,
) : RecyclerView.Adapter<FutureAttachmentAdapter.Cell>() {
    private var limit: Int? = uploadBean.fileListLimitNum
    private var attachListener: AttachListener? = uploadBean.attachListener
    private var onAddClick: (() -> Unit)? = null
    private var onRetryClick: ((FutureAttachmentBean) -> Unit)? = null

    class Cell(val root: FrameLayout, val image: ImageView, val label: TextView, val state: TextView, val delete: TextView) :
        RecyclerView.ViewHolder(root)

    fun setOnAddClick(listener: () -> Unit) {
        onAddClick = listener
    }

    fun setOnRetryClick(listener: (FutureAttachmentBean) -> Unit) {
        onRetryClick = listener
    }

    fun setAttachListener(listener: AttachListener?) {
        attachListener = listener
    }

    fun setFileListLimit(num: Int?) {
        limit = num
        notifyDataSetChanged()
    }

    private fun isFull() = limit?.let { it > 0 && items.size >= it } ?: false

    /** Adds a file unless the list is full or holds it already. */
    fun addBean(bean: FutureAttachmentBean): Boolean {
        if (isFull() || items.any { it.fileId == bean.fileId }) return false
        items.add(bean)
        notifyDataSetChanged()
        return true
    }

    /** Files shown again (already uploaded when they carry the server's id). */
    fun setFiles(files: List<MICAttachMultiBean>) {
        items.clear()
        files.forEach { if (!it.uploadFileId.isNullOrEmpty()) it.progress = 100 }
        items.addAll(files)
        notifyDataSetChanged()
    }

    fun updateProgress(fileId: String?, progress: Int) {
        val index = items.indexOfFirst { it.fileId == fileId }
        if (index < 0) return
        items[index].progress = progress
        notifyItemChanged(index)
    }

    fun setUploadFileId(fileId: String?, uploadFileId: String?) {
        items.firstOrNull { it.fileId == fileId }?.uploadFileId = uploadFileId
    }

    fun getTotalSize(): Long = items.sumOf { it.fileSize ?: 0L }

    override fun getItemCount(): Int = items.size + if (isFull()) 0 else 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Cell {
        val size = (72 * context.resources.displayMetrics.density).toInt()
        val root = FrameLayout(context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size)
            setBackgroundColor(Color.parseColor("#F2F3F5"))
        }
        val image = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
        root.addView(image, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        val label = TextView(context).apply {
            gravity = Gravity.CENTER
            setTextColor(Color.parseColor("#333333"))
            maxLines = 2
        }
        root.addView(label, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
        val state = TextView(context).apply {
            gravity = Gravity.CENTER
            setTextColor(Color.WHITE)
            setBackgroundColor(Color.parseColor("#99000000"))
        }
        root.addView(state, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        val delete = TextView(context).apply {
            text = "×"
            gravity = Gravity.CENTER
            setTextColor(Color.WHITE)
            setBackgroundColor(Color.parseColor("#E64545"))
        }
        val mark = (20 * context.resources.displayMetrics.density).toInt()
        root.addView(delete, FrameLayout.LayoutParams(mark, mark, Gravity.TOP or Gravity.END))
        return Cell(root, image, label, state, delete)
    }

    override fun onBindViewHolder(holder: Cell, position: Int) {
        if (position >= items.size) {
            bindAddCell(holder)
            return
        }
        val item = items[position]
        val ext = item.filePath.orEmpty().substringAfterLast('.', item.fileType.orEmpty())
        if (item is MICAttachImageBean) {
            holder.label.text = null
            Glide.with(context).load(File(item.filePath.orEmpty())).into(holder.image)
        } else {
            Glide.with(context).clear(holder.image)
            holder.image.setImageResource(ChooseAttachmentUtil.getIconResForType(ext) ?: 0)
            holder.label.text = item.fileName
        }
        holder.state.visibility = if (item.isUploading || item.isUploadFail) View.VISIBLE else View.GONE
        holder.state.text = if (item.isUploadFail) "↻" else "${item.progress}%"
        holder.state.setOnClickListener { if (item.isUploadFail) onRetryClick?.invoke(item) }
        holder.delete.visibility = View.VISIBLE
        holder.delete.setOnClickListener {
            items.remove(item)
            notifyDataSetChanged()
            attachListener?.onDelete()
        }
        holder.root.setOnClickListener {
            if (item is MICAttachImageBean) {
                val images = items.filterIsInstance<MICAttachImageBean>()
                attachListener?.onImageClick(this, images, images.indexOf(item))
            }
        }
    }

    private fun bindAddCell(holder: Cell) {
        Glide.with(context).clear(holder.image)
        holder.image.setImageDrawable(null)
        holder.label.text = null
        holder.delete.visibility = View.GONE
        holder.state.visibility = View.VISIBLE
        holder.state.text = "+"
        holder.state.setOnClickListener(null)
        holder.root.setOnClickListener {
            attachListener?.onUploadStart()
            onAddClick?.invoke()
        }
        holder.state.setOnClickListener { holder.root.performClick() }
    }
}
