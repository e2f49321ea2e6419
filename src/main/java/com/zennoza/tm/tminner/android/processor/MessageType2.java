/*
 * Maps each message name, whether one exchanged with the server or an internal local action, to
 * the handler object that processes it, with one enum constant per pairing. fromValue turns an
 * incoming name into a constant by scanning the constants in declaration order, and getHandler or
 * getProcessor then returns the processor to run. Both fromValue and filterDisabled first ask
 * isDisabled, which reads the SDK configuration and checks the per-feature name arrays, so a
 * message whose feature is switched off resolves to UNKNOWN instead. Each constant owns one
 * handler instance for the life of the class, and the setters change that shared state for every
 * caller.
 */
package com.zennoza.tm.tminner.android.processor;

import com.zennoza.tm.tminner.SdkConfig;
import com.zennoza.tm.tminner.android.processor.local.FetchFriendGroupsProcessor;
import com.zennoza.tm.tminner.android.processor.local.FetchMessageProcessor;
import com.zennoza.tm.tminner.android.processor.local.FetchMessageMonitorProcessor;
import com.zennoza.tm.tminner.android.processor.local.GroupUserProcessor;
import com.zennoza.tm.tminner.android.processor.local.LoadConversationProcessor;
import com.zennoza.tm.tminner.android.processor.local.LoadLocalMicFriendGroupsProcessor;
import com.zennoza.tm.tminner.android.processor.local.LocalActivateAccountProcessor;
import com.zennoza.tm.tminner.android.processor.local.LocalFetchMergeInquiryProcessor;
import com.zennoza.tm.tminner.android.processor.local.LocalGroupsProcessor;
import com.zennoza.tm.tminner.android.processor.local.LocalLoadMoreMessageProcessor;
import com.zennoza.tm.tminner.android.processor.local.LocalOfficialAccountsProcessor;
import com.zennoza.tm.tminner.android.processor.local.LocalQuickReplyProcessor;
import com.zennoza.tm.tminner.android.processor.local.LocalSearchMessageProcessor;
import com.zennoza.tm.tminner.android.processor.local.LocalTopListProcessor;
import com.zennoza.tm.tminner.android.processor.local.RefreshConversationProcessor;
import com.zennoza.tm.tminner.android.processor.local.RefreshUploadFileProcessor;
import com.zennoza.tm.tminner.android.processor.local.SaveDraftMessageProcessor;
import com.zennoza.tm.tminner.android.processor.local.SetMsgPlayProcessor;
import com.zennoza.tm.tminner.android.processor.local.UnreadCountProcessor;
import com.zennoza.tm.tminner.android.processor.local.UpdateFileMsgFailProcessor;
import com.zennoza.tm.tminner.android.processor.local.UpdateFileMsgProcessor;
import com.zennoza.tm.tminner.android.processor.local.UpdateLocalFriendGroupProcessor;
import com.zennoza.tm.tminner.android.processor.msg.DeviceMessageSyncProcessor;
import com.zennoza.tm.tminner.android.processor.msg.GroupMessageSyncProcessor;
import com.zennoza.tm.tminner.android.processor.msg.KeyboardInputMessageProcessor;
import com.zennoza.tm.tminner.android.processor.msg.MessageSyncProcessor;
import com.zennoza.tm.tminner.android.processor.nty.ActiveStatusChangeNtyProcessor;
import com.zennoza.tm.tminner.android.processor.nty.AddFriendAnswerSysNtyProcessor;
import com.zennoza.tm.tminner.android.processor.nty.AddFriendFailSysNtyProcessor;
import com.zennoza.tm.tminner.android.processor.nty.AddFriendSucceededSysNtyProcessor;
import com.zennoza.tm.tminner.android.processor.nty.AddFriendSysNtyProcessor;
import com.zennoza.tm.tminner.android.processor.nty.AddFriendWithoutValidateSucceededNtyProcessor;
import com.zennoza.tm.tminner.android.processor.nty.AddedGroupUserInfosNtyProcessor;
import com.zennoza.tm.tminner.android.processor.nty.ClickToUrlContactIdsProcessor;
import com.zennoza.tm.tminner.android.processor.nty.DisableGroupNtyProcessor;
import com.zennoza.tm.tminner.android.processor.nty.DoneScheduleNtyProcessor;
import com.zennoza.tm.tminner.android.processor.nty.FriendInfoNtyProcessor;
import com.zennoza.tm.tminner.android.processor.nty.InquiryMessageStatusNtyProcessor;
import com.zennoza.tm.tminner.android.processor.nty.KickoutNtyProcessor;
import com.zennoza.tm.tminner.android.processor.nty.LoadingMessageNtyProcessor;
import com.zennoza.tm.tminner.android.processor.nty.MessageHasBeenReadNtyProcessor;
import com.zennoza.tm.tminner.android.processor.nty.MessageRefreshNtyProcessor;
import com.zennoza.tm.tminner.android.processor.nty.MicKeyStatusNtyProcessor;
import com.zennoza.tm.tminner.android.processor.nty.NewSysNtyProcessor;
import com.zennoza.tm.tminner.android.processor.nty.ReceptNtyProcessor;
import com.zennoza.tm.tminner.android.processor.nty.RoomWaitingStatusNtyProcessor;
import com.zennoza.tm.tminner.android.processor.nty.RtcSysNtyProcessor;
import com.zennoza.tm.tminner.android.processor.nty.ScheduleCanceledNtyProcessor;
import com.zennoza.tm.tminner.android.processor.nty.ScheduleInfoNtyProcessor;
import com.zennoza.tm.tminner.android.processor.nty.TransferGroupNtyProcessor;
import com.zennoza.tm.tminner.android.processor.nty.UpdateUserStatusNtyProcessor;
import com.zennoza.tm.tminner.android.processor.nty.UserHeadNtyProcessor;
import com.zennoza.tm.tminner.android.processor.nty.UserInfoNtyProcessor;
import com.zennoza.tm.tminner.android.processor.nty.UserPendantNtyProcessor;
import com.zennoza.tm.tminner.android.processor.nty.UserSignatureNtyProcessor;
import com.zennoza.tm.tminner.android.processor.req.AddFriendAnswerReqProcessor;
import com.zennoza.tm.tminner.android.processor.req.AddFriendReqProcessor;
import com.zennoza.tm.tminner.android.processor.req.CanShowFaqEntryReqProcessor;
import com.zennoza.tm.tminner.android.processor.req.CancelScheduleReqProcessor;
import com.zennoza.tm.tminner.android.processor.req.CheckUserInfoReqProcessor;
import com.zennoza.tm.tminner.android.processor.req.CreateScheduleReqProcessor;
import com.zennoza.tm.tminner.android.processor.req.DeleteFriendProcessor;
import com.zennoza.tm.tminner.android.processor.req.DeleteRecentContactReqProcessor;
import com.zennoza.tm.tminner.android.processor.req.DeleteScheduleReqProcessor;
import com.zennoza.tm.tminner.android.processor.req.DisableGroupReqProcessor;
import com.zennoza.tm.tminner.android.processor.req.DomainUserInfoReqProcessor;
import com.zennoza.tm.tminner.android.processor.req.DomainUserNameInfoReqProcessor;
import com.zennoza.tm.tminner.android.processor.req.DoneScheduleReqProcessor;
import com.zennoza.tm.tminner.android.processor.req.EmployeeIdReqProcessor;
import com.zennoza.tm.tminner.android.processor.req.EnableMicKeyReqProcessor;
import com.zennoza.tm.tminner.android.processor.req.EnableMicKeyTokenReqProcessor;
import com.zennoza.tm.tminner.android.processor.req.ExitGroupReqProcessor;
import com.zennoza.tm.tminner.android.processor.req.FetchByAssignSvrMsgIdReqProcessor;
import com.zennoza.tm.tminner.android.processor.req.FetchDeviceMessagesReq;
import com.zennoza.tm.tminner.android.processor.req.FetchFriendMessageFromServerReqProcessor;
import com.zennoza.tm.tminner.android.processor.req.FetchGroupMessageForPartReqProcessor;
import com.zennoza.tm.tminner.android.processor.req.FetchInquiryReqProcessor;
import com.zennoza.tm.tminner.android.processor.req.FetchMessageByIdsReqProcessor;
import com.zennoza.tm.tminner.android.processor.req.FetchMessageReadReqProcessor;
import com.zennoza.tm.tminner.android.processor.req.FetchMessageScheduleTipReq;
import com.zennoza.tm.tminner.android.processor.req.FetchMessagesReq;
import com.zennoza.tm.tminner.android.processor.req.FetchOfficialAccountReq;
import com.zennoza.tm.tminner.android.processor.req.FetchRtcRoomMessageReqProcessor;
import com.zennoza.tm.tminner.android.processor.req.FetchStrangerProcessor;
import com.zennoza.tm.tminner.android.processor.req.FindDcReqProcessor;
import com.zennoza.tm.tminner.android.processor.req.ForwardMessageReqProcessor;
import com.zennoza.tm.tminner.android.processor.req.FriendGroupsReqProcessor;
import com.zennoza.tm.tminner.android.processor.req.FriendNoDisturbProcessor;
import com.zennoza.tm.tminner.android.processor.req.FriendsReqProcessor;
import com.zennoza.tm.tminner.android.processor.req.GeoReportReqProcessor;
import com.zennoza.tm.tminner.android.processor.req.GetAiAnswerReqProcessor;
import com.zennoza.tm.tminner.android.processor.req.GetAiFlagProcessor;
import com.zennoza.tm.tminner.android.processor.req.GetAiWelcomeMessageProcessor;
import com.zennoza.tm.tminner.android.processor.req.GetFriendRuleReqProcessor;
import com.zennoza.tm.tminner.android.processor.req.GetLastChatTimeReqProcessor;
import com.zennoza.tm.tminner.android.processor.req.GetOfficialLastChatTimeReqProcessor;
import com.zennoza.tm.tminner.android.processor.req.GetSysNtyReqProcessor;
import com.zennoza.tm.tminner.android.processor.req.GroupDividesReqProcessor;
import com.zennoza.tm.tminner.android.processor.req.GroupFileDownloadCompleteProcessor;
import com.zennoza.tm.tminner.android.processor.req.GroupFileOperatedReqProcessor;
import com.zennoza.tm.tminner.android.processor.req.GroupFilesReqProcessor;
import com.zennoza.tm.tminner.android.processor.req.GroupInfoReqProcessor;
import com.zennoza.tm.tminner.android.processor.req.GroupSingleUserInfoReqProcessor;
import com.zennoza.tm.tminner.android.processor.req.GroupUserIdsReqProcessor;
import com.zennoza.tm.tminner.android.processor.req.GroupUserInfoReqProcessor;
import com.zennoza.tm.tminner.android.processor.req.GroupsReqProcessor;
import com.zennoza.tm.tminner.android.processor.req.HistoryRecentContactsReqProcessor;
import com.zennoza.tm.tminner.android.processor.req.InviteReqProcessor;
import com.zennoza.tm.tminner.android.processor.req.InviteUserJoinGroupReqProcessor;
import com.zennoza.tm.tminner.android.processor.req.JoinGroupReqProcessor;
import com.zennoza.tm.tminner.android.processor.req.LoginReqProcessor;
import com.zennoza.tm.tminner.android.processor.req.LoginWithTokenProcessor;
import com.zennoza.tm.tminner.android.processor.req.LogoutProcessor;
import com.zennoza.tm.tminner.android.processor.req.MessageHasBeenReadReqProcessor;
import com.zennoza.tm.tminner.android.processor.req.MessageHasReadReqProcessor;
import com.zennoza.tm.tminner.android.processor.req.MessageReadReqProcessor;
import com.zennoza.tm.tminner.android.processor.req.MicKeyQrCodeReqProcessor;
import com.zennoza.tm.tminner.android.processor.req.MicKeyRelieveLostReqProcessor;
import com.zennoza.tm.tminner.android.processor.req.MicUserInfoReqProcessor;
import com.zennoza.tm.tminner.android.processor.req.MoveFriendToReqProcessor;
import com.zennoza.tm.tminner.android.processor.req.OfficialAccountReqProcessor;
import com.zennoza.tm.tminner.android.processor.req.OfficialAccountsReqProcessor;
import com.zennoza.tm.tminner.android.processor.req.OfficialHttpContentReqProcessor;
import com.zennoza.tm.tminner.android.processor.req.OfficialHttpReqProcessor;
import com.zennoza.tm.tminner.android.processor.req.OfficialMenuClickReqProcessor;
import com.zennoza.tm.tminner.android.processor.req.OfficialMenusReqProcessor;
import com.zennoza.tm.tminner.android.processor.req.OfficialMsgReceivedReqProcessor;
import com.zennoza.tm.tminner.android.processor.req.OfficialMsgStatusReportReqProcessor;
import com.zennoza.tm.tminner.android.processor.req.OfflineFileCompleteReqProcessor;
import com.zennoza.tm.tminner.android.processor.req.RecentContactsReqProcessor;
import com.zennoza.tm.tminner.android.processor.req.ReconnectReqProcessor;
import com.zennoza.tm.tminner.android.processor.req.ResetGroupAdminReqProcessor;
import com.zennoza.tm.tminner.android.processor.req.ResetPasswordReqProcessor;
import com.zennoza.tm.tminner.android.processor.req.ResetPasswordVerificationCodeReqProcessor;
import com.zennoza.tm.tminner.android.processor.req.RevokeMessageReqProcessor;
import com.zennoza.tm.tminner.android.processor.req.RtcOverReqProcessor;
import com.zennoza.tm.tminner.android.processor.req.RtcReqProcessor;
import com.zennoza.tm.tminner.android.processor.req.RtcRoomReqProcessor;
import com.zennoza.tm.tminner.android.processor.req.RtcTokenReqProcessor;
import com.zennoza.tm.tminner.android.processor.req.ScheduleReqProcessor;
import com.zennoza.tm.tminner.android.processor.req.ScheduleTipMessageReadReqProcessor;
import com.zennoza.tm.tminner.android.processor.req.SchedulesReqProcessor;
import com.zennoza.tm.tminner.android.processor.req.SendShortMessageReqProcessor;
import com.zennoza.tm.tminner.android.processor.req.SetAiFlagReqProcessor;
import com.zennoza.tm.tminner.android.processor.req.ShowFaqListReqProcessor;
import com.zennoza.tm.tminner.android.processor.req.TimeZoneReqProcessor;
import com.zennoza.tm.tminner.android.processor.req.TopListReqProcessor;
import com.zennoza.tm.tminner.android.processor.req.TransferGroupReqProcessor;
import com.zennoza.tm.tminner.android.processor.req.TransferToQueryReqProcessor;
import com.zennoza.tm.tminner.android.processor.req.UpdateFriendRemarkReqProcessor;
import com.zennoza.tm.tminner.android.processor.req.UpdateGroupInfoReqProcessor;
import com.zennoza.tm.tminner.android.processor.req.UpdateGroupNickNameReqProcessor;
import com.zennoza.tm.tminner.android.processor.req.UpdateGroupRemarkReqProcessor;
import com.zennoza.tm.tminner.android.processor.req.UpdateGroupUserSettingReqProcessor;
import com.zennoza.tm.tminner.android.processor.req.UpdateLangCodeReqProcessor;
import com.zennoza.tm.tminner.android.processor.req.UpdateOfficialAccountUserSettingReqProcessor;
import com.zennoza.tm.tminner.android.processor.req.UpdatePendantReqProcessor;
import com.zennoza.tm.tminner.android.processor.req.UpdateRtcAcceptableReqProcessor;
import com.zennoza.tm.tminner.android.processor.req.UpdateScheduleReqProcessor;
import com.zennoza.tm.tminner.android.processor.req.UpdateTopStatusReqProcessor;
import com.zennoza.tm.tminner.android.processor.req.UpdateUserSettingProcessor;
import com.zennoza.tm.tminner.android.processor.req.UpdateUserSignatureReqProcessor;
import com.zennoza.tm.tminner.android.processor.req.UpdateUserStatusReqProcessor;
import com.zennoza.tm.tminner.android.processor.req.UserHeadUpdateProcessor;
import com.zennoza.tm.tminner.android.processor.req.UserInfoReqProcessor;
import com.zennoza.tm.tminner.android.processor.req.UserRtcAcceptableReqProcessor;
import com.zennoza.tm.tminner.android.processor.req.UserSettingReqProcessor;
import com.zennoza.tm.tminner.android.processor.req.UsersInfoReqProcessor;
import com.zennoza.tm.tminner.android.processor.req.ValidateReqProcessor;
import com.zennoza.tm.tminner.android.processor.req.VisitMessageReadReqProcessor;
import com.zennoza.tm.tminner.android.processor.resp.AddFriendAnswerProcessedRspProcessor;
import com.zennoza.tm.tminner.android.processor.resp.AddGroupDivideRspProcessor;
import com.zennoza.tm.tminner.android.processor.resp.AlreadyFriendRspProcessor;
import com.zennoza.tm.tminner.android.processor.resp.CanShowFaqEntryRspProcessor;
import com.zennoza.tm.tminner.android.processor.resp.DeleteFriendGroupRspProcessor;
import com.zennoza.tm.tminner.android.processor.resp.DeleteFriendRspProcessor;
import com.zennoza.tm.tminner.android.processor.resp.DeleteGroupDivideRspProcessor;
import com.zennoza.tm.tminner.android.processor.resp.DeleteGroupUserRspProcessor;
import com.zennoza.tm.tminner.android.processor.resp.DeleteRecentContactRspProcessor;
import com.zennoza.tm.tminner.android.processor.resp.DeleteScheduleRspProcessor;
import com.zennoza.tm.tminner.android.processor.resp.DeviceMessageProcessor;
import com.zennoza.tm.tminner.android.processor.resp.DeviceMessageRspProcessor;
import com.zennoza.tm.tminner.android.processor.resp.DomainUserInfoRspProcessor;
import com.zennoza.tm.tminner.android.processor.resp.DomainUserNameInfoRspProcessor;
import com.zennoza.tm.tminner.android.processor.resp.EmployeeIdRspProcessor;
import com.zennoza.tm.tminner.android.processor.resp.EnableMicKeyRspProcessor;
import com.zennoza.tm.tminner.android.processor.resp.EnableMicKeyTokenRspProcessor;
import com.zennoza.tm.tminner.android.processor.resp.FetchByAssignSvrMsgIdRspProcessor;
import com.zennoza.tm.tminner.android.processor.resp.FetchInquiryRspProcessor;
import com.zennoza.tm.tminner.android.processor.resp.FetchMessageByIdsRspProcessor;
import com.zennoza.tm.tminner.android.processor.resp.FetchMessageReadRspProcessor;
import com.zennoza.tm.tminner.android.processor.resp.FetchMessageRspProcessor;
import com.zennoza.tm.tminner.android.processor.resp.FetchOfficialAccountMessageRspProcessor;
import com.zennoza.tm.tminner.android.processor.resp.FetchRtcRoomMessageRspProcessor;
import com.zennoza.tm.tminner.android.processor.resp.FetchScheduleTipMessageRspProcessor;
import com.zennoza.tm.tminner.android.processor.resp.FindDcRspProcessor;
import com.zennoza.tm.tminner.android.processor.resp.FriendGroupRspProcessor;
import com.zennoza.tm.tminner.android.processor.resp.FriendGroupsRspProcessor;
import com.zennoza.tm.tminner.android.processor.resp.FriendInfoEndRspProcessor;
import com.zennoza.tm.tminner.android.processor.resp.FriendInfoRspProcessor;
import com.zennoza.tm.tminner.android.processor.resp.GetAiAnswerRspProcessor;
import com.zennoza.tm.tminner.android.processor.resp.GetAiFlagRspProcessor;
import com.zennoza.tm.tminner.android.processor.resp.GetAiWelcomeMessageRspProcessor;
import com.zennoza.tm.tminner.android.processor.resp.GetFriendRuleRspProcessor;
import com.zennoza.tm.tminner.android.processor.resp.GetLastChatTimeRspProcessor;
import com.zennoza.tm.tminner.android.processor.resp.GroupDividesRspProcessor;
import com.zennoza.tm.tminner.android.processor.resp.GroupFilesRspProcessor;
import com.zennoza.tm.tminner.android.processor.resp.GroupUserIdsRspProcessor;
import com.zennoza.tm.tminner.android.processor.resp.GroupUserInfosRspProcessor;
import com.zennoza.tm.tminner.android.processor.resp.GroupUserSettingRspProcessor;
import com.zennoza.tm.tminner.android.processor.resp.GroupsInfoRspProcessor;
import com.zennoza.tm.tminner.android.processor.resp.GroupsRspProcessor;
import com.zennoza.tm.tminner.android.processor.resp.HistoryRecentContactsRspProcessor;
import com.zennoza.tm.tminner.android.processor.resp.JoinGroupRspProcessor;
import com.zennoza.tm.tminner.android.processor.resp.LoginRspProcessor;
import com.zennoza.tm.tminner.android.processor.resp.MessageHasBeenReadRspProcessor;
import com.zennoza.tm.tminner.android.processor.resp.MessageReadReceiptProcessor;
import com.zennoza.tm.tminner.android.processor.resp.MicKeyQrCodeRspProcessor;
import com.zennoza.tm.tminner.android.processor.resp.MicKeyRelieveLostRspProcessor;
import com.zennoza.tm.tminner.android.processor.resp.MoveFriendToRspProcessor;
import com.zennoza.tm.tminner.android.processor.resp.MoveGroupToRspProcessor;
import com.zennoza.tm.tminner.android.processor.resp.MyGroupInfoRspProcessor;
import com.zennoza.tm.tminner.android.processor.resp.OfficialAccountMessageProcessor;
import com.zennoza.tm.tminner.android.processor.resp.OfficialAccountRspProcessor;
import com.zennoza.tm.tminner.android.processor.resp.OfficialAccountsRspProcessor;
import com.zennoza.tm.tminner.android.processor.resp.OfficialHttpContentRspProcessor;
import com.zennoza.tm.tminner.android.processor.resp.OfficialHttpRspProcessor;
import com.zennoza.tm.tminner.android.processor.resp.OfficialMenuClickRspProcessor;
import com.zennoza.tm.tminner.android.processor.resp.OfficialMenusRspProcessor;
import com.zennoza.tm.tminner.android.processor.resp.RecentContactsRspProcessor;
import com.zennoza.tm.tminner.android.processor.resp.ReconnectRspProcessor;
import com.zennoza.tm.tminner.android.processor.resp.ResetPasswordRspProcessor;
import com.zennoza.tm.tminner.android.processor.resp.RevokeMessageRspProcessor;
import com.zennoza.tm.tminner.android.processor.resp.RtcRoomGroupInfoRspProcessor;
import com.zennoza.tm.tminner.android.processor.resp.RtcRoomMessageProcessor;
import com.zennoza.tm.tminner.android.processor.resp.RtcTokenRspProcessor;
import com.zennoza.tm.tminner.android.processor.resp.ScheduleRspProcessor;
import com.zennoza.tm.tminner.android.processor.resp.ScheduleTipMessageProcessor;
import com.zennoza.tm.tminner.android.processor.resp.ShowFaqListRspProcessor;
import com.zennoza.tm.tminner.android.processor.resp.SchedulesRspProcessor;
import com.zennoza.tm.tminner.android.processor.resp.SendMessageProcessor;
import com.zennoza.tm.tminner.android.processor.resp.SetAiFlagRspProcessor;
import com.zennoza.tm.tminner.android.processor.resp.SetGroupAdminRspProcessor;
import com.zennoza.tm.tminner.android.processor.resp.SingleGroupUserInfoRspProcessor;
import com.zennoza.tm.tminner.android.processor.resp.SystemMsgProcessedRspProcessor;
import com.zennoza.tm.tminner.android.processor.resp.TimeZoneRspProcessor;
import com.zennoza.tm.tminner.android.processor.resp.TopListRspProcessor;
import com.zennoza.tm.tminner.android.processor.resp.TransferGroupRspProcessor;
import com.zennoza.tm.tminner.android.processor.resp.UpdateFriendGroupNameRspProcessor;
import com.zennoza.tm.tminner.android.processor.resp.UpdateFriendGroupOrderRspProcessor;
import com.zennoza.tm.tminner.android.processor.resp.UpdateFriendNoDisturbRspProcessor;
import com.zennoza.tm.tminner.android.processor.resp.UpdateFriendRemarkRspProcessor;
import com.zennoza.tm.tminner.android.processor.resp.UpdateGroupDivideNameRspProcessor;
import com.zennoza.tm.tminner.android.processor.resp.UpdateGroupDivideOrderRspProcessor;
import com.zennoza.tm.tminner.android.processor.resp.UpdateGroupNickNameRspProcessor;
import com.zennoza.tm.tminner.android.processor.resp.UpdateGroupRemarkRspProcessor;
import com.zennoza.tm.tminner.android.processor.resp.UpdateGroupUserSettingRspProcessor;
import com.zennoza.tm.tminner.android.processor.resp.UpdateOfficialAccountUserSettingRspProcessor;
import com.zennoza.tm.tminner.android.processor.resp.UpdateRtcAcceptableRspProcessor;
import com.zennoza.tm.tminner.android.processor.resp.UpdateTopStatusRspProcessor;
import com.zennoza.tm.tminner.android.processor.resp.UploadLogProcessor;
import com.zennoza.tm.tminner.android.processor.resp.UserInfoRspProcessor;
import com.zennoza.tm.tminner.android.processor.resp.UserRtcAcceptableRspProcessor;
import com.zennoza.tm.tminner.android.processor.resp.UserSettingRspProcessor;
import com.zennoza.tm.tminner.android.processor.resp.UsersInfoRspProcessor;
import com.zennoza.tm.tminner.android.processor.resp.ValidateRspProcessor;
import com.zennoza.tm.tminner.sdkstorage.MTDtManager;
import pulllog.PullLogSysNtyProcessor;
import app.tm.server.ServerInfoProcessor;

