package com.britevik.future.attachment.model

/** A picture in the upload list (shown as its thumbnail). */
class MICAttachImageBean : MICAttachMultiBean()
