package com.britevik.future.attachment.model

/** An attachment of the upload list, a picture or another file. */
open class MICAttachMultiBean : FutureAttachmentBean()
