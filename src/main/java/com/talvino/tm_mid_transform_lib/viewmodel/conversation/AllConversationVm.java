package com.talvino.tm_mid_transform_lib.viewmodel.conversation;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.zennoza.tm.tminner.android.pojo.sdkbean.conversation.ConversationInfoModel;
import com.zennoza.tm.tminner.android.pojo.sdkbean.friend.FriendModel;
import com.zennoza.tm.tminner.android.pojo.viewmodel.AbstractModel;
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.MessageInfo;
import com.zennoza.tm.tminner.mtcore.IMidUpdateConversation;
import com.zennoza.tm.tminner.mtcore.MTCoreData;
import com.zennoza.tm.tminner.sdkstorage.MTDtManager;
import com.zennoza.tm.tminner.util.ChatConfig;

import com.prirator.frame.common.util.Logger;

import greendao.gen.Conversation;
import greendao.gen.Friend;

import checks.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * 所有会话的Vm
 */
public class AllConversationVm extends BaseObservable implements AbstractModel, IMidUpdateConversation {
    /**
     * Holds the conversation list behind the list screen and registers itself with MTDtManager as
     * the handler for conversation updates.
     */
    private final Logger logger = new Logger(getClass().getSimpleName());
    /**
     * Iterating a synchronized list is only atomic while holding the list's own lock, which is why
     * the loops below synchronize on it.
     */
    List<ConversationVm> conversations = Collections.synchronizedList(new ArrayList<ConversationVm>());

    public AllConversationVm() {
        // Registration happens in the constructor, so the newest instance built replaces any
        // earlier one as the update handler.
        MTDtManager.getDefault().setMidUpdateConversation(this);
    }

    /**
     * Counts the total unread badge. Stranger conversations and those where isShowNotify is true
     * are excluded. For example, unread counts 2, 5 and 3, where the 5 is a stranger, give 5.
     */
    public int allUnreadCount() {

        try {
            int unread=0;
            synchronized (conversations) {
                Iterator<ConversationVm> itr=conversations.iterator();
                while (itr.hasNext()){
                    ConversationVm

                            conversationVm= (ConversationVm)itr.next();
                    if(conversationVm.getConversation().getRecentContactType().intValue() ==ChatConfig.UNKNOW_PERSON)continue;
                    if(conversationVm.isShowNotify())continue;
                    unread=unread+conversationVm.getUnread();
                }
            }
            return unread;
        }catch (Exception ex){
            ex.printStackTrace();
        }

        return 0;
    }

    /**
     * Same rule as allUnreadCount, but it also drops every conversation whose recentId equals the
     * argument, whatever its contact type.
     */
    public int allUnreadCountExceptOne(String ConversationName) {
        int unread = 0;
        synchronized (conversations) {
            for (ConversationVm conversationVm : conversations) {
                if(conversationVm.getConversation().getRecentContactType().intValue() ==ChatConfig.UNKNOW_PERSON)continue;
                if (conversationVm.getConversation().getRecentId().equals(ConversationName))continue;
               if(conversationVm.isShowNotify())continue;
                unread +=conversationVm.getUnread();
            }
        }

        return unread;
    }

    /**
     * Returns the first conversation matching both contact type and recentId, or null. A null
     * contactType never matches.
     */
    public ConversationVm getConversationVM(String idRecent,Integer contactType) {
        for (ConversationVm conversationVm : conversations) {
            Conversation conversation = conversationVm.getConversation();
            // Skips entries for which StringUtils.isEmpty reports the conversation as empty.
            if (StringUtils.isEmpty(conversation)) {
                continue;
            }
            if (!conversation.getRecentContactType().equals(contactType)) {
                continue;
            }
            if (conversation.getRecentId().equals(idRecent)) {
                return conversationVm;
            }
        }
        return null;
    }

    @Bindable

