/*
 * Receives the panel's actions: text to send, a menu link to open, a menu selection.
 */
package com.tm.support.mic.tmsupmicsdk.view.official;

public interface PanelCallback {

    /**
     * 发送公众号消息
     */
    void sendOfficialMsg(String pMesage);

    /**
     * 加载页面
     */
    void loadUrl(String url);

    /**
     * 发送菜单消息
     */
    void sendMenuMsg(String index, String menuId);
}
