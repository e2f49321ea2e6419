package com.prirator.components.applet.data.entity

import com.prirator.britevik.httpclient.model.BaseResponse

/** The envelope of the applet server's answers, the app's own. */
open class AppletBaseResponse : BaseResponse()