import java.util.Arrays;
import java.util.HashSet;

/**
 * 消息类型
 */
public enum MessageType2
{
    /**
     * Each constant pairs the name a message carries with one handler instance created when the
     * enum class is first initialized. That means a processor's fields are shared by every message
     * of that type, and an exception thrown by any processor constructor stops the whole enum from
     * loading. Because fromValue compares names ignoring case and stops at the first hit,
     * declaration order decides which constant wins when names repeat, so reordering constants can
     * change routing.
     */
    LOCAL_LOADFRIENDGROUPS("loadLocalFriendGroups", new FetchFriendGroupsProcessor()), //读取本地联系人分组

    /**
     * This name appears only in userMessageNames and friendMessageNames, and neither array is one
     * that isDisabled checks. No SDK flag can therefore turn this response into UNKNOWN.
     */
    RSP_FriendInfoEnd("FriendInfoEndRsp", new FriendInfoEndRspProcessor()),

    RSP_DeleteFriendGroup("DeleteFriendGroupRsp", new DeleteFriendGroupRspProcessor()),
    RSP_DELETEFRIEND("DeleteFriendRsp", new DeleteFriendRspProcessor()),

    RSP_FriendGroup("FriendGroupRsp", new FriendGroupRspProcessor()),
    RSP_MoveFriendTo("MoveFriendToRsp", new MoveFriendToRspProcessor()),
    RSP_FriendGroups("FriendGroupsRsp", new FriendGroupsRspProcessor()),
    RSP_UpdateFriendGroupName("UpdateFriendGroupNameRsp", new UpdateFriendGroupNameRspProcessor()),
    RSP_UpdateFriendGroupOrder("UpdateFriendGroupOrderRsp", new UpdateFriendGroupOrderRspProcessor()),
    RSP_UPDATE_FRIEND_REMARK("UpdateFriendRemarkRsp", new UpdateFriendRemarkRspProcessor()),

