package config

object DevToolsConfig {
    /**
     * 测试环境请求 header.
     */
    const val testHeaderName = "x-app-test"

    /**
     * 测试环境请求 header 的取值.
     */
    const val trialValue = "trial"

    /**
     * 内部站点 host 列表.
     */
    val allowedHosts =
        arrayListOf("http://jira.corp.example", "https://wiki.corp.example", "https://oa.corp.example")

    /**
     * 网络数据抓包模式的 SharedPreference key.
     */
    const val netCaptureModeKey = "sp_key_net_capture_mode"

    /**
     * 测试接口预览模式的 SharedPreference key.
     */
    const val previewModeKey = "sp_key_preview_mode"

    /**
     * 埋点模式的 SharedPreference key.
     */
    const val analyticsModeKey = "sp_key_analytics_mode"

    /**
     * 启用 abConfig 的 key
     */
    const val enableAbConfigKey = "enable_abconfig"

    /**
     * 自动启用 DevTools 的 key
     */
    const val autoEnableDevToolsKey = "auto_enable_devtools"

    /**
     * DevTools 的名称
     */
    const val devToolsName = "devTools"

    /**
     * DevTools SharedPreferences 的名称
     */
    const val devToolsPrefsName = "sp_name_devtools"

    /**
     * 启用 WebView 配置的 key
     */
    const val enableWebviewConfigKey = "enable_webview_config"
}