    public List<ConversationVm> getConversations() {
        return conversations;
    }
    public ConversationInfoModel getConversionVmByType(Integer contactType){
        synchronized (conversations){
            Iterator itr=conversations.iterator();
            while (itr.hasNext()){
                ConversationInfoModel conversationInfoModel=(ConversationInfoModel)itr.next();
                if(conversationInfoModel.getConversation().getRecentContactType().equals(contactType))return conversationInfoModel;
            }
        }

        return null;
    }

    /**
     * Applies profile fields pushed for one conversation. Each field is written only when it is
     * non-empty and differs from the current value. Each write stores the friend, then refreshes
     * the cached FriendModel, then refreshes the view model.
     */
    public void onSetAndUpdateConversationInfo(String conversationId, Integer recentContactType, String strCompanyName1, String strFullName1, String strCompanyId1, String strCompanyStatus1, String flagUrl1, String countryCodeName1) {
        logger.debug("createFragment onSetAndUpdateConversationInfo");
        ConversationVm conversationVm = getConversationVM(conversationId,recentContactType);
        if (null != conversationVm) {
            // Company status is only compared when a company id is supplied. The id and the status
            // are stored together in one call.
            if (StringUtils.hasText(strCompanyId1)) {
                if (!strCompanyStatus1
                        .equals(conversationVm.judgeCompanyStatusIsUpdate())) {
                    logger.debug("createFragment model old companyStatus" + conversationVm.judgeCompanyStatusIsUpdate());
                    Friend updateFriend = MTCoreData.getDefault().updateFriendCompanyIdAndStatus(MTCoreData.getDefault().getUserid(), conversationId, strCompanyId1, strCompanyStatus1);
                    // If the store returns no friend, the cache is left alone, but the view model
                    // is still refreshed below.
                    if (StringUtils.isNotEmpty(updateFriend)) {
                        FriendModel  updateFriendModel = MTCoreData.getDefault().getFriendModelByfid(updateFriend.getFriendUserId());
                        if (StringUtils.isNotEmpty(updateFriendModel)) {
                            updateFriendModel.setFriend(updateFriend);
                            MTCoreData.getDefault().putFriendInfoVm(conversationId, updateFriendModel);
                        }
                    }
                    conversationVm.updateConmanyStatus();
                    logger.debug("createFragment model new companyStatus" + conversationVm.judgeCompanyStatusIsUpdate());
                }
            }
            if (StringUtils.isNotEmpty(strCompanyName1)) {
                if (!strCompanyName1
                        .equals(conversationVm.getCompanyName())) {
                    logger.debug("createFragment model old companyName" + conversationVm.getCompanyName());
                    Friend updateFriend = MTCoreData.getDefault().updateFriendCompanyName(MTCoreData.getDefault().getUserid(), conversationId, strCompanyName1);

                    if (StringUtils.isNotEmpty(updateFriend)) {
                        FriendModel  updateFriendModel = MTCoreData.getDefault().getFriendModelByfid(updateFriend.getFriendUserId());
                        if (StringUtils.isNotEmpty(updateFriendModel)) {
                            updateFriendModel.setFriend(updateFriend);
                            MTCoreData.getDefault().putFriendInfoVm(conversationId, updateFriendModel);
                        }
                    }
                    conversationVm.updateCompanyName();
                    logger.debug("createFragment model new companyName" + conversationVm.getCompanyName());
                }
            }
            if (StringUtils.isNotEmpty(strFullName1)) {
                if (!strFullName1
                        .equals(conversationVm.judgeFullNameIsUpdate())) {
                    logger.debug("createFragment model old fullName" + conversationVm.judgeFullNameIsUpdate());
                    Friend updateFriend = MTCoreData.getDefault().updateFriendFullName(MTCoreData.getDefault().getUserid(), conversationId, strFullName1);
                    if (StringUtils.isNotEmpty(updateFriend)) {
                        FriendModel  updateFriendModel = MTCoreData.getDefault().getFriendModelByfid(updateFriend.getFriendUserId());
                        if (StringUtils.isNotEmpty(updateFriendModel)) {
                            updateFriendModel.setFriend(updateFriend);
                            MTCoreData.getDefault().putFriendInfoVm(conversationId, updateFriendModel);
                        }
                    }
                    conversationVm.updateFullName();
                    logger.debug("createFragment model new fullName" + conversationVm.getFullName());
                }
            }
            if (StringUtils.isNotEmpty(flagUrl1)) {
                if (!flagUrl1
                        .equals(conversationVm.judgeNationalUrlIsUpdate())) {
                    logger.debug("createFragment model old flagUrl" + conversationVm.judgeNationalUrlIsUpdate());
                    Friend updateFriend = MTCoreData.getDefault().updateFriendNationalUrl(MTCoreData.getDefault().getUserid(), conversationId, flagUrl1);
                    if (StringUtils.isNotEmpty(updateFriend)) {
                        FriendModel  updateFriendModel = MTCoreData.getDefault().getFriendModelByfid(updateFriend.getFriendUserId());
                        if (StringUtils.isNotEmpty(updateFriendModel)) {
                            updateFriendModel.setFriend(updateFriend);
                            MTCoreData.getDefault().putFriendInfoVm(conversationId, updateFriendModel);
                        }
                    }
                    conversationVm.updateNationalUrl();
                    logger.debug("createFragment model new flagUrl" + conversationVm.getNationalUrl());
                }
            }
            if (StringUtils.isNotEmpty(countryCodeName1)) {
                if (!countryCodeName1
                        .equals(conversationVm.judgeNationalCodeIsUpdate())) {
                    logger.debug("createFragment model old countryCodeName" + conversationVm.judgeNationalCodeIsUpdate());
                    Friend updateFriend = MTCoreData.getDefault().updateFriendNationalCode(MTCoreData.getDefault().getUserid(), conversationId, countryCodeName1);
                    if (StringUtils.isNotEmpty(updateFriend)) {
                        FriendModel  updateFriendModel = MTCoreData.getDefault().getFriendModelByfid(updateFriend.getFriendUserId());
                        if (StringUtils.isNotEmpty(updateFriendModel)) {
                            updateFriendModel.setFriend(updateFriend);
                            MTCoreData.getDefault().putFriendInfoVm(conversationId, updateFriendModel);
                        }
                    }
                    conversationVm.updateNationalName();
                    logger.debug("createFragment model new countryCodeName" + conversationVm.getNationalName());
                }
            }
        }else {
            logger.debug("createFragment model==null");
        }
    }