    /**
     * Friend notifications such as this one are missing from every array that isDisabled checks.
     * They keep resolving to their own constants whatever the schedule, group, official-account,
     * device or RTC flags are set to.
     */
    NTY_FRIENDINFO("FriendInfoNty", new FriendInfoNtyProcessor()),  //我与我的好友

    NTY_UPDATE_USER_STATUS("UpdateUserStatusNty", new UpdateUserStatusNtyProcessor()),
    /**
     * The handler class is written with its full package here because it is not among the imports.
     * This constant still stores it as a MessageHandler, like every other constant.
     */
    NTY_DELETEFRIEND("DeleteFriendNty", new com.zennoza.tm.tminner.android.processor.nty.DeleteFriendNtyProcessor()),
    NTY_UserHead("UserHeadNty", new UserHeadNtyProcessor()),
    NTY_UserSignature("UserSignatureNty", new UserSignatureNtyProcessor()),

    // 请求修改联系人备注
    REQ_UPDATE_FRIEND_REMARK("UpdateFriendRemarkReq", new UpdateFriendRemarkReqProcessor()),

    REQ_UPDATE_USER_SIGNATURE("UpdateUserSignatureReq", new UpdateUserSignatureReqProcessor()),
    REQ_UPDATE_USER_HEAD("UserHeadReq", new UserHeadUpdateProcessor()),
    /**
     * Three constants carry "UserInfoReq": this one, REQ_MIC_USER_INFO and REQ_CHECK_USER_INFO.
     * This one is declared first, so fromValue("UserInfoReq") returns this constant with
     * UserInfoReqProcessor. Moving either of the other two above it would change which processor
     * an incoming "UserInfoReq" reaches.
     */
    REQ_USER_INFO("UserInfoReq", new UserInfoReqProcessor()),
    /**
     * The name is the same as REQ_USER_INFO's but the processor is different. Because name lookup
     * stops at the earlier constant, this handler is reached only by writing
     * MessageType2.REQ_MIC_USER_INFO in code, or by passing it to of or filterDisabled.
     */
    REQ_MIC_USER_INFO("UserInfoReq", new MicUserInfoReqProcessor()),
    REQ_GETFRIENDGROUPS("FriendGroupsReq", new FriendGroupsReqProcessor()),
    REQ_FRIENDS("FriendsReq", new FriendsReqProcessor()),
    RSP_FriendInfo("FriendInfoRsp", new FriendInfoRspProcessor()),
    REQ_UPDATEUSERSTATUS("UpdateUserStatusReq", new UpdateUserStatusReqProcessor()),
    /**
     * The value is in lower camel case, like the local actions, not the Req style of its
     * neighbours. fromValue ignores case, so "FetchStranger" also finds this constant.
     */
    REQ_FETCHSTRANGER("fetchStranger", new FetchStrangerProcessor()),
    REQ_DOMAIN_USER_INFO("DomainUserInfoReq", new DomainUserInfoReqProcessor()),
    RSP_DOMAIN_USER_INFO("DomainUserInfoRsp", new DomainUserInfoRspProcessor()),
    RSP_ALREADY_FRIEND("AlreadyFriendRsp", new AlreadyFriendRspProcessor()),
    RSP_UPDATE_FRIEND_NO_DISTURB("UpdateFriendNoDisturbRsp", new UpdateFriendNoDisturbRspProcessor()),

    REQ_MOVE_FRIEND_TO("MoveFriendToReq", new MoveFriendToReqProcessor()),
    REQ_FRIEND_NO_DISTURB("UpdateFriendNoDisturbReq", new FriendNoDisturbProcessor()),

    /**
     * Lookups match on the value "updateLocalFriendGroups" and never on the constant's identifier.
     * Code that resolves by name must therefore use that string.
     */
    LOCAL_UPDADTE_USER_COMPANY_INFO("updateLocalFriendGroups", new UpdateLocalFriendGroupProcessor()),
    LOCAL_LOAD_MIC_FRIENDINFO_GROUPS("loadLocalMicFriendGroups", new LoadLocalMicFriendGroupsProcessor()),

