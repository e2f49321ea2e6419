package com.prirator.components.applet.data.entity

/*
 * 网络小程序列表响应
 * */
data class NetWorkAppletList(
    var content: List<Applet>? = null
): com.prirator.components.applet.data.entity.AppletBaseResponse()
