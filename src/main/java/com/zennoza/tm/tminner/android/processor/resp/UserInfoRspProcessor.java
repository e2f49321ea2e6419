/*
 * Dispatches a user-info response by whose info it carries. When the user id is the signed-in
 * user's, handle updates the account: it stores the row with a lower-cased user name and saves
 * relationship rows. It then blocks until notifyLoginCompleted has run before publishing the
 * account and login notices. For anyone else, updateUserInfo refreshes the friend in memory and in
 * the database, refreshes the related conversations and posts notices. processMergeInfo adds
 * merge-account ids to an existing chat conversation in the background. The loginCompleted flag is
 * the state shared between the response thread and whoever signals that login is done.
 */
package com.zennoza.tm.tminner.android.processor.resp;

import com.zennoza.tm.tminner.android.pojo.sdkbean.conversation.AllConversationInfoModel;
import com.zennoza.tm.tminner.android.pojo.sdkbean.conversation.ConversationInfoModel;
import com.zennoza.tm.tminner.android.pojo.sdkbean.friend.FriendModel;
import com.zennoza.tm.tminner.android.pojo.viewmodel.MessageModel;
import com.zennoza.tm.tminner.android.pojo.viewmodel.TMessageEvent;
import com.zennoza.tm.tminner.greendao.DBHelper;
import com.zennoza.tm.tminner.mtcore.BizMtNotice;
import com.zennoza.tm.tminner.mtcore.BizRxBus;
import com.zennoza.tm.tminner.mtcore.MTCoreData;
import com.zennoza.tm.tminner.mtcore.MTSDKCore;
import com.zennoza.tm.tminner.network.codec.TMProtocol;
import com.zennoza.tm.tminner.sdkstorage.MTDtManager;
import com.zennoza.tm.tminner.android.processor.BaseProcessor;
import com.zennoza.tm.tminner.android.processor.CmdWorker;
import com.zennoza.tm.tminner.android.processor.NoticeType;
import com.zennoza.tm.tminner.util.ChatConfig;
import com.zennoza.tm.tminner.util.PreferenceUtil;
import com.zennoza.tm.tminner.util.TrackReporter;
import com.zennoza.tm.tminner.util.decodeMessage.MessageDecoder;
import com.zennoza.tm.tminner.utility.BeanCopyUtil;
import com.prirator.tm.open.sdk.messages.protobuf.Messages;

import greendao.gen.Account;
import greendao.gen.Conversation;
import greendao.gen.Friend;
import greendao.gen.GroupUser;
import greendao.gen.UserRelationShip;

import com.prirator.frame.common.util.Logger;
import mapper.GroupMapper;
import common.StringUtils2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * UserInfoRsp处理
 */
public class UserInfoRspProcessor extends BaseProcessor {

  /**Logger*/
  private final Logger logger = new Logger(getClass().getSimpleName());
  /**
   * Acts as both the flag and the monitor. handle waits on it and notifyLoginCompleted sets and
   * notifies it. Nothing in this class sets it back to false, so once login has been signalled,
   * later self-info responses do not wait.
   */
  private AtomicBoolean loginCompleted = new AtomicBoolean(false);

  public UserInfoRspProcessor() {
    // UserInfoRsp
  }

