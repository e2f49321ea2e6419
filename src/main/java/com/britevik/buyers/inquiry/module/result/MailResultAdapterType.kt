package com.britevik.buyers.inquiry.module.result

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * One row of the send result list; its item type picks the row's layout in MailSendResultListAdapter.
 */
interface MailResultAdapterType : MultiItemEntity
