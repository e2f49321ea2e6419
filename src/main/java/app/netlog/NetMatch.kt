package app.netlog

/**
 * 描述：过滤域名
 */
data class NetMatch(val matchHost: String, val ignorePath: List<String>)