  /**
   * 更新用户信息
   *
   * @param body body
   * @param clientSeq clientSeq
   */
  private void updateUserInfo(Messages.UserInfoRsp body, int clientSeq) {
    // The friend is updated in memory before the database write further down. Notice listeners may
    // therefore run before friendService stores the row. Any exception stops the remaining steps
    // and is only logged.
    try {

      boolean pushFlag = body.getUpdateUserInfoFlag();

      // 更新friend信息
      Friend friend = new Friend();
      GroupMapper.fillFriend(friend, body);

      friend.setUserId(currentUserId());

      FriendModel friendModel = new FriendModel(friend);
      // The status list is replaced only when the response carries at least one equipment entry.
      // An empty list leaves the model's status list as FriendModel built it.
      if (body.getEquipmentsList() != null && body.getEquipmentsList().size() > 0) {
        friendModel.setStatusList(body.getEquipmentsList());
      }

      // 内存更新好友信息
      MTDtManager.getDefault().addOrUpdateFriendInfoModel(friend.getFriendUserId(),friendModel);

      // Runs in the background, so the merge fields may reach the conversation after the notices
      // below have been posted.
      processMergeInfo(body);

      // Only user statuses 2 and 3 trigger the bottom-list update, keyed by the response's user
      // id.
      if (body.getUserStatus() == 2 || body.getUserStatus() == 3) {
        MTDtManager.getDefault().updateBottomList(body.getUserId());
      }

      conversationHelper.updateConversation(0, friendModel.getFriend().getFriendUserId());
      conversationHelper.updateConversation(ChatConfig.TIMEOUT_MEDIUM, friendModel.getFriend().getFriendUserId());

      // Scans the shared static group-member list and refreshes the group conversation (type 1) of
      // every group this user belongs to. A user in three groups causes three refreshes.
      for (GroupUser user : ConversationInfoModel.groupUsers) {
        if (body.getUserId().equals(user.getUserId())) {
          conversationHelper.updateConversation(1, user.getGroupId());
        }
      }

      // 需要抛信息到SDK-INNER
      if (pushFlag) {
        // The domain-id notice is posted only when pushFlag is set and the domain user id is
        // non-empty.
        String domainId = body.getDomainUserId();
        if (StringUtils2.isNotEmpty(domainId)) {
          logger.debug("此处我要抛信息上去 WHAT_UPDATE_USER_BY_MERGE" + domainId);
          Map<String, Object> extParam = new HashMap<>();
          extParam.put("domainUserId", domainId);
          extParam.put("friendUserId", body.getUserId());

          BizRxBus.getDefault().post(new BizMtNotice(NoticeType.UNKNOWN,
              new MessageModel(3072, extParam)));
        }
      }

      // 更新到数据库
      friendService().addOrUpdate(friend);
      // The preference value is the client sequence id saved under this key. It is compared below
      // to decide whether this response answers that request.
      int requsetid = PreferenceUtil.getInt(MTSDKCore.getDefault().getAppContext(), "ReqGetMicUserInfoProcessor");

      logger.debug("此处我要抛信息上去 requsetId" + requsetid);
      logger.debug("此处我要抛信息上去 cliSeqId" + clientSeq);

      // 选择或者取消选择，在有Rsp结果以后，需要抛信息到SDK-INNER
      if (pushFlag) {
        String buyerId = body.getUserId();
        String vsBuyerId = body.getMergeVisitorUserId();

        // 融合访客就是当前用户，则是选择
        if (buyerId.equals(vsBuyerId)) {
          // The response is treated as a "choose" when its user id equals the merge visitor id.
          // Otherwise it is treated as an "un-choose". Either way, a 1052 UI notice follows.
          logger.debug("此处我要抛信息上去 WHAT_UPDATE_CHOOSE_BY_MERGE" + buyerId);

          Map<String, Object> extParam = new HashMap<>();
          extParam.put("mergeBuyerUserId", body.getMergeBuyerUserId());
          extParam.put("friendUserId", body.getUserId());
          BizRxBus.getDefault().post(new BizMtNotice(NoticeType.UNKNOWN, new MessageModel(3075, extParam)));

        } else {
          logger.debug("此处我要抛信息上去 WHAT_UPDATE_UN_CHOOSE_BY_MERGE" + buyerId);

          BizRxBus.getDefault().post(new BizMtNotice(NoticeType.UNKNOWN, new MessageModel(body.getUserId(), 3074)));
        }

        // 更新UI
        BizRxBus.getDefault().post(new BizMtNotice(NoticeType.UNKNOWN, new MessageModel(body.getUserId(), 1052)));
      }

      // When the sequence ids match, only notice 3022 is posted and the stored id is reset to 0.
      // From then on, a later response matches only if its clientSeq is also 0.
      if (requsetid == clientSeq) {
        MessageModel messageModel1 = new MessageModel(body.getUserId(), 3022);
        BizRxBus.getDefault().post(new BizMtNotice(NoticeType.UNKNOWN, messageModel1));

        PreferenceUtil.putInt(MTSDKCore.getDefault().getAppContext(), "ReqGetMicUserInfoProcessor", 0);
      } else {
        // On no match, the general refresh notices are posted in this fixed order, ending with the
        // language-code notice.
        BizRxBus.getDefault().post(new BizMtNotice(NoticeType.UNKNOWN, new MessageModel(400)));
        BizRxBus.getDefault().post(new BizMtNotice(NoticeType.UNKNOWN, new MessageModel(body.getUserId(), 121)));
        BizRxBus.getDefault().post(new BizMtNotice(NoticeType.UNKNOWN, new MessageModel(body.getUserId(), 603)));
        BizRxBus.getDefault().post(new BizMtNotice(NoticeType.UNKNOWN, new MessageModel(3011, friend)));
        BizRxBus.getDefault().post(new BizMtNotice(NoticeType.UNKNOWN, new MessageModel(30581, friend)));
        String topic = body.getLangCode();
        String userId = body.getUserId();
        Map<String, Object> extParam = new HashMap<>();
        extParam.put("langCode", topic);
        extParam.put("userId", userId);
        BizRxBus.getDefault().post(new BizMtNotice(NoticeType.UNKNOWN, new MessageModel(3071, extParam)));
      }
    } catch (Exception e) {
      e.printStackTrace();
      logger.logException(e);
    }
  }