    REQ_GET_EMPLOYEEID("EmployeeIdReq", new EmployeeIdReqProcessor()),
    RSP_GET_EMPLOYEEID("EmployeeIdRsp", new EmployeeIdRspProcessor()),
    REQ_TRANSFER_TO_QUERY("Transfer2queryReq", new TransferToQueryReqProcessor()),
    NTY_USERINFO("UserInfoNty", new UserInfoNtyProcessor()),
    REQ_USER_INFO_SAFE_PHONE("DomainUserNameInfoReq", new DomainUserNameInfoReqProcessor()),
    RSP_USER_INFO_SAFE_PHONE("DomainUserNameInfoRsp", new DomainUserNameInfoRspProcessor()),
    /**
     * This is the first of two constants carrying "VerificationCodeReq". A lookup of that name
     * returns this one, with its reset-password code processor. REQ_SEND_SHORT_MSG, declared
     * further down with the same value, is reached only through the constant itself.
     */
    REQ_SEND_RESET_PWD_SHORT_MSG("VerificationCodeReq", new ResetPasswordVerificationCodeReqProcessor()),
    REQ_SEND_VALIDATE_SHORT_MSG("ValidateReq", new ValidateReqProcessor()),
    RSP_SEND_VALIDATE_SHORT_MSG("ValidateRsp", new ValidateRspProcessor()),
    REQ_RESET_PWD("ResetPasswordReq", new ResetPasswordReqProcessor()),
    RSP_RESET_PWD("ResetPasswordRsp", new ResetPasswordRspProcessor()),
    REQ_TIME_ZOOM("TimeZoneReq", new TimeZoneReqProcessor()),
    RSP_TIME_ZOOM("TimeZoneRsp", new TimeZoneRspProcessor()),
    REQ_OFFLINE_FILE_COMPLETE("GetOfflineFileCompleteReq", new OfflineFileCompleteReqProcessor()),
    /**
     * This is the third constant carrying "UserInfoReq". Since REQ_USER_INFO is declared earlier,
     * fromValue never returns this one; CheckUserInfoReqProcessor is reached only by naming the
     * constant.
     */
    REQ_CHECK_USER_INFO("UserInfoReq",new CheckUserInfoReqProcessor()),


    REQ_FETCH_USER_LIST_INFO("UsersInfoReq", new UsersInfoReqProcessor()),
    RSP_FETCH_USER_LIST_INFO("UsersInfoRsp", new UsersInfoRspProcessor()),
    /**
     * The group constants start here. Each of them whose value is also in groupMessageNames
     * resolves to UNKNOWN when sdkConfig.groupEnabled is false. For example,
     * fromValue("localGroups") then returns UNKNOWN instead of LOCAL_GROUPSINFO.
     */
    LOCAL_GROUPSINFO("localGroups", new LocalGroupsProcessor()),

    RSP_GROUPSINFO("GroupsInfoRsp", new GroupsInfoRspProcessor()),
    RSP_GROUPS("GroupsRsp", new GroupsRspProcessor()),
    RSP_GROUP_UPDATE_REMARK("UpdateGroupRemarkRsp", new UpdateGroupRemarkRspProcessor()),
    /**
     * "DisableGroupNty" is listed in groupMessageNames. The request counterpart, "DisableGroupReq"
     * on REQ_DISABLE_GROUP, is listed in rtcMessageNames instead, so different flags hide these
     * two.
     */
    NTY_DisableGroup("DisableGroupNty", new DisableGroupNtyProcessor()),

    RSP_AddGroupDivide("AddGroupDivideRsp", new AddGroupDivideRspProcessor()),
    RSP_DeleteGroupDivide("DeleteGroupDivideRsp", new DeleteGroupDivideRspProcessor()),
    RSP_GROUP_DELETE_USER("DeleteGroupUserRsp", new DeleteGroupUserRspProcessor()),
    RSP_MoveGroupTo("MoveGroupToRsp", new MoveGroupToRspProcessor()),
    RSP_MyGroupInfo("MyGroupInfoRsp", new MyGroupInfoRspProcessor()),
    RSP_UpdateGroupDivideName("UpdateGroupDivideNameRsp", new UpdateGroupDivideNameRspProcessor()),
    RSP_UpdateGroupDivideOrder("UpdateGroupDivideOrderRsp", new UpdateGroupDivideOrderRspProcessor()),
    RSP_GroupUserInfo("GroupUserInfosRsp", new GroupUserInfosRspProcessor()),
    NTY_ADDED_GROUP_USER_INFOS("AddedGroupUserInfosNty", new AddedGroupUserInfosNtyProcessor()),
    RSP_GROUP_SET_ADMIN("SetGroupAdminRsp", new SetGroupAdminRspProcessor()),
    NTY_TransferGroup("TransferGroupNty", new TransferGroupNtyProcessor()),
    RSP_GROUP_UPDATE_NICKNAME("UpdateGroupNickNameRsp", new UpdateGroupNickNameRspProcessor()),
    REQ_JOIN_GROUP("JoinGroupReq", new JoinGroupReqProcessor()),
    /**
     * The request and response processors for group creation are written with full package names.
     * Both values are in groupMessageNames, so they disappear together when groups are off.
     */
    REQ_CREATE_GROUP("CreateGroupReq", new com.zennoza.tm.tminner.android.processor.req.CreateGroupReqProcessor()),
    RSP_CREATE_GROUP("CreateGroupRsp", new com.zennoza.tm.tminner.android.processor.resp.CreateGroupRspProcessor()),
    REQ_INVITE_USER_JOIN_GROUP("InviteUserJoinGroupReq", new InviteUserJoinGroupReqProcessor()),


    /**
     * "DeleteGroupUserReq" and its response "DeleteGroupUserRsp" are both in groupMessageNames.
     * Both become UNKNOWN under a disabled group flag.
     */
    REQ_DELETE_GROUP_USER("DeleteGroupUserReq", new com.zennoza.tm.tminner.android.processor.req.DeleteGroupUserProcessor()),
    REQ_UpdateGroupUserSetting("UpdateGroupUserSettingReq", new UpdateGroupUserSettingReqProcessor()),
    RSP_GROUP_UPDATE_USER_SETTING("UpdateGroupUserSettingRsp", new UpdateGroupUserSettingRspProcessor()),
    REQ_UPDATE_GROUP_INFO("UpdateGroupInfoReq", new UpdateGroupInfoReqProcessor()),
    REQ_GROUPUSER_IDS("GroupUserIdsReq", new GroupUserIdsReqProcessor()),
    RSP_GROUP_USERIDS("GroupUserIdsRsp", new GroupUserIdsRspProcessor()),
    RSP_JOIN_GROUP("JoinGroupRsp", new JoinGroupRspProcessor()),
    REQ_UPDATE_GROUP_REMARK("UpdateGroupRemarkReq", new UpdateGroupRemarkReqProcessor()),
    Rsp_GroupDivides("GroupDividesRsp", new GroupDividesRspProcessor()),
    RSP_GroupUserSetting("GroupUserSettingRsp", new GroupUserSettingRspProcessor()),
    /**
     * The value here is "GroupUserInfoRsp" (singular), while RSP_GroupUserInfo above carries
     * "GroupUserInfosRsp". These are two distinct names, so each resolves to its own constant.
     */
    RSP_SIGNLEGROUPINFO("GroupUserInfoRsp", new SingleGroupUserInfoRspProcessor()),

    REQ_GroupInfo("GroupInfoReq", new GroupInfoReqProcessor()),
    REQ_GroupDivides("GroupDividesReq", new GroupDividesReqProcessor()),
    REQ_GroupUserInfo("GroupUserInfoReq", new GroupUserInfoReqProcessor()),
    REQ_GroupSingleUserInfo("GroupSingleUserInfoReq", new GroupSingleUserInfoReqProcessor()),
    REQ_Groups("GroupsReq", new GroupsReqProcessor()),
    REQ_UpdateGroupNickName("UpdateGroupNickNameReq", new UpdateGroupNickNameReqProcessor()),
    /**
     * The group flag does not hide this value. With groupEnabled false and rtcEnabled true,
     * fromValue("DisableGroupReq") still returns REQ_DISABLE_GROUP. With rtcEnabled false it
     * returns UNKNOWN, because the name sits in rtcMessageNames.
     */
    REQ_DISABLE_GROUP("DisableGroupReq", new DisableGroupReqProcessor()),
    REQ_ADD_GROUP_ADMIN("ResetGroupAdminReq", new ResetGroupAdminReqProcessor()),
    REQ_TRANSFER_GROUP("TransferGroupReq", new TransferGroupReqProcessor()),
    RSP_TRANSFER_GROUP("TransferGroupRsp", new TransferGroupRspProcessor()),

    /**
     * This is the first of five constants carrying "FetchMessageReq": this one,
     * REQ_FECTH_FRIEND_MSG_FROM_SEVER, REQ_FETCHMESSAGES, REQ_FETCH_DEVICE_MESSAGES and
     * RSP_FETCH_RTC_ROOM_MESSAGE_SERVER. fromValue("FetchMessageReq") returns this constant
     * because the scan stops at the first match. The name is in no disable array, so no flag
     * filters it.
     */
    RSP_FECTH_GROUP_MESSAGE_FOR_PART("FetchMessageReq", new FetchGroupMessageForPartReqProcessor()),


    REQ_OPERATE_GROUP_FILE("GroupFileOperatedReq", new GroupFileOperatedReqProcessor()),
    REQ_NOTIFY_GROUP_FILE_DOWNLOAD("GroupFileDownloadComplete", new GroupFileDownloadCompleteProcessor()),
    /**
     * "GroupFileAddedNty" and "GroupFileDeletedNty" are both in groupMessageNames. Turning groups
     * off hides these file notifications along with the file requests around them.
     */
    NTY_GROUPFILEADD("GroupFileAddedNty", new com.zennoza.tm.tminner.android.processor.nty.GroupFileAddedNtyProcessor()),

    NTY_GROUPFILEDELETED("GroupFileDeletedNty", new com.zennoza.tm.tminner.android.processor.nty.GroupFileDeletedNtyProcessor()),
    REQ_GROUP_FILES("GroupFilesReq", new GroupFilesReqProcessor()),
    RSP_GROUP_FILES("GroupFilesRsp", new GroupFilesRspProcessor()),
    REQ_INVITE("InviteReq", new InviteReqProcessor()),
    /**
     * This constant is built with its own separate InviteReqProcessor instance. Any state that
     * processor keeps is therefore not shared with REQ_INVITE. Both "InviteReq" and
     * "FolderHandleReq" are in groupMessageNames and become UNKNOWN together when groupEnabled is
     * false.
     */
    REQ_FOLDERHANDLE("FolderHandleReq", new InviteReqProcessor()),

