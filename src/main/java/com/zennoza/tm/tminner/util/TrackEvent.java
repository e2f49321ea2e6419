package com.zennoza.tm.tminner.util;

/**
 * The analytics events of the IM SDK and its screens; each is reported under its own name, which every field holds.
 */
public enum TrackEvent {
    AccessPageShow("AccessPageShow"),
    AddFriendClick("AddFriendClick"),
    AddFriendSearch("AddFriendSearch"),
    AddToBlackList("AddToBlackList"),
    Automaticresponse_Enable("Automaticresponse_Enable"),
    ContentClick("ContentClick"),
    ContentExpose("ContentExpose"),
    ConversationLoad("ConversationLoad"),
    DNSLookUpDelayWhenLogin("DNSLookUpDelayWhenLogin"),
    EnterTMChatLogin("EnterTMChatLogin"),
    EnterTMChatNotLogin("EnterTMChatNotLogin"),
    FetchMergeMessageList("FetchMergeMessageList"),
    FetchOfflineMsgTime("FetchOfflineMsgTime"),
    InputTranslation("InputTranslation"),
    InputTranslation_Enable("InputTranslation_Enable"),
    LoginFail("LoginFail"),
    LoginToOnlineConsumeTime("LoginToOnlineConsumeTime"),
    MTSDKCoreInitTime("MTSDKCoreInitTime"),
    OpenFile("OpenFile"),
    PageLoadTime("PageLoadTime"),
    QuickReplyMessageClick("QuickReplyMessageClick"),
    ReadServiceMessage("ReadServiceMessage"),
    ReceiveTranslationClick("ReceiveTranslationClick"),
    SendCallContactOffLine("SendCallContactOffLine"),
    SendCallContactUnAvaliable("SendCallContactUnAvaliable"),
    SendEventError("SendEventError"),
    SendLeaveMsgClick("SendLeaveMsgClick"),
    SendMessage("SendMessage"),
    SendMessageConsumeTime("SendMessageConsumeTime"),
    SendQueryTextCharCount("SendQueryTextCharCount"),
    SendRtcMsgClick("SendRtcMsgClick"),
    SendTranslationClick("SendTranslationClick"),
    SendVideoCall("SendVideoCall"),
    SendVoiceCall("SendVoiceCall"),
    TCPConnectTime("TCPConnectTime"),
    TM_APP_click("TM_APP_click"),
    TotalTranslatedCharacters("TotalTranslatedCharacters"),
    VideoMsgClick("VideoMsgClick"),
    ViewContactInfo("ViewContactInfo"),
    addressLinkBack("addressLinkBack"),
    addressesLinkComplete("addressesLinkComplete"),
    appTmLoginCheck("appTmLoginCheck"),
    loginResult("loginResult"),
    msgRead("msgRead"),
    msgReceive("msgReceive"),
    tcpConnectResult("tcpConnectResult"),
    tmcontactsearch("tmcontactsearch");

    public final String eventName;
    public final String value;
    public final String code;
    public final String eventKey;
    public final String EVENT;
    public final String PAGE_LOAD;

    TrackEvent(String eventName) {
        this.eventName = eventName;
        this.value = eventName;
        this.code = eventName;
        this.eventKey = eventName;
        this.EVENT = eventName;
        this.PAGE_LOAD = eventName;
    }
}