    @Override
    public void setConversationWindowOpen(Integer contactType, String contactId, boolean open) {
        synchronized (conversations) {
            for (ConversationVm conversationVm : conversations) {
                Conversation conversation = conversationVm.getConversation();
                if (conversation.getRecentContactType().equals(contactType)) {
                    if (conversation.getRecentId().equals(contactId)) {
                        conversationVm.updateConversationMessage();
                        conversationVm.setWindowOpend(open);
                        return;

                    }
                }
            }
        }
    }

    /**
     * Swaps in the caller's list as is. Later loops lock on whatever list is current.
     */
    public void setConversations(List<ConversationVm> conversations) {
        this.conversations = conversations;
    }

    /**
     * Full reorder by ConversationComparator only. It ignores the top and bottom groups that
     * topSort keeps apart.
     */
    public void sort() {
        synchronized (conversations) {
            ConversationComparator conversationComparator = new ConversationComparator();
            Collections.sort(conversations, conversationComparator);
        }
    }

    /**
     * Rebuilds the list as pinned conversations, then ordinary ones, then bottom ones. A
     * conversation flagged both top and bottom goes with the pinned group.
     */
    public void topSort() {
        synchronized (conversations) {
            ConversationComparator conversationComparator = new ConversationComparator();
            List<ConversationVm> topConversionVms = new ArrayList<>();
            List<ConversationVm> bottomConversionVms = new ArrayList<>();
            List<ConversationVm> commonConversionVms = new ArrayList<>();
            for (ConversationVm conversationVm : conversations) {
                if (conversationVm.isTop()) {
                    topConversionVms.add(conversationVm);
                } else if (conversationVm.isBottom()) {
                    bottomConversionVms.add(conversationVm);
                } else {
                    commonConversionVms.add(conversationVm);
                }
            }
            ConversationComparator topComparator = new ConversationComparator() {
                @Override
                public int compare(ConversationVm conversationVm1, ConversationVm conversationVm2) {
                    // Pinned conversations are ordered newest message first. For example,
                    // timestamps 200 and 100 put 200 ahead. Long.compare avoids the overflow that
                    // subtracting timestamps could cause.
                    long timestampMs1 = conversationVm1.getConversationInfo().getLastMessageTimestamp();
                    long timestampMs2 = conversationVm2.getConversationInfo().getLastMessageTimestamp();
                    return Long.compare(timestampMs2, timestampMs1);
                }
            };
            Collections.sort(topConversionVms, topComparator);
            Collections.sort(commonConversionVms, conversationComparator);
            Collections.sort(bottomConversionVms, conversationComparator);
            // The list is refilled in place, so holders of this list and its lock keep seeing the
            // same object.
            conversations.clear();
            conversations.addAll(topConversionVms);
            conversations.addAll(commonConversionVms);
            conversations.addAll(bottomConversionVms);
        }
    }