    /**
     * The add-friend system notifications and requests from here down are absent from every array
     * that isDisabled checks. They always resolve to their constants.
     */
    NTY_AddFriendWithoutValidateSucceeded("AddFriendWithoutValidateSucceededSysNty", new AddFriendWithoutValidateSucceededNtyProcessor()),
    NTY_AddFriendSucceededSys("AddFriendSucceededSysNty", new AddFriendSucceededSysNtyProcessor()),
    NTY_AddFriendFailSys("AddFriendFailSysNty", new AddFriendFailSysNtyProcessor()),
    NTY_AddedFriendSucceededSys("AddedFriendSucceededSysNty", new com.zennoza.tm.tminner.android.processor.nty.AddedFriendSucceededSysNtyProcessor()),

    NTY_AddFriendSys("AddFriendSysNty", new AddFriendSysNtyProcessor()),
    NTY_AddFriendSAnswerSys("AddFriendAnswerSysNty", new AddFriendAnswerSysNtyProcessor()),

    REQ_ADDED_FRIEND("AddFriendAnswerReq", new AddFriendAnswerReqProcessor()),
    REQ_ADD_FRIEND("AddFriendReq", new AddFriendReqProcessor()),
    RSP_GET_FRIENDS_RULE("GetFriendRuleRsp", new GetFriendRuleRspProcessor()),
    REQ_GETFriendRule("GetFriendRuleReq", new GetFriendRuleReqProcessor()),

    REQ_DELFRIEND("DeleteFriendReq", new DeleteFriendProcessor()),
    RSP_ADD_FRIEND_ANSWER_PROCESSED("AddFriendAnswerProcessedRsp", new AddFriendAnswerProcessedRspProcessor()),
    LOCAL_ACTIVATEACCOUNT("localActivateAccount", new LocalActivateAccountProcessor()),
    /**
     * This is the first of several constants sharing the same blank value; the others are
     * LOCAL_SAVE_DRAFT_MESSAGE, LOCAL_SET_MSG_PLAY, LOCAL_GET_GROUP_USER,
     * LOCAL_REFRESH_UPLOAD_FILE, LOCAL_FETCH_MERGE_INQUIRY, UPDATE_FILE_MSG, UPDATE_FILE_MSG_FAIL
     * and UP_LOAD_LOG. A name lookup cannot tell them apart, so each one is selected by referring
     * to the constant directly.
     */
    FETCHNOTIMPORTINFO("", new FetchMessageProcessor()),
    LOCAL_EARLY_MESSAGE("LoaclLoadMoreMessage", new LocalLoadMoreMessageProcessor()),
    LOCAL_SEARCH_MESSAGE("LocalLoadSearchMessage", new LocalSearchMessageProcessor()),
    LOCAL_SAVE_DRAFT_MESSAGE("", new SaveDraftMessageProcessor()),
    LOCAL_SET_MSG_PLAY("", new SetMsgPlayProcessor()),
    LOCAL_GET_GROUP_USER("", new GroupUserProcessor()),
    LOCAL_REFRESH_UPLOAD_FILE("", new RefreshUploadFileProcessor()),
    LOCAL_FETCH_MERGE_INQUIRY("", new LocalFetchMergeInquiryProcessor()),

    /**
     * The local conversation actions carry lower-camel names that appear in no disable array. They
     * resolve no matter how the SDK is configured.
     */
    LOCAL_CONVERSATION("localConversation", new LoadConversationProcessor()),
    LOCAL_CONVERSATION_UNREAD("localConversationUnread", new UnreadCountProcessor()),
    LOCAL_REFRESHCONVERSATION("refreshconversation", new RefreshConversationProcessor()),
    LOCAL_FETCHMESSAGEMONITOR("localMonitorFetchMessage", new FetchMessageMonitorProcessor()),
    REQ_RecentContacts("RecentContactsReq", new RecentContactsReqProcessor()),

    /**
     * The constant identifier is spelled differently from the value. Lookups go only by the value
     * "DeleteRecentContactReq", which RSP_DeleteRecentContact answers with
     * "DeleteRecentContactRsp".
     */
    REQ_DELETEConverstaion("DeleteRecentContactReq", new DeleteRecentContactReqProcessor()),
    LOCAL_QUICK_REPLY("localQuickReply", new LocalQuickReplyProcessor()),

    RSP_RecentContacts("RecentContactsRsp", new RecentContactsRspProcessor()),
    RSP_DeleteRecentContact("DeleteRecentContactRsp", new DeleteRecentContactRspProcessor()),

    REQ_HISTORY_RECENT_CONTACTS("HistoryRecentContactsReq", new HistoryRecentContactsReqProcessor()),
    RSP_HISTORY_RECENT_CONTACTS("HistoryRecentContactsRsp", new HistoryRecentContactsRspProcessor()),
    /**
     * The handler comes from a package outside this processor tree. It is still kept as a
     * MessageHandler, and getProcessor casts it to BaseProcessor like any other.
     */
    INFO_SERVERINFO("ServerInfo", new ServerInfoProcessor()),
    REQ_LOGIN("LoginReq", new LoginReqProcessor()),
    /**
     * The value is shared with REQ_LOGIN, which is declared just above, so fromValue("LoginReq")
     * returns REQ_LOGIN. Token login through LoginWithTokenProcessor is reached only by using
     * REQ_LOGIN_WITH_TOKEN directly.
     */
    REQ_LOGIN_WITH_TOKEN("LoginReq", new LoginWithTokenProcessor()),

    REQ_LOGOUT("LogoutReq", new LogoutProcessor()),
    REQ_RECONNECT("ReconnectReq", new ReconnectReqProcessor()),
    RSP_RECONNECT("ReconnectRsp", new ReconnectRspProcessor()),
    REQ_USERSETTING("UserSettingReq", new UserSettingReqProcessor()),
    REQ_UPDATE_USERSETTIN("UpdateUserSettingReq", new UpdateUserSettingProcessor()),
    REQ_GETLASTCHATTIME("GetLastChatTimeReq", new GetLastChatTimeReqProcessor()),
    /**
     * "GetLastChatTimeReq" already belongs to REQ_GETLASTCHATTIME. This official-account variant
     * therefore never comes back from fromValue. Its name is also not in
     * officialAccountMessageNames, so the official-account flag does not filter it either.
     */
    REQ_GET_OFFICIAL_LASTCHATTIME("GetLastChatTimeReq", new GetOfficialLastChatTimeReqProcessor()),
    /**
     * This is the second constant with "VerificationCodeReq". Name lookup stops at
     * REQ_SEND_RESET_PWD_SHORT_MSG, so this processor runs only when this constant is used
     * explicitly.
     */
    REQ_SEND_SHORT_MSG("VerificationCodeReq", new SendShortMessageReqProcessor()),


    RSP_LOGIN("LoginRsp", new LoginRspProcessor()),
    RSP_USERINFO("UserInfoRsp", new UserInfoRspProcessor()),
    RSP_USERSETTING("UserSettingRsp", new UserSettingRspProcessor()),
    RSP_GetLastChatTime("GetLastChatTimeRsp", new GetLastChatTimeRspProcessor()),
    NTY_KICKOUT("KickoutNty", new KickoutNtyProcessor()),
    /**
     * This constant shares "FetchMessageReq" with four others and is declared after
     * RSP_FECTH_GROUP_MESSAGE_FOR_PART. A name lookup never reaches it.
     */
    REQ_FECTH_FRIEND_MSG_FROM_SEVER("FetchMessageReq", new FetchFriendMessageFromServerReqProcessor()),

    /**
     * Outgoing chat messages are keyed by the bare name "Message". No disable array contains it,
     * so sending always resolves to SendMessageProcessor.
     */
    REQ_SENDMessage("Message", new SendMessageProcessor()),

    OFFICIAL_ACCOUNT_MESSAGE("OfficialAccountMessage", new OfficialAccountMessageProcessor()),

    REQ_FETCHMESSAGES("FetchMessageReq", new FetchMessagesReq()),
    REQ_FETCH_OFFICIAL_ACCOUNT("FetchOfficialAccountMessageReq", new FetchOfficialAccountReq()),

    /**
     * Although this fetch concerns device messages, its value "FetchMessageReq" is not in
     * deviceMessageNames. With deviceEnabled false this constant passes filterDisabled unchanged,
     * while REQ_SEND_DEVICE_MESSAGES and RSP_FETCH_DEVICE_MESSAGE become UNKNOWN.
     */
    REQ_FETCH_DEVICE_MESSAGES("FetchMessageReq", new FetchDeviceMessagesReq()),
    /**
     * "DeviceMessage" is in deviceMessageNames. With deviceEnabled false, both
     * fromValue("DeviceMessage") and filterDisabled(REQ_SEND_DEVICE_MESSAGES) return UNKNOWN.
     */
    REQ_SEND_DEVICE_MESSAGES("DeviceMessage", new DeviceMessageProcessor()),
    REQ_REVOKEMESSAGE("RevokeMessageReq", new RevokeMessageReqProcessor()),
    RSP_FetchMessag("FetchMessageRsp", new FetchMessageRspProcessor()),
    RSP_FetchOfficialMessage("FetchOfficialAccountMessageRsp", new FetchOfficialAccountMessageRspProcessor()),
    RSP_MESSAGE_HAS_BEEN_READ("MessageHasBeenReadRsp", new MessageHasBeenReadRspProcessor()),
    REQ_FORWARD_MESSAGES("ForwardMessage", new ForwardMessageReqProcessor()),
    /**
     * This is the first of two constants carrying "MessageHasBeenReadReq". The constant
     * MessageHasRead near the end of the list shares the name, so a lookup returns this one and
     * MessageHasReadReqProcessor is reached only directly.
     */
    REQ_MSGHASBEENREAD("MessageHasBeenReadReq", new MessageHasBeenReadReqProcessor()),
    RSP_REVOKE_MESSAGE("RevokeMessageRsp", new RevokeMessageRspProcessor()),
    RSP_FETCH_DEVICE_MESSAGE("FetchDeviceMessageRsp", new DeviceMessageRspProcessor()),

    NTY_MessageHasBeenRead("MessageHasBeenReadNty", new MessageHasBeenReadNtyProcessor()),

    /**
     * "MessageSync" is in no disable array. Of the three sync constants, "GroupMessageSync" is
     * hidden by the group flag and "DeviceMessageSync" by the device flag.
     */
    MESSAGE_SYNC("MessageSync", new MessageSyncProcessor()),
    MESSAGE_GROUP_SYNC("GroupMessageSync", new GroupMessageSyncProcessor()),
    MESSAGE_DEVICE_SYNC("DeviceMessageSync", new DeviceMessageSyncProcessor()),