  /**
   * Does work only when the response has a merge buyer id or a merge visitor id, and an existing
   * type-0 conversation with that user is found. The database and the in-memory model are updated
   * together, then midBizNotice, if set, is told about all conversations.
   */
  private void processMergeInfo(Messages.UserInfoRsp body) {
    // 更新Conversation
    CmdWorker.runInBackground(new Runnable() {
      @Override
      public void run() {
        // 融合账号相关处理
        if (StringUtils2.isNotEmpty(body.getMergeBuyerUserId()) || StringUtils2.isNotEmpty(
            body.getMergeVisitorUserId())) {
          Conversation conversation =
              conversationService().isExitChatContact(currentUserId(), body.getUserId(),
                  0);

          if (null != conversation) {

            // 如果是融合账号
            AllConversationInfoModel allConversationInfoModel =
                MTCoreData.getDefault().getAllConversationInfoModel();

            ConversationInfoModel conversationInfoModel =
                allConversationInfoModel.getConversionVmByRecentId(conversation.getRecentId(), 0);

            // A conversation already marked as merged in memory is left untouched, so the merge
            // ids are written only once.
            if (null != conversationInfoModel && StringUtils2.isNotNull(
                conversationInfoModel.getConversation())
                && MessageDecoder.isMergedConversation(conversationInfoModel.getConversation())) {
              logger.debug("processMergeInfo 该会话已经是融合账号了");
              return;
            }

            // Only non-empty ids are copied, so an empty field in the response never erases an id
            // already stored.
            if (StringUtils2.isNotEmpty(body.getMergeBuyerUserId())) {
              conversation.setMergeBuyerUserId(body.getMergeBuyerUserId());
            }

            if (StringUtils2.isNotEmpty(body.getMergeVisitorUserId())) {
              conversation.setMergeVisitorUserId(body.getMergeVisitorUserId());
            }

            conversationService().updateByConversion(conversation);

            // 内存更新 conversation
            allConversationInfoModel.updateConversionModel(conversation);

            // 刷新
            if (null != midBizNotice) {
              midBizNotice.onPostAllConversions(allConversationInfoModel);
            }
          }
        }
      }
    });
  }

  /**
   * 通知登录完成
   */
  public void notifyLoginCompleted() {
    // Setting the flag before notify, under the same lock the waiter holds, means a waiter can
    // never miss the signal. If this runs before handle starts waiting, handle sees true and skips
    // the wait.
    synchronized (loginCompleted) {
      try {
        logger.info("infoRspLoginComplted start info to completed");
        loginCompleted.set(true);
        loginCompleted.notify();
      } catch (Exception e) {
        logger.error("infoRspLoginComplted  " + e);
      }
    }
  }