    @Override
    public boolean updateConversation(int type, String strId) {
        // An empty list returns false before the lock is taken.
        if (StringUtils.isEmpty(conversations)) {
            return false;
        }
        synchronized (conversations) {
            for (ConversationVm conversationVm : conversations) {
                Conversation conversation = conversationVm.getConversation();
                if (StringUtils.isEmpty(conversation)) {
                    continue;
                }
                if (!conversation.getRecentContactType().equals(type)) {
                    continue;
                }
                if (conversation.getRecentId().equals(strId)) {
                    conversationVm.updateConversationName();
                    conversationVm.updateConversationAvator();
                    conversationVm.updateConversationMessage();
                    return true;
                }
            }
        }
        return false;
    }

    public void updateConversationAvator(Integer contactType,String idRecent) {


        for (ConversationVm conversationVm : conversations) {
            Conversation conversation = conversationVm.getConversation();
            if (StringUtils.isEmpty(conversation)) {
                continue;
            }
            if (!conversation.getRecentContactType().equals(contactType)) {
                continue;
            }
            if (conversation.getRecentId().equals(idRecent)) {
                conversationVm.updateConversationAvator();
                return;
            }
        }
    }
    /**
     * Unlike most updaters here, this does not stop at the first match. Every conversation with
     * the same type and id is refreshed.
     */
    public void updateConversationInfo(Integer contactType,String idRecent) {
        synchronized (conversations) {
            for (ConversationVm conversationVm : conversations) {
                Conversation conversation = conversationVm.getConversation();
                if (StringUtils.isEmpty(conversation)) {
                    continue;
                }
                if (!conversation.getRecentContactType().equals(contactType)) {
                    continue;
                }
                if (conversation.getRecentId().equals(idRecent)) {
                    conversationVm.updateConversationInfo();

                }
            }
        }
    }
    /**
     * A stranger conversation with this id is refreshed whatever contactType is passed. Other
     * conversations need both type and id to match, and all matches are refreshed.
     */
    public void updateConversationInfoForStrangePerson(Integer contactType,String idRecent) {
        synchronized (conversations) {
            for (ConversationVm conversationVm : conversations) {
                Conversation conversation = conversationVm.getConversation();
                if (StringUtils.isEmpty(conversation)) {
                    continue;
                }
                if(conversation.getRecentContactType().equals(ChatConfig.UNKNOW_PERSON)&&conversation.getRecentId().equals(idRecent)){
                    conversationVm.updateConversationInfo();

                }else {
                    if (conversation.getRecentContactType().equals(contactType)) {
                        if (conversation.getRecentId().equals(idRecent)) {
                            conversationVm.updateConversationInfo();
                        }
                    }
                }
            }
        }
    }
    public void updateConversationName(Integer contactType,String recentId) {
        for (ConversationVm conversationVm : conversations) {
            Conversation conversation = conversationVm.getConversation();
            if (StringUtils.isEmpty(conversation)) {
                continue;
            }
            if (!conversation.getRecentContactType().equals(contactType)) {
                continue;
            }
            if (conversation.getRecentId().equals(recentId)) {
                conversationVm.updateConversationName();
                return;
            }
        }
    }