    UPDATE_FILE_MSG("", new UpdateFileMsgProcessor()),
    UPDATE_FILE_MSG_FAIL("", new UpdateFileMsgFailProcessor()),
    REQ_FETCH_MESSAGE_BY_ID("FetchMessageByIdsReq", new FetchMessageByIdsReqProcessor()),
    RSP_FETCH_MESSAGE_BY_ID("FetchMessageByIdsRsp", new FetchMessageByIdsRspProcessor()),
    REQ_MESSAGE_READ("MessageReadReq", new MessageReadReqProcessor()),
    /**
     * This constant shares "MessageReadReq" with REQ_MESSAGE_READ, which is declared first.
     * fromValue returns REQ_MESSAGE_READ, so the visit variant must be selected by constant.
     */
    VISIT_REQ_MESSAGE_READ("MessageReadReq", new VisitMessageReadReqProcessor()),

    RECEIPT_MESSAGE_READ("MessageReadReceipt", new MessageReadReceiptProcessor()),
    REQ_FETCH_MESSAGE_READ("FetchMessageReadReq", new FetchMessageReadReqProcessor()),
    RSP_FETCH_MESSAGE_READ("FetchMessageReadRsp", new FetchMessageReadRspProcessor()),

    /**
     * The official-account constants start here. Each value listed in officialAccountMessageNames
     * resolves to UNKNOWN when sdkConfig.officialAccountEnabled is false. For example,
     * fromValue("OfficialMenusReq") returns UNKNOWN in that case.
     */
    LOCAL_OFFICIALACCOUNTS("localOfficialAccounts", new LocalOfficialAccountsProcessor()),
    REQ_OFFICIAL_ACCOUNTS("OfficialAccountsReq", new OfficialAccountsReqProcessor()),
    REQ_OFFICIAL_SINGLE_ACCOUNT("OfficialAccountReq", new OfficialAccountReqProcessor()),
    REQ_OFFICIAL_MENUS("OfficialMenusReq", new OfficialMenusReqProcessor()),
    REQ_UPDATE_OFFICIALACCOUNTUSER_SETTING("UpdateOfficialAccountUserSettingReq", new UpdateOfficialAccountUserSettingReqProcessor()),
    REQ_OFFICIAL_MENU_CLICK("OfficialMenuClickReq", new OfficialMenuClickReqProcessor()),
    REQ_OFFICIAL_HTTP_REQ("OfficialHttpReq", new OfficialHttpReqProcessor()),
    REQ_OFFICIAL_HTTP_CONTENT_REQ("OfficialHttpContentReq", new OfficialHttpContentReqProcessor()),
    REQ_OFFICIAL_MSG_RECEIVE("OfficialMsgReceivedReq", new OfficialMsgReceivedReqProcessor()),

    RSP_OFFICIAL_ACCOUNTS("OfficialAccountsRsp", new OfficialAccountsRspProcessor()),
    RSP_OFFICIAL_SINGLE_ACCOUNTS("OfficialAccountRsp", new OfficialAccountRspProcessor()),
    RSP_OFFICIAL_MENUS("OfficialMenusRsp", new OfficialMenusRspProcessor()),
    RSP_OFFICIAL_MENU_CLICK("OfficialMenuClickRsp", new OfficialMenuClickRspProcessor()),
    RSP_OFFICIAL_ACCOUNT_USERSETTING("UpdateOfficialAccountUserSettingRsp", new UpdateOfficialAccountUserSettingRspProcessor()),
    RSP_OFFICIAL_HTTP_GET("OfficialHttpRsp", new OfficialHttpRspProcessor()),
    RSP_OFFICIAL_HTTP_CONTENT_GET("OfficialHttpContentRsp", new OfficialHttpContentRspProcessor()),


    /**
     * "OfficialMsgStatusReportReq" is not in officialAccountMessageNames. This constant therefore
     * still resolves when official accounts are disabled, unlike REQ_OFFICIAL_MSG_RECEIVE just
     * above it.
     */
    REQ_OFFICIAL_MSG_STATUS_REPORT("OfficialMsgStatusReportReq", new OfficialMsgStatusReportReqProcessor()),

    /**
     * The schedule constants start here. When sdkConfig.scheduleEnabled is false, every name in
     * scheduleMessageNames resolves to UNKNOWN. That covers these requests, their responses and
     * notifications, and also the pendant, mic-key and geo-report entries below.
     */
    REQ_CREATE_SCHEDULE("CreateScheduleReq", new CreateScheduleReqProcessor()),
    REQ_DELETE_SCHEDULE("DeleteScheduleReq", new DeleteScheduleReqProcessor()),
    REQ_DONE_SCHEDULE("DoneScheduleReq", new DoneScheduleReqProcessor()),
    REQ_CANCEL_SCHEDULE("CancelScheduleReq", new CancelScheduleReqProcessor()),
    REQ_UPDATE_SCHEDULE("UpdateScheduleReq", new UpdateScheduleReqProcessor()),
    REQ_GET_SCHEDULE_INFO("ScheduleReq", new ScheduleReqProcessor()),
    REQ_SCHEDULES("SchedulesReq", new SchedulesReqProcessor()),
    REQ_FETCH_MESSAGE_SCHEDULE_TIP("FetchScheduleTipMessageReq", new FetchMessageScheduleTipReq()),
    REQ_MESSAGE_SCHEDULE_TIP_HAS_READ("ScheduleTipMessageReadReq", new ScheduleTipMessageReadReqProcessor()),

    RSP_SCHEDULE_DELETE("DeleteScheduleRsp", new DeleteScheduleRspProcessor()),
    RSP_SCHEDULE_GET("ScheduleRsp", new ScheduleRspProcessor()),
    RSP_SCHEDULES("SchedulesRsp", new SchedulesRspProcessor()),
    RSP_FETCH_SCHEDULE_TIP_MSG("FetchScheduleTipMessageRsp", new FetchScheduleTipMessageRspProcessor()),
    RSP_SCHEDULE_TIP_MSG("ScheduleTipMessage", new ScheduleTipMessageProcessor()),
    NTY_CREATESCHEDULE("ScheduleInfoNty", new ScheduleInfoNtyProcessor()),

    NTY_DONESCHEDULE("DoneScheduleNty", new DoneScheduleNtyProcessor()),
    NTY_CANCELSCHEDULE("ScheduleCanceledNty", new ScheduleCanceledNtyProcessor()),
    /**
     * "UserPendantNty" is listed in scheduleMessageNames. With scheduleEnabled false and every
     * other flag on, fromValue("UserPendantNty") still returns UNKNOWN.
     */
    NTY_USERPENDANT("UserPendantNty", new UserPendantNtyProcessor()),

    /**
     * All eight mic-key request and response names, plus "MicKeyStatusNty", are in
     * scheduleMessageNames. The schedule flag alone decides whether they resolve, and the RTC and
     * device flags have no effect on them.
     */
    REQ_SEND_MICKEY_QRCODE("MicKeyQrCodeReq", new MicKeyQrCodeReqProcessor()),
    REQ_SEND_ENABLE_MICKEY_TOKEN("EnableMicKeyTokenReq", new EnableMicKeyTokenReqProcessor()),
    REQ_SEND_ENABLE_MICKEY("EnableMicKeyReq", new EnableMicKeyReqProcessor()),
    REQ_SEND_RELIEVE_LOST("MicKeyRelieveLostReq", new MicKeyRelieveLostReqProcessor()),
    RSP_MIC_KEY_QRCODE("MicKeyQrCodeRsp", new MicKeyQrCodeRspProcessor()),
    RSP_MIC_KEY_RELIEVELOST("MicKeyRelieveLostRsp", new MicKeyRelieveLostRspProcessor()),
    RSP_ENABLE_MIC_KEY("EnableMicKeyRsp", new EnableMicKeyRspProcessor()),
    RSP_ENABLE_MIC_KEY_TOKEN("EnableMicKeyTokenRsp", new EnableMicKeyTokenRspProcessor()),
    NTY_MICKEYSTATUS("MicKeyStatusNty", new MicKeyStatusNtyProcessor()),

    REQ_CHANGE_HEAD_PENDANT("UpdatePendantReq", new UpdatePendantReqProcessor()),

    /**
     * Of the RTC constants, only "GroupMessage", "GroupInfoRsp", "RtcRoomReq",
     * "RoomWaitingStatusNty" and "ExitGroupReq" are in rtcMessageNames. With rtcEnabled false,
     * token, call, over, acceptable and "FetchGroupMessageRsp" lookups still return their
     * constants.
     */
    REQ_RTC_TOKEN("RtcTokenReq", new RtcTokenReqProcessor()),
    RSP_RTC_TOKEN("RtcTokenRsp", new RtcTokenRspProcessor()),
    REQ_RTC("RtcReq", new RtcReqProcessor()),
    /**
     * The value is the generic "GroupMessage", yet it is filtered by the RTC flag and not the
     * group flag. With groupEnabled false and rtcEnabled true it still returns RTC_ROOM_MESSAGE.
     */
    RTC_ROOM_MESSAGE("GroupMessage", new RtcRoomMessageProcessor()),
    NEQ_RTC_OVER("RtcOverReq", new RtcOverReqProcessor()),
    REQ_RTC_ACCEPTABLE("UserRtcAcceptableReq", new UserRtcAcceptableReqProcessor()),
    RSP_RTC_ACCEPTABLE("UserRtcAcceptableRsp", new UserRtcAcceptableRspProcessor()),
    REQ_UPDATE_RTC_ACCEPT("UpdateRtcAcceptableReq", new UpdateRtcAcceptableReqProcessor()),
    RSP_UPDATE_RTC_ACCEPT("UpdateRtcAcceptableRsp", new UpdateRtcAcceptableRspProcessor()),
    REQ_JOIN_RTC_ROOM("RtcRoomReq", new RtcRoomReqProcessor()),
    RSP_GROUP_INFO_RTC_ROOM("GroupInfoRsp", new RtcRoomGroupInfoRspProcessor()),
    /**
     * This is the fifth constant with "FetchMessageReq". Like the others after the first, it is
     * reached only through the constant itself.
     */
    RSP_FETCH_RTC_ROOM_MESSAGE_SERVER("FetchMessageReq", new FetchRtcRoomMessageReqProcessor()),
    RSP_FETCH_RTC_ROOM_MESSAGE("FetchGroupMessageRsp", new FetchRtcRoomMessageRspProcessor()),
    NTY_RTC_ROOM_WAITING_STATUS("RoomWaitingStatusNty", new RoomWaitingStatusNtyProcessor()),
    /**
     * "ExitGroupReq" is in both groupMessageNames and rtcMessageNames. Turning off either flag
     * alone makes fromValue("ExitGroupReq") return UNKNOWN.
     */
    REQ_EXIT_GROUP_RTC_ROOM("ExitGroupReq", new ExitGroupReqProcessor()),

