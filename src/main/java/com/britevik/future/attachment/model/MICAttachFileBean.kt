package com.britevik.future.attachment.model

/** A file other than a picture in the upload list (shown as its type's icon and its name). */
class MICAttachFileBean : MICAttachMultiBean()