    public void updateConversationPublicIcon(Integer contactType,String recentId) {
        synchronized (conversations) {
            for (ConversationVm conversationVm : conversations) {
                Conversation conversation = conversationVm.getConversation();
                if (StringUtils.isEmpty(conversation)) {
                    continue;
                }
                if (!conversation.getRecentContactType().equals(contactType)) {
                    continue;
                }
                if (conversation.getRecentId().equals(recentId)) {
                    conversationVm.updateConversationPublicIcon();

                }
            }
        }
    }

    public void updateConversationSendStatus(Integer contactType,String recentId) {
        for (ConversationVm conversationVm : conversations) {
            Conversation conversation = conversationVm.getConversation();
            if (StringUtils.isEmpty(conversation)) {
                continue;
            }
            if (!conversation.getRecentContactType().equals(contactType)) {
                continue;
            }
            if (conversation.getRecentId().equals(recentId)) {
                conversationVm.updateConversationSendStatus();
                return;
            }
        }
    }

    public void updateConversationUnread(Integer contactType,String recentId) {
        for (ConversationVm conversationVm : conversations) {
            Conversation conversation = conversationVm.getConversation();
            if (StringUtils.isEmpty(conversation)) {
                continue;
            }
            if (!conversation.getRecentContactType().equals(contactType)) {
                continue;
            }
            if (conversation.getRecentId().equals(recentId)) {
                conversationVm.updateConversationUnread();
                return;
            }
        }
    }

    /**
     * Matches on contact type alone and refreshes only the first such conversation.
     */
    public void updateConversionDraft(Integer contactType) {
        synchronized (conversations) {
            for (ConversationVm conversationVm : conversations) {
                if (conversationVm.getConversation().getRecentContactType().equals(contactType)) {
                    conversationVm.updateConversionDraftMsg();
                    return;
                }
            }
        }
    }

    /**
     * Matches on contact type alone and refreshes only the first such conversation.
     */
    public void updateConversionVerilication( Integer contactType) {
        synchronized (conversations) {
            for (ConversationVm conversationVm : conversations) {
                if (conversationVm.getConversation().getRecentContactType().equals(contactType)) {
                    conversationVm.updateConversionVerilication();
                    return;
                }
            }
        }
    }

    /**
     * Applies a new message to the matching conversation and returns it, or null if there is none.
     */
    public ConversationVm updateConversation(Integer type, String fromid, MessageInfo messageInfo, long lastmessageTime, boolean increaseUnRead) {
        synchronized (conversations) {
            Iterator<ConversationVm> itr = conversations.iterator();
            while (itr.hasNext()) {
                ConversationVm conversationVm = itr.next();
                Conversation conversation = conversationVm.getConversation();
                if (conversation.getRecentContactType().equals(type)) {
                    if (conversation.getRecentId().equals(fromid)) {
                        // When unread is not increased, the conversation is moved to the front
                        // before the update. topSort then decides its final position within its
                        // group.
                        if (!increaseUnRead) {
                            // The iterator is not advanced again after this point, so changing the
                            // list through add and topSort does not disturb the loop.
                            itr.remove();
                            conversations.add(0, conversationVm);
                        }
                        conversationVm.updateConversation(messageInfo, lastmessageTime, increaseUnRead);
                        // Runs while this method still holds the list lock. topSort takes the same
                        // lock, which a thread can re-acquire.
                        topSort();// 按照置顶规则重新排序
                        return conversationVm;

                    }
                }
            }
        }
        return null;
    }

}