    NTY_GET_CONTACTIDS("ClickToUrlContactIds", new ClickToUrlContactIdsProcessor()),


    /**
     * The handler comes from the pulllog package. "PullLogSysNty" is in no disable array.
     */
    SYS_NTY_PULL_LOG("PullLogSysNty", new PullLogSysNtyProcessor()),
    MESSAGE_KEYBOARDINPUT("KeyboardInputMessage", new KeyboardInputMessageProcessor()),
    NTY_ACTIVE_STATUS_CHANGE("ActiveStatusChangeNty", new ActiveStatusChangeNtyProcessor()),

    UP_LOAD_LOG("", new UploadLogProcessor()),
    RSP_SYSTEM_MSG_PROCESSED("SystemMsgProcessedRsp", new SystemMsgProcessedRspProcessor()),
    NTY_RECEPT("ReceptNty", new ReceptNtyProcessor()),
    NTY_NEWSYSNTY("NewSysNty", new NewSysNtyProcessor()),
    REQ_GETSYSNTY("GetSysNtyReq", new GetSysNtyReqProcessor()),
    /**
     * This constant has the same value as REQ_GETSYSNTY and the same processor class, but a
     * separate instance. fromValue("GetSysNtyReq") returns REQ_GETSYSNTY.
     */
    REQ_GET_SYS_NTY("GetSysNtyReq", new GetSysNtyReqProcessor()),
    /**
     * "GeoReportReq" is listed under scheduleMessageNames, so the schedule flag controls it.
     */
    REQ_GEO_LOCATION_REPORT("GeoReportReq", new GeoReportReqProcessor()),
    /**
     * "RtcSysNty" is absent from rtcMessageNames, so this notification resolves even with RTC
     * disabled.
     */
    NTY_SYSTEM_RTC("RtcSysNty", new RtcSysNtyProcessor()),
    REQ_UPDATE_LANGCODE("UpdateLangCodeReq", new UpdateLangCodeReqProcessor()),
    REQ_CanShowFaqEntry("CanShowFaqEntryReq", new CanShowFaqEntryReqProcessor()),
    RSP_CanShowFaqEntry("CanShowFaqEntryRsp", new CanShowFaqEntryRspProcessor()),
    REQ_ShowFaqList("ShowFaqListReq", new ShowFaqListReqProcessor()),
    RSP_ShowFaqList("ShowFaqListRsp", new ShowFaqListRspProcessor()),

    /**
     * The AI flag, welcome and answer requests with their responses appear in no disable array. No
     * SDK flag hides them.
     */
    REQ_GetAIFlag("GetAIFlagReq", new GetAiFlagProcessor()),
    RSP_GetAIFlag("GetAIFlagRsp", new GetAiFlagRspProcessor()),

    REQ_SetAIFlag("SetAIFlagReq", new SetAiFlagReqProcessor()),
    RSP_SetAIFlag("SetAIFlagRsp", new SetAiFlagRspProcessor()),

    REQ_GetAIWelcomeMessage("GetAIWelcomeMessageReq", new GetAiWelcomeMessageProcessor()),
    RSP_GetAIWelcomeMessage("GetAIWelcomeMessageRsp", new GetAiWelcomeMessageRspProcessor()),

    REQ_GetAIAnswer("GetAIAnswerReq", new GetAiAnswerReqProcessor()),
    RSP_GetAIAnswer("GetAIAnswerRsp", new GetAiAnswerRspProcessor()),


    NTY_LoadingMessage("LoadingMessageNty", new LoadingMessageNtyProcessor()),
    NTY_MessageRefresh("MessageRefreshNty", new MessageRefreshNtyProcessor()),
    NTY_InquiryMessageStatus("InquiryMessageStatusNty", new InquiryMessageStatusNtyProcessor()),


    /**
     * The inquiry fetch pair and the loading, refresh and inquiry-status notifications above are
     * not in any disable array. They always resolve.
     */
    REQ_FetchInquiry("FetchInquiryReq", new FetchInquiryReqProcessor()),
    RSP_FetchInquiry("FetchInquiryRsp", new FetchInquiryRspProcessor()),

    REQ_FETCH_ASSIGN_MESSAGE_BY_ID("FetchByAssignSvrMsgIdReq", new FetchByAssignSvrMsgIdReqProcessor()),
    RSP_FETCH_ASSIGN_MESSAGE_BY_ID("FetchByAssignSvrMsgIdRsp", new FetchByAssignSvrMsgIdRspProcessor()),

    REQ_TOP_LIST("TopListReq", new TopListReqProcessor()),
    RSP_TOP_LIST("TopListRsp", new TopListRspProcessor()),
    REQ_UPDATE_TOP_STATUS("UpdateTopStatusReq", new UpdateTopStatusReqProcessor()),
    RSP_UPDATE_TOP_STATUS("UpdateTopStatusRsp", new UpdateTopStatusRspProcessor()),
    LOCAL_TOP_LIST("localTopList", new LocalTopListProcessor()),

    /**
     * These constant identifiers equal their values. They are looked up by name like any other
     * constant and are not filtered by any flag.
     */
    FindDcReq("FindDcReq", new FindDcReqProcessor()),
    FindDcRsp("FindDcRsp", new FindDcRspProcessor()),


    /**
     * This constant shares "MessageHasBeenReadReq" with REQ_MSGHASBEENREAD, which is declared
     * earlier. It is therefore never returned by fromValue.
     */
    MessageHasRead("MessageHasBeenReadReq", new MessageHasReadReqProcessor()),

    /**
     * This is the fallback that fromValue returns for a name that is unmatched, null or disabled,
     * and that filterDisabled returns for a disabled constant. Callers that take its handler run
     * DefaultMessageProcessor. Its own value "UnKnown" matches "unknown" in any case, which gives
     * the same result.
     */
    UNKNOWN("UnKnown", new DefaultMessageProcessor());


    /**
     * Lists names of user-info, stranger, employee-id, verification and password-reset messages,
     * along with the entries it shares with the friend list. Like the other name arrays, it is
     * public and not final, so any code can replace it or change its elements.
     */
    public static String[] userMessageNames = {
            "loadLocalFriendGroups",

            "FriendInfoEndRsp",
            "FriendGroupRsp",
            "FriendGroupsRsp",


            "FriendInfoNty",
            "UpdateUserStatusNty",

            "UserHeadReq",
            "UserInfoReq",
            "FriendGroupsReq",
            "FriendsReq",
            "FriendInfoRsp",
            "UpdateUserStatusReq",
            "fetchStranger",
            "DomainUserInfoReq",
            "DomainUserInfoRsp",
            "AlreadyFriendRsp",
            "UpdateFriendNoDisturbRsp",
            "UpdateFriendNoDisturbReq",
            "Transfer2queryReq",


            "EmployeeIdRsp",
            "EmployeeIdReq",
            "UserInfoNty",
            "DomainUserNameInfoReq",
            "DomainUserNameInfoRsp",
            "VerificationCodeReq",
            "ValidateReq",
            "ValidateRsp",
            "ResetPasswordReq",
            "ResetPasswordRsp"
    };

    /**
     * Lists the local friend-group actions, friend info, signature, remark, add-friend and
     * delete-friend message names. Several entries also appear in userMessageNames.
     */
    public static String[] friendMessageNames = {
            "loadLocalFriendGroups",

            "FriendInfoEndRsp",
            "FriendGroupRsp",
            "FriendGroupsRsp",

            "FriendInfoNty",
            "UpdateUserStatusNty",
            "UserHeadReq",
            "FriendGroupsReq",
            "FriendsReq",
            "UpdateUserStatusReq",
            "fetchStranger",

            "UserSignatureNty",
            "UpdateFriendRemarkReq",
            "UpdateUserSignatureReq",

            "UpdateUserSignatureReq",
            "UserHeadNty",

            "DeleteFriendGroupRsp",
            "MoveFriendToRsp",
            "UpdateFriendGroupNameRsp",
            "UpdateFriendGroupOrderRsp",
            "UpdateFriendRemarkRsp",
            "DeleteFriendRsp",


            "DeleteFriendNty",

            "AddFriendWithoutValidateSucceededSysNty",
            "AddFriendSucceededSysNty",
            "AddFriendFailSysNty",
            "AddedFriendSucceededSysNty",
            "AddFriendSysNty",
            "AddFriendAnswerSysNty",
            "AddFriendAnswerReq",
            "AddFriendReq",

            "GetFriendRuleRsp",
            "GetFriendRuleReq",

            "DeleteFriendReq",
            "AddFriendAnswerProcessedRsp",
            "MoveFriendToReq",
            "updateLocalFriendGroups",
            "loadLocalMicFriendGroups"
    };

    /**
     * isDisabled turns this into a set when sdkConfig.groupEnabled is false, and any exact match
     * makes the name resolve to UNKNOWN. Some names here, such as "GroupMessageSync" and
     * "ExitGroupReq", belong to constants declared outside the group section, so they are hidden
     * too.
     */
    public static String[] groupMessageNames = {
            "localGroups",


            "GroupsInfoRsp",
            "GroupsRsp",
            "UpdateGroupRemarkRsp",
            "AddGroupDivideRsp",
            "DeleteGroupDivideRsp",
            "DeleteGroupUserRsp",
            "ExitGroupRsp",
            "MoveGroupToRsp",
            "MyGroupInfoRsp",
            "UpdateGroupDivideNameRsp",
            "UpdateGroupDivideOrderRsp",
            "GroupUserInfosRsp",
            "AddedGroupUserInfosNty",
            "SetGroupAdminRsp",
            "TransferGroupNty",
            "UpdateGroupNickNameRsp",

            "JoinGroupReq",
            "CreateGroupReq",
            "CreateGroupRsp",
            "InviteUserJoinGroupReq",

            "DeleteGroupUserReq",
            "UpdateGroupUserSettingReq",
            "UpdateGroupUserSettingRsp",
            "UpdateGroupInfoReq",

            "GroupHeadNty",
            "GroupUserIdsReq",
            "GroupUserIdsRsp",
            "JoinGroupRsp",
            "UpdateGroupRemarkReq",
            "GroupDividesRsp",
            "GroupUserSettingRsp",
            "GroupInfoReq",
            "GroupUserInfoRsp",
            "GroupDividesReq",
            "GroupUserInfoReq",
            "GroupSingleUserInfoReq",
            "GroupsReq",

            "GroupFileOperatedReq",
            "GroupFileDownloadComplete",
            "GroupFileAddedNty",
            "GroupFileDeletedNty",
            "GroupFilesReq",
            "GroupFilesRsp",
            "InviteReq",
            "FolderHandleReq",

            "GroupMessageSync",

            "UpdateGroupNickNameReq",
            "ExitGroupReq",
            "SetGroupAdminReq",
            "TransferGroupReq",
            "TransferGroupRsp",
            "ResetGroupAdminReq",
            "DisableGroupNty"
    };

