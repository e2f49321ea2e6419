/*
 * Holds the item, keyword, views, adapter and holder of one list row, all captured once in the
 * constructor. On a click it passes them, together with the clicked view, to
 * MailComplementAdapter's static onConcernedItemClicked, which does the actual work.
 */
package com.britevik.buyers.inquiry.send.complement;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.britevik.buyers.inquiry.module.complement.ConcernedItem;

/**
 * 点击回调
 */
public final class ConcernedItemClickListener implements View.OnClickListener {
	public final ConcernedItem concernedItem;
	public final String keyword;
	public final TextView textView;
	public final MailComplementAdapter adapter;
	public final ImageView imageView;
	public final BaseViewHolder holder;

	public ConcernedItemClickListener(ConcernedItem concernedItem, String keyword, TextView textView, MailComplementAdapter adapter, ImageView imageView, BaseViewHolder holder) {
		this.concernedItem = concernedItem;
		this.keyword = keyword;
		this.textView = textView;
		this.adapter = adapter;
		this.imageView = imageView;
		this.holder = holder;
	}

	@Override
	public final void onClick(View v) {
		// The listener keeps no state of its own, so the same instance gives the same arguments on
		// every click. Only the clicked view v changes from call to call.
		MailComplementAdapter.onConcernedItemClicked(concernedItem, keyword, textView, adapter, imageView, holder, v);
	}
}