  /**
   * The base class handles the protocol first. Every failure after that, including a failed parse,
   * is caught and logged, so none reach the caller.
   */
  @Override public void handle(TMProtocol protocol) throws Throwable {
    super.handle(protocol);

    Messages.UserInfoRsp body;

    try {
      body = Messages.UserInfoRsp.parseFrom(protocol.getBody());
      recordResponse(protocol.getHead(), body);
      int clientSeq = protocol.getHead().getCliSeqId();

      // When the current user id is not known yet, this waits 500 ms once and then goes on. The
      // comparison below then uses whatever id is available at that point.
      if (StringUtils2.isEmpty(currentUserId())) {
        logger.debug("RspUserInfoProcessor getUserId" + currentUserId());
        Thread.sleep(500);
      }

      // Domain id and department key are stored before the connectivity-check early return, so a
      // check response still refreshes them.
      if (body.getUserId().equals(currentUserId())) {

        MTCoreData.getDefault().setDomainUserid(body.getDomainUserId());
        MTCoreData.getDefault().setMicKeyDept(body.getMicKeyDept().getNumber());

        logger.debug("此处我是登陆，我要处理RspUserInfoProcessor");

        // A response requested only to check the connection clears the flag and stops here,
        // leaving the account untouched.
        if (MTCoreData.getDefault().isCheckConnect) {
          logger.debug("此处我是校验网络是否断开，我要处理RspUserInfoProcessor 2");
          MTCoreData.getDefault().isCheckConnect = false;
          return;
        }
        Thread.sleep(500);

        // 更新自己的信息
        Account account = new Account();
        BeanCopyUtil.copyToAccount(body, account);

        account.setUserHeadType((long) body.getUserHeadType().getNumber());
        // 用户名转小写
        String userName = account.getUserName();
        // The stored copy uses the lower-cased user name, and an empty or null name is stored as
        // "".
        if (StringUtils2.isNotEmpty(userName)) {
          account.setUserName(account.getUserName().toLowerCase());
        } else {
          account.setUserName("");
        }

        TrackReporter.registerUserProperties(body.getDeptName(), body.getUserNickName(), body.getUserName(), body.getUserId());

        // 如果有挂件就设置
        if (null != body.getUserPendantType()) {
          account.setPendantType("" + body.getUserPendantType().getNumber());
        }

        if (null != body.getUserAvatarUrl()) {
          account.setUserAvatarUrl(body.getUserAvatarUrl());
        }

        // 保存Account对应的用户相关信息
        if (StringUtils2.isNotNull(body.getUserRelationShipList()) && body.getUserRelationShipList().size() > 0) {

          List<Messages.UserRelationShip> groupUserInfoRspList =
              body.getUserRelationShipList();

          // Each relationship is upserted under the account's user id. An empty or null list
          // writes nothing.
          for (Messages.UserRelationShip shipRsp : groupUserInfoRspList) {
            UserRelationShip userRelationShip = new UserRelationShip();
            userRelationShip.setUserId(body.getUserId());
            userRelationShip.setDomain(shipRsp.getDomain());
            userRelationShip.setEmail(shipRsp.getEmail());
            userRelationShip.setUserName(shipRsp.getUserName());

            // 添加
            DBHelper.getDefault()
                .getUserRelationShipService()
                .addOrUpdate(body.getUserId(), userRelationShip);
          }
        }

        // 保存Account
        account = DBHelper.getDefault().getAccountService().addOrUpdate(account);
        // Puts the original, un-lowered name back on the returned account, so memory and notices
        // show the original case while the database keeps the lower-cased one.
        account.setUserName(userName);

        // loginCompleted 标识判断是否登陆完成
        synchronized (loginCompleted) {
          // The loop re-checks the flag after every wake-up. An interrupt is logged and the wait
          // continues, so this thread stays blocked until notifyLoginCompleted runs.
          while (!loginCompleted.get()) {
            try {
              logger.debug("rsplogin not complted ");
              loginCompleted.wait();
            } catch (InterruptedException e) {
              logger.warn("InterruptedException " + e);
            }
          }

          // 需要更新用户信息
          MTCoreData.getDefault().updateUserAccount(account);
          logger.debug("此处我要抛信息上去");
          logger.debug("Login success");
          BizRxBus.getDefault().
              post(new BizMtNotice(NoticeType.USER_INFO_UPDATA,
                  MTCoreData.getDefault().getSelfInfo()));

          BizRxBus.getDefault()
              .post(new BizMtNotice(NoticeType.UNKNOWN, new TMessageEvent(3008,
                  MTCoreData.getDefault().getSelfInfo())));


          // Notice 203 carries true only when the active equipment is present and is PC. It
          // carries false otherwise, and also if reading that field throws.
          try {
            if (body.hasActiveEquipment() &&
                body.getActiveEquipment() == Messages.Equipment.PC) {
              BizRxBus.getDefault().post(new BizMtNotice(NoticeType.UNKNOWN,
                  new MessageModel(true,
                      203)));
            } else {
              BizRxBus.getDefault().post(new BizMtNotice(NoticeType.UNKNOWN,
                      new MessageModel(false,
                          203)));
            }
          } catch (Exception e) {
            logger.logException(e);
            BizRxBus.getDefault()
                .post(new BizMtNotice(NoticeType.UNKNOWN,
                    new MessageModel(false,
                        203)));
          }
        }
      } else {
        // 更新用户信息
        updateUserInfo(body, clientSeq);
      }
    } catch (Exception e) {
      // Only the exception message is logged here, so notices already posted before the failure
      // stay posted.
      e.printStackTrace();
      logger.error(e.getMessage());
    }
  }
}
