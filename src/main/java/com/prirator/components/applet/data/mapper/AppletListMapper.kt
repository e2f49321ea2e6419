/*
 * Turns a network applet list response into local applet records, one for each entry in its
 * content.
 */
package com.prirator.components.applet.data.mapper

import com.prirator.components.applet.data.entity.LocalAppletListInfo
import com.prirator.components.applet.data.entity.NetWorkAppletList

class AppletListMapper : Mapper<NetWorkAppletList, List<LocalAppletListInfo>> {
    override fun mapper(intput: NetWorkAppletList): List<LocalAppletListInfo> {
        val result = ArrayList<LocalAppletListInfo>()
        // A null content list gives an empty result rather than an error.
        intput.content?.forEach {
            result.add(
                it.run {
                    // The arguments are positional, so their order must match the constructor;
                    // checkInfo fills checkInformation.
                    LocalAppletListInfo(id,offShelf,version,forceUpdate,downloadUrl,checkInfo)
                }
            )
        }
        return result
    }
}