    /**
     * isDisabled checks these names when sdkConfig.officialAccountEnabled is false. An exact
     * match, for example "OfficialAccountMessage", makes the lookup return UNKNOWN.
     */
    public static String[] officialAccountMessageNames = {
            "localOfficialAccounts",

            "OfficialAccountsReq",
            "OfficialAccountReq",
            "OfficialMenusReq",
            "UpdateOfficialAccountUserSettingReq",
            "OfficialMenuClickReq",
            "OfficialHttpReq",
            "OfficialHttpContentReq",
            "OfficialMsgReceivedReq",

            "OfficialAccountsRsp",
            "OfficialAccountRsp",
            "OfficialMenusRsp",
            "OfficialMenuClickRsp",
            "UpdateOfficialAccountUserSettingRsp",
            "OfficialHttpRsp",
            "OfficialHttpContentRsp",

            "OfficialAccountMessage",
            "FetchOfficialAccountMessageReq",
            "FetchOfficialAccountMessageRsp"
    };

    /**
     * isDisabled checks these names when sdkConfig.scheduleEnabled is false. Apart from schedule
     * messages, the array also holds the pendant, mic-key and geo-report names, so those features
     * switch off together with schedules.
     */
    public static String[] scheduleMessageNames = {
            "CreateScheduleReq",
            "DeleteScheduleReq",
            "DoneScheduleReq",
            "CancelScheduleReq",
            "UpdateScheduleReq",
            "ScheduleReq",
            "SchedulesReq",
            "FetchScheduleTipMessageReq",
            "ScheduleTipMessageReadReq",
            "DeleteScheduleRsp",
            "ScheduleRsp",
            "SchedulesRsp",
            "FetchScheduleTipMessageRsp",
            "ScheduleTipMessage",
            "ScheduleInfoNty",
            "DoneScheduleNty",
            "ScheduleCanceledNty",
            "UserPendantNty",
            "MicKeyQrCodeReq",
            "EnableMicKeyTokenReq",
            "EnableMicKeyReq",
            "MicKeyRelieveLostReq",
            "MicKeyQrCodeRsp",
            "MicKeyRelieveLostRsp",
            "EnableMicKeyRsp",
            "EnableMicKeyTokenRsp",
            "MicKeyStatusNty",
            "UpdatePendantReq",
            "GeoReportReq"
    };

    /**
     * isDisabled checks these three names when sdkConfig.deviceEnabled is false. Device fetch
     * requests carry "FetchMessageReq", which is not listed here.
     */
    public static String[] deviceMessageNames = {
            "FetchDeviceMessageRsp",
            "DeviceMessage",
            "DeviceMessageSync"
    };

    /**
     * isDisabled checks these names when sdkConfig.rtcEnabled is false. The array includes
     * "DisableGroupReq" and "ExitGroupReq", so turning RTC off also hides those two group
     * requests.
     */
    public static String[] rtcMessageNames = {
            "GroupMessage",
            "GroupInfoRsp",
            "DisableGroupReq",
            "RtcRoomReq",
            "RoomWaitingStatusNty",
            "ExitGroupReq"
    };


    /**
     * This is the message name that fromValue compares and that isDisabled looks up. It is not
     * final, and because each enum constant exists once, setValue changes it for every caller.
     */
    private String value;

    /**
     * This is the processor that receives messages of this type. Since the constant is a single
     * shared instance, whatever is stored here is used by every dispatch of this type until
     * setHandler replaces it.
     */
    private MessageHandler handler;

    /**
     * Stores both arguments as given, with no null checks or validation. Duplicate names are
     * allowed, and lookup order alone settles which constant a duplicated name resolves to.
     */
    MessageType2(String name, MessageHandler handler)
    {
        this.value = name;
        this.handler = handler;
    }


    /**
     * Resolves a message name to its constant, or to UNKNOWN. For example, with every flag on,
     * "loginreq" returns REQ_LOGIN. With groupEnabled false, "GroupsReq" returns UNKNOWN even
     * though REQ_Groups exists.
     */
    public static MessageType2 fromValue(String value)
    {
        MessageType2 messageType = MessageType2.UNKNOWN;
        // This check runs before the scan, so a disabled name never reaches its constant. With
        // rtcEnabled false, fromValue("GroupMessage") returns UNKNOWN without looking at
        // RTC_ROOM_MESSAGE.
        if (isDisabled(value))
        {
            // 当前的消息被禁用
            return messageType;
        }
        // values() returns a new copy of the constant array on every call. Each lookup therefore
        // allocates the array and then walks the constants linearly.
        MessageType2[] messageTypes = MessageType2.values();
        for (MessageType2 type : messageTypes)
        {
            // The comparison ignores case and calls equalsIgnoreCase on the stored value. A null
            // argument therefore matches nothing and ends in UNKNOWN, while a constant whose value
            // was set to null by setValue would throw a NullPointerException here.
            if (type.getValue().equalsIgnoreCase(value))
            {
                messageType = type;
                // Stopping at the first hit keeps the earliest declared constant. This is why
                // names shared by several constants, such as "FetchMessageReq" or "LoginReq",
                // always resolve to the first one.
                break;
            }
        }
        // This returns UNKNOWN when the scan found nothing, because messageType was initialized to
        // it and is only replaced on a match.
        return messageType;
    }

    /**
     * Reports whether a name belongs to a feature that the current SDK configuration has switched
     * off. Five features are covered: schedules, groups, official accounts, devices and RTC. Names
     * in no disable array, such as "LoginReq", always give false.
     */
    public static boolean isDisabled(String value)
    {
        boolean result = false;
        // The configuration is fetched on every call, so a flag change is seen by the next lookup.
        // This line expects MTDtManager.getDefault() and its getSdkConfig() to return objects;
        // otherwise the first flag read throws a NullPointerException.
        SdkConfig sdkConfig = MTDtManager.getDefault().getSdkConfig();
        // The same variable is reused for each feature's set. Each set is built only when its flag
        // is off and is discarded after the check.
        HashSet<String> set = null;

        // A new HashSet is built from the array on every call while schedules are off. contains
        // compares exactly, including case, so "createschedulereq" is not found here even though
        // fromValue would match it to REQ_CREATE_SCHEDULE.
        if (!sdkConfig.scheduleEnabled)
        {
            // 日程禁用
            set = new HashSet<String>(Arrays.asList(scheduleMessageNames));
            if (set.contains(value))
            {
                // The method returns as soon as any disabled feature lists the name. Because the
                // checks only ever produce true, their order does not change the answer.
                return true;
            }
        }

        // When groups are off, a name in groupMessageNames such as "JoinGroupReq" returns true
        // here, so fromValue gives UNKNOWN for it.
        if (!sdkConfig.groupEnabled)
        {
            // 群组禁用
            set = new HashSet<String>(Arrays.asList(groupMessageNames));
            if (set.contains(value))
            {
                return true;
            }
        }

        // When official accounts are off, "OfficialAccountsReq" returns true.
        // "OfficialMsgStatusReportReq" falls through, because it is not in the array.
        if (!sdkConfig.officialAccountEnabled)
        {
            // 公众号禁用
            set = new HashSet<String>(Arrays.asList(officialAccountMessageNames));
            if (set.contains(value))
            {
                return true;
            }
        }

        // When devices are off, only the three device names are blocked. "FetchMessageReq" from
        // REQ_FETCH_DEVICE_MESSAGES still falls through.
        if (!sdkConfig.deviceEnabled)
        {
            // 多端在线，桌面用户禁用
            set = new HashSet<String>(Arrays.asList(deviceMessageNames));
            if (set.contains(value))
            {
                return true;
            }
        }

        // When RTC is off, "RtcRoomReq" returns true here, while "RtcTokenReq" falls through and
        // resolves normally.
        if (!sdkConfig.rtcEnabled)
        {
            // RTC 音视频
            set = new HashSet<String>(Arrays.asList(rtcMessageNames));
            if (set.contains(value))
            {
                return true;
            }
        }
        // result is never changed, so reaching this line means false: no disabled feature lists
        // the name, or every flag is on.
        return result;
    }


    /**
     * Keeps the given constant unless its current value is disabled. For example, with
     * groupEnabled false, filterDisabled(REQ_Groups) returns UNKNOWN, while
     * filterDisabled(REQ_LOGIN) returns REQ_LOGIN. A null argument throws a NullPointerException
     * at getValue.
     */
    public static MessageType2 filterDisabled(MessageType2 messageType2)
    {
        MessageType2 result = MessageType2.UNKNOWN;
        // The check uses the constant's value and not its identity. Constants that share a value
        // are therefore filtered together, and a value changed by setValue decides the outcome
        // from then on.
        String value = messageType2.getValue();
        boolean isDisabled = isDisabled(value);
        if (isDisabled)
        {
            return result;
        }
        else
        {
            return messageType2;
        }
    }

    /**
     * Returns whatever handler is stored now. That is the one given at declaration unless
     * setHandler has replaced it, and it is null if a null handler was set.
     */
    public MessageHandler getHandler()
    {
        return handler;
    }

    /** The constant itself, or UNKNOWN when its feature is disabled: the same as filterDisabled. */
    public static MessageType2 of(MessageType2 messageType2)
    {
        return filterDisabled(messageType2);
    }

    /** The handler as the processor it is. */
    public BaseProcessor getProcessor()
    {
        // The cast succeeds only while the stored handler is a BaseProcessor. After setHandler
        // installs some other MessageHandler, this line throws a ClassCastException.
        return (BaseProcessor) handler;
    }

    /**
     * Replaces the handler for every use of this constant in the process, since enum constants are
     * shared single instances. There is no null check, and getProcessor depends on the new handler
     * also being a BaseProcessor.
     */
    public void setHandler(MessageHandler handler)
    {
        this.handler = handler;
    }

    /**
     * Returns the name that fromValue matches against and that isDisabled checks in the feature
     * arrays.
     */
    public String getValue()
    {
        return value;
    }

    /**
     * Changes the name this constant answers to for the whole process. After it runs, fromValue
     * finds the constant under the new name and not the old one, and filterDisabled judges it by
     * the new name.
     */
    public void setValue(String value)
    {
        this.value = value;
    }

}
