package com.britevik.buyers.inquiry.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import com.britevik.buyers.inquiry.databinding.MailShortcutLvItemBinding
import com.britevik.components.module.db.MailShortCut

/** The saved shortcuts, one checkable row each, ticked while the shortcut is selected. */
class ShortCutAdapter(private val shortCuts: List<MailShortCut>, private val context: Context?) : BaseAdapter() {

    override fun getCount() = shortCuts.size

    override fun getItem(position: Int) = shortCuts[position]

    override fun getItemId(position: Int) = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val binding = (convertView?.tag as? MailShortcutLvItemBinding)
            ?: MailShortcutLvItemBinding.inflate(LayoutInflater.from(context ?: parent.context), parent, false)
                .also { it.root.tag = it }
        binding.shortcutTextView.text = shortCuts[position].mailsShortCutContent
        binding.shortcutCheckBox.isChecked = shortCuts[position].isShortCutSelected
        return binding.root
    }
}
