/*
 * Turns bulk SDK models for conversations, friend groups, group divides and official accounts into
 * view models and broadcasts each one on the default BizRxBus. Every notice is built with
 * NoticeType.UNKNOWN, so the integer code inside MidDataModel is what tells the kinds apart: 101
 * for friend groups, 102 for group divides, 103 for conversations and 104 for official infos.
 * Conversations are written into a shared view model taken from ConversationVmProvider. The other
 * three kinds get a freshly converted view model on each call.
 */
package com.talvino.tm_mid_transform_lib.RxBusBiu;

import com.zennoza.tm.tminner.android.pojo.sdkbean.conversation.AllConversationInfoModel;
import com.zennoza.tm.tminner.android.pojo.sdkbean.friend.AllFriendGroupsModel;
import com.zennoza.tm.tminner.android.pojo.sdkbean.group.AllGroupDivideModel;
import com.zennoza.tm.tminner.android.pojo.sdkbean.official.AllOfficialInfoModel;
import com.zennoza.tm.tminner.android.processor.NoticeType;
import com.zennoza.tm.tminner.mtcore.BizMtNotice;
import com.zennoza.tm.tminner.mtcore.BizRxBus;
import com.zennoza.tm.tminner.mtcore.IMidBizNotice;
import com.talvino.tm_mid_transform_lib.viewmodel.conversation.AllConversationVm;
import com.talvino.tm_mid_transform_lib.viewmodel.friend.AllFriendGroupsVM;
import com.talvino.tm_mid_transform_lib.viewmodel.group.AllGroupDividesVM;
import com.talvino.tm_mid_transform_lib.viewmodel.pubnum.AllOfficialInfosVm;

import provider.ConversationVmProvider;

import converter.ConversationVmConverter;

public class TMidBizNotice implements IMidBizNotice {

    /**
     * Set once per instance from the provider singleton. Every conversation post mutates and sends
     * this same object, so a subscriber that keeps the reference also sees later updates.
     */
    private AllConversationVm allConversationVm= ConversationVmProvider.getInstance().getAllConversationVm();

    @Override
    public void onPostAllConversions(AllConversationInfoModel allConversationInfoModel) {
        // The conversation list must be replaced before the notice is built and posted. Doing it
        // the other way round would deliver the previous list.
        allConversationVm.setConversations(ConversationVmConverter.toConversationVms(allConversationInfoModel));
        // Code 103 marks the conversation payload. Subscribers match on this code because the
        // notice type is UNKNOWN for every kind.
        BizMtNotice bizMtNotice=new BizMtNotice(NoticeType.UNKNOWN,new MidDataModel(103,allConversationVm));
        BizRxBus.getDefault().post(bizMtNotice);
    }

    @Override
    public void onPostAllFriendDivide(AllFriendGroupsModel allFriendGroupsModel) {
        AllFriendGroupsVM allFriendGroupsVMs= ConversationVmConverter.toFriendGroupsVm(allFriendGroupsModel);
        // Code 101 marks the friend-group payload.
        BizMtNotice bizMtNotice=new BizMtNotice(NoticeType.UNKNOWN,new MidDataModel(101,allFriendGroupsVMs));
        BizRxBus.getDefault().post(bizMtNotice);
    }

    @Override
    public void onPostAllGroupDivide(AllGroupDivideModel allGroupDivideModel) {
        AllGroupDividesVM allGroupDividesVM= ConversationVmConverter.toGroupDividesVm(allGroupDivideModel);
        // Code 102 marks the group-divide payload.
        BizMtNotice bizMtNotice=new BizMtNotice(NoticeType.UNKNOWN,new MidDataModel(102,allGroupDividesVM));
        BizRxBus.getDefault().post(bizMtNotice);
    }

    @Override
    public void onPostAllOfficialDivide(AllOfficialInfoModel allOfficialInfoModel) {
        AllOfficialInfosVm allOfficialInfos= ConversationVmConverter.toOfficialInfosVm(allOfficialInfoModel);
        // Code 104 marks the official-info payload.
        BizMtNotice bizMtNotice=new BizMtNotice(NoticeType.UNKNOWN,new MidDataModel(104,allOfficialInfos));
        BizRxBus.getDefault().post(bizMtNotice);
    }
}
